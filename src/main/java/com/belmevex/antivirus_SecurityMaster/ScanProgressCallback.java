/*
 * Receives the process scan's callbacks and forwards each one to the activity's handler. A
 * progress report is wrapped in ProcessScanProgressRunnable and the final result in
 * BoostCompleteRunnable, so all label and bar changes run on the handler's thread rather than the
 * caller's.
 */
package com.belmevex.antivirus_SecurityMaster;

import com.belmevex.antivirus_SecurityMaster.listener.ScanListener;
import com.belmevex.antivirus_SecurityMaster.model.AppEntry;
import com.belmevex.antivirus_SecurityMaster.model.ScanResult;

final class ScanProgressCallback implements ScanListener {
    final ScanTaskStarter owner;

    ScanProgressCallback(ScanTaskStarter scanTaskStarter) {
        this.owner = scanTaskStarter;
    }

    @Override
    public final void onScanResult(AppEntry appEntry, int progress) {
        this.owner.owner.owner.owner.activity.handler.post(new ProcessScanProgressRunnable(this, appEntry, progress));
    }

    @Override
    public final void onScanFinished(ScanResult scanResult) {
        this.owner.owner.owner.owner.activity.handler.post(new BoostCompleteRunnable(this, scanResult));
    }
}
