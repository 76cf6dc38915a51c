/*
 * Resets the scan screen's counters and starts a fresh AppScanner whose callbacks reach the screen
 * through ScanCallbackImpl.
 */
package com.belmevex.antivirus_SecurityMaster;

import com.belmevex.antivirus_SecurityMaster.scan.AppScanner;

final class ScanStartRunnable implements Runnable {

    final ScanViewActivity activity;

    ScanStartRunnable(ScanViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // totalApps must be set before the scanner starts, because every inspected item divides by
        // it.
        activity.totalApps = activity.getPackageManager().getInstalledApplications(0).size();
        activity.scannedCount = 0;
        activity.scanIndex = 0;
        activity.scanner = new AppScanner(activity.getPackageManager(), new ScanCallbackImpl(this));
        activity.scanner.start();
    }

}
