/*
 * Runs off the main thread to sample CPU usage and available memory, then posts a
 * ProgressUpdateRunnable to the activity's animationHandler so the progress views change on that
 * handler's thread.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;

final class MemoryInfoThread extends Thread {

    final HomeDrawerActivity activity;

    MemoryInfoThread(HomeDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        // The sample is multiplied by 100 here; ProgressUpdateRunnable later truncates it to an
        // int.
        float cpuUsage = 100.0f * DeviceUtils.getCpuUsage();
        // totalMemory is read only once. 0 means it has not been read yet.
        if (activity.totalMemory == 0) {
            activity.totalMemory = DeviceUtils.getMemoryTotal();
        }
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        Log.d("Smart AntiVirus", "" + mActivityManager.getRunningAppProcesses().size());
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // availMem is in bytes per the ActivityManager API; ProgressUpdateRunnable sets it against
        // totalMemory.
        mActivityManager.getMemoryInfo(mi);
        // The sampled values are copied into the runnable, so the views are touched only by the
        // handler's thread.
        activity.animationHandler.post(new ProgressUpdateRunnable(this, cpuUsage, mi.availMem));
    }
}
