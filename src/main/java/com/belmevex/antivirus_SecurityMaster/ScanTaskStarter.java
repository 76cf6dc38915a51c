/*
 * Creates and executes a ProcessScanTask for the activity, passing a fresh ScanProgressCallback
 * that routes the task's progress and result back to the screen.
 */
package com.belmevex.antivirus_SecurityMaster;

import com.belmevex.antivirus_SecurityMaster.scan.ProcessScanTask;

final class ScanTaskStarter implements Runnable {
    final AppScanFinishedRunnable owner;

    ScanTaskStarter(AppScanFinishedRunnable appScanFinishedRunnable) {
        this.owner = appScanFinishedRunnable;
    }

    public final void run() {
        new ProcessScanTask(this.owner.owner.owner.activity, new ScanProgressCallback(this)).execute(new Void[0]);
    }
}
