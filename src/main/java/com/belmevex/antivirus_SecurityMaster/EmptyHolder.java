/*
 * An empty final class with no fields, constructors or methods declared.
 */
package com.belmevex.antivirus_SecurityMaster;

public final class EmptyHolder {
}
