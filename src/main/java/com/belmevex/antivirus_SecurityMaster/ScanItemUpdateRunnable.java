/*
 * Updates the scan screen for one item reported by the scanner, and records risky inspected items
 * in the activity's riskItemList, which LaunchResultRunnable later passes to the result screen.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.model.RiskItem;

/**
 * Handles one scanned item on the handler's thread. The icon is always shown. Count, progress,
 * label and list update only for inspected items.
 */
final class ScanItemUpdateRunnable implements Runnable {

	final RiskItem riskItem;

	final ScanCallbackImpl owner;

	final boolean inspected;

	final boolean isRisk;

	ScanItemUpdateRunnable(ScanCallbackImpl owner, RiskItem riskItem, boolean inspected, boolean isRisk) {
		this.owner = owner;
		this.riskItem = riskItem;
		this.inspected = inspected;
		this.isRisk = isRisk;
	}

	@Override
	public final void run() {
		Drawable icon = riskItem.getIcon();

		((ImageView) owner.owner.activity.findViewById(R.id.icon_app)).setImageDrawable(icon);

		if (inspected) {
			// scannedCount counts only inspected items, so progress measures inspected apps
			// against totalApps.
			owner.owner.activity.scannedCount = owner.owner.activity.scannedCount + 1;

			// This pass spans 0 to 45 percent: with 30 of 120 apps done, 45 * 30 / 120 = 11 after
			// integer division. totalApps must be nonzero; ScanStartRunnable sets it from the
			// installed app count.
			int phase1 = 45 * owner.owner.activity.scannedCount / owner.owner.activity.totalApps;

			owner.owner.activity.progressView.setProgress(phase1);
			
			// The label comes from the package manager for the item's ApplicationInfo, so it shows
			// the installed app's display name.
			ApplicationInfo applicationInfo = riskItem.getAppInfo();

			((TextView) owner.owner.activity.findViewById(R.id.tv_threat_name)).setText(""
					+ owner.owner.activity.getPackageManager().getApplicationLabel(applicationInfo));

			((TextView) owner.owner.activity.findViewById(R.id.tv_progress_value)).setText(owner.owner.activity.progressView.getProgress() + "%");
			
			int count = owner.owner.activity.scannedCount;
			// Only risky items go into riskItemList, while the displayed count covers every
			// inspected app.
			if (isRisk) {
				if (inspected) {
					owner.owner.activity.riskItemList.addItem(riskItem);
				}
			}
			((TextView) owner.owner.activity.findViewById(R.id.tv_threat_progress_count)).setText(count + "");
		}

	}
}
