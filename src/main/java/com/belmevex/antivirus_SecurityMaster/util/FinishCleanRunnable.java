package com.belmevex.antivirus_SecurityMaster.util;

import android.content.Intent;
import android.os.Bundle;

import com.belmevex.antivirus_SecurityMaster.model.ScanResult;

/**
 * Hands the listed apps and their package names back to the caller under "RamCleanerModel", then
 * closes the activity.
 */
final class FinishCleanRunnable implements Runnable {

    final CleanSuccessAnimationListener cleanSuc;

    FinishCleanRunnable(CleanSuccessAnimationListener listener) {
        this.cleanSuc = listener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        ScanResult scanResult = new ScanResult();
        scanResult.setItems(this.cleanSuc.fragM.apps);
        scanResult.names = this.cleanSuc.fragM.tempPackages;
        scanResult.setFreeableMemory(0L);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RamCleanerModel", scanResult);
        intent.putExtras(bundle);
        // -1 is RESULT_OK.
        this.cleanSuc.fragM.getActivity().setResult(-1, intent);
        this.cleanSuc.fragM.getActivity().finish();
    }
}
