/*
 * Applies one process-scan progress report on the handler's thread. It shows the scanned app's
 * icon, maps the reported position onto the bar's upper range, and copies the bar's value into a
 * percentage label.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.model.AppEntry;

final class ProcessScanProgressRunnable implements Runnable {
    final ScanProgressCallback owner;
    final AppEntry info;
    final int position;

    ProcessScanProgressRunnable(ScanProgressCallback scanProgressCallback, AppEntry appEntry, int position) {
        this.owner = scanProgressCallback;
        this.info = appEntry;
        this.position = position;
    }

    /**
     * This uses integer math: a position of 50 gives 2750 / 100 = 27, plus 45 is 72, and a
     * position of 100 reaches exactly 100.
     */
    public final void run() {
        ((ImageView) this.owner.owner.owner.owner.owner.activity.findViewById(R.id.icon_app)).setImageDrawable(this.info.icon);
        // This scan phase fills the range from 45% to 100% of the overall progress
        this.owner.owner.owner.owner.owner.activity.progressView.setProgress((this.position * 55) / 100 + 45);
        ((TextView) this.owner.owner.owner.owner.owner.activity.findViewById(R.id.tv_progress_value)).setText(this.owner.owner.owner.owner.owner.activity.progressView.getProgress() + "%");
    }
}
