/*
 * Kinds of risk an item can be tagged with through RiskItem.setRiskType.
 */
package com.belmevex.antivirus_SecurityMaster.model;

public enum RiskType {
    SIGNATURE,
    PACKAGE,
    PERMISSION,
    THREAT_ADS,

}
