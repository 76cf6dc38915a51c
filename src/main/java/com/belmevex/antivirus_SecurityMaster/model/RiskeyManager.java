package com.belmevex.antivirus_SecurityMaster.model;

import android.content.Context;

import com.belmevex.antivirus_SecurityMaster.prefs.PrefHelper;
import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;

public final class RiskeyManager {
    private RiskeyModel riskeyModel;
    private static RiskeyManager instance;

    private RiskeyManager() {
    }

    public static RiskeyManager getInstance() {
        if (instance == null)
            instance = new RiskeyManager();
        return instance;
    }

    /**
     * Loads from preferences on every call, so it returns what the last scan or removal stored.
     * It returns null while no stored text exists.
     */
    public final RiskeyModel getRiskeyModel(Context context) {
        String riskeyModelText = PrefHelper.getInstance(context).getPreference("riskeyModelListItem");
        if (DeviceUtils.isNotEmpty(riskeyModelText))
            riskeyModel = new RiskeyModel(riskeyModelText);
        return riskeyModel;
    }

    /**
     * Needs a loaded model, so call getRiskeyModel first. Then it writes the whole model back
     * under the key getRiskeyModel reads.
     */
    public final void removeRiskItem(Context context, RiskItem riskItem) {
        riskeyModel.removeItem(riskItem);
        PrefHelper.getInstance(context).putPreference("riskeyModelListItem", riskeyModel.toString());
    }

}
