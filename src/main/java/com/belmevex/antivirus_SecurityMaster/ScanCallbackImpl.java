/*
 * Receives scanner callbacks and forwards them to the scan screen's handler: each item becomes a
 * ScanItemUpdateRunnable, and completion becomes an AppScanFinishedRunnable.
 */
package com.belmevex.antivirus_SecurityMaster;

import com.belmevex.antivirus_SecurityMaster.listener.ItemListener;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;

final class ScanCallbackImpl implements ItemListener {

	final ScanStartRunnable owner;

	ScanCallbackImpl(ScanStartRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		// Completion is posted only if the scanner reports finished, and items only while it
		// reports running; callbacks outside those states are dropped.
		if (owner.activity.scanner.isFinished()) {
			owner.activity.handler.post(new AppScanFinishedRunnable(this));
		}
	}

	@Override
	public final void onItem(Object obj, boolean inspected, boolean isRisk) {
		RiskItem riskItem = (RiskItem) obj;

		if (owner.activity.scanner.isRunning()) {
			owner.activity.handler.post(new ScanItemUpdateRunnable(this, riskItem, inspected, isRisk));
		}
	}

}
