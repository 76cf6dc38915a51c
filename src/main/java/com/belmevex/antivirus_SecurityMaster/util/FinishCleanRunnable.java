/*
 * Delayed last step of the clean flow: packs the fragment's current app list and package names
 * into a ScanResult and returns it as the hosting activity's result.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belmevex.antivirus_SecurityMaster.model.ScanResult;

final class FinishCleanRunnable implements Runnable {

    final CleanSuccessAnimationListener listener;

    FinishCleanRunnable(CleanSuccessAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        ScanResult scanResult = new ScanResult();
        scanResult.setItems(this.listener.fragment.apps);
        scanResult.names = this.listener.fragment.tempPackages;
        // Freeable memory is reported as zero.
        scanResult.setFreeableMemory(0L);
        Bundle bundle = new Bundle();
        // The caller must read the result under the key "RamCleanerModel". setResult has to come
        // before finish for the result to reach the caller.
        bundle.putSerializable("RamCleanerModel", scanResult);
        intent.putExtras(bundle);
        this.listener.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        this.listener.fragment.getActivity().finish();
    }
}
