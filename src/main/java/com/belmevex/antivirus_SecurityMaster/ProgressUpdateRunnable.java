/*
 * Applies one CPU and memory sample from MemoryInfoThread to the home screen's two progress views,
 * looking each view up once and caching it on the activity.
 */
package com.belmevex.antivirus_SecurityMaster;

import com.belmevex.antivirus_SecurityMaster.util.MyProgressView;

final class ProgressUpdateRunnable implements Runnable {

    final float cpuUsage;
    final long availMemory;
    final MemoryInfoThread owner;

    ProgressUpdateRunnable(MemoryInfoThread owner, float cpuUsage, long availMemory) {
        this.owner = owner;
        this.cpuUsage = cpuUsage;
        this.availMemory = availMemory;
    }

    @Override
    public final void run() {
        if (owner.activity.cpuProgressView == null) {
            owner.activity.cpuProgressView = (MyProgressView) owner.activity.findViewById(R.id.progressBarCpu);
        }
        // A reading of exactly 0 leaves the CPU bar at its previous value.
        if (cpuUsage != 0.0f) {
            owner.activity.cpuProgressView.setProgress((int) cpuUsage);
        }

        if (owner.activity.ramProgressView == null) {
            owner.activity.ramProgressView = (MyProgressView) owner.activity.findViewById(R.id.progressBarRam);
        }

        // The RAM bar uses a 0 to 1000 scale: with totalMemory 4000 and availMemory 1000, 1000 *
        // 3000 / 4000 gives 750. The check prevents a division by zero when totalMemory was never
        // read.
        if (owner.activity.totalMemory != 0) {
            owner.activity.ramProgressView.setProgress((int) (1000 * (owner.activity.totalMemory - availMemory) / owner.activity.totalMemory));
        }
    }
}
