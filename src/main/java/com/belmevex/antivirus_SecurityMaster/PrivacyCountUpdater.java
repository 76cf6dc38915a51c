/*
 * Writes each frame of the privacy-count animation started by AppScanFinishedRunnable into the
 * privacy count label, reaching the activity through that runnable's owner chain.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class PrivacyCountUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AppScanFinishedRunnable owner;

    PrivacyCountUpdater(AppScanFinishedRunnable appScanFinishedRunnable) {
        this.owner = appScanFinishedRunnable;
    }

    /**
     * The cast expects Integer animated values, as given by the endpoints AppScanFinishedRunnable
     * passes.
     */
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((TextView) this.owner.owner.owner.activity.findViewById(R.id.tv_privacy_count)).setText(((Integer) valueAnimator.getAnimatedValue()).intValue() + "");
    }
}
