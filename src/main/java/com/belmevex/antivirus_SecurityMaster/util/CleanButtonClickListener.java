/*
 * Click handler for the clean button that checks the API level and the granted permissions, then
 * either starts CleanupTask or sends the user to a settings screen first.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

final class CleanButtonClickListener implements View.OnClickListener {
    final RamCleanerFragment fragment;

    CleanButtonClickListener(RamCleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Below API 18 the cleanup starts straight away, with no overlay or accessibility check.
        if (Build.VERSION.SDK_INT < 18) {
            String[] args = new String[]{""};
            (new CleanupTask(this.fragment)).execute(args);
        } else if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this.fragment.getActivity())) {
            // On API 23 and later without overlay permission, this opens the overlay settings page
            // for this app, and nothing is cleaned; the user must tap again after granting it.
            fragment.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.fragment.getActivity().getPackageName())));
        } else if (DeviceUtils.isAccessibilityServiceEnabled(this.fragment.getActivity())) {
            // Reached when overlays are allowed or the API is 18 to 22; the task runs on the
            // thread pool rather than the default serial executor.
            String[] args = new String[]{""};
            (new CleanupTask(this.fragment)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        } else {
            // Without the accessibility service, only the accessibility settings screen opens.
            fragment.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
        }

    }
}
