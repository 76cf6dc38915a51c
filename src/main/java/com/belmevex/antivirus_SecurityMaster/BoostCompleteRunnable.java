/*
 * Shows the end of the process scan. It sets the progress bar to 100, shows the freeable memory as
 * a formatted size, and counts the megabyte figure up from 0 over one second through
 * BoostCountUpdateListener. It then posts LaunchResultRunnable with a delay. The five-step owner
 * chain leads from the ScanProgressCallback that built this object back to the activity.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.model.ScanResult;
import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;

final class BoostCompleteRunnable implements Runnable {
    final ScanProgressCallback owner;
    final ScanResult result;

    BoostCompleteRunnable(ScanProgressCallback scanProgressCallback, ScanResult scanResult) {
        this.owner = scanProgressCallback;
        this.result = scanResult;
    }

    public final void run() {
        // Completes the bar whatever value the last progress report left it at.
        this.owner.owner.owner.owner.owner.activity.progressView.setProgress(100);
        // The scan result reports kilobytes; the formatter expects bytes
        ((TextView) this.owner.owner.owner.owner.owner.activity.findViewById(R.id.tv_boost_count)).setText(DeviceUtils.formatSize(this.result.getFreeableMemory() * 1024L));
        this.owner.owner.owner.owner.owner.activity.startMoveUpAnimation(this.owner.owner.owner.owner.owner.activity.findViewById(R.id.tv_boost_icon));
        this.owner.owner.owner.owner.owner.activity.startMoveInFromBottomAnimation(this.owner.owner.owner.owner.owner.activity.findViewById(R.id.tv_boost_count));
        // Integer.parseInt throws NumberFormatException unless formatMegabytes returns plain digits. For
        // example, 2048 KB becomes 2097152 bytes first.
        int parseInt = Integer.parseInt(DeviceUtils.formatMegabytes(this.result.getFreeableMemory() * 1024L));
        final ValueAnimator ofObject = new ValueAnimator();
        ofObject.setObjectValues(Integer.valueOf(0), Integer.valueOf(parseInt));
        ofObject.setDuration(1000);
        ofObject.addUpdateListener(new BoostCountUpdateListener(this));
        ofObject.start();
        // The 2000 ms delay leaves the 1000 ms count animation time to finish before the next step
        // runs.
        this.owner.owner.owner.owner.owner.activity.handler.postDelayed(new LaunchResultRunnable(this), 2000);
    }
}
