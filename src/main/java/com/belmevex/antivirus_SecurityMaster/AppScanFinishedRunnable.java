/*
 * Runs once the app scan ends. It fills the result labels from the activity's risk list, slides
 * the privacy and threat icons and counts into place, and animates both counts upward from zero.
 * It then queues ScanTaskStarter on the activity's handler, which begins the process-scan phase.
 * PrivacyCountUpdater and ThreatCountUpdater reach back through this object's owner chain to write
 * each animated value.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.util.AppUtils;

final class AppScanFinishedRunnable implements Runnable {
    final ScanCallbackImpl owner;

    AppScanFinishedRunnable(ScanCallbackImpl scanCallbackImpl) {
        this.owner = scanCallbackImpl;
    }

    public final void run() {
        AppUtils.prepare(this.owner.owner.activity.getApplicationContext());
        ((TextView) this.owner.owner.activity.findViewById(R.id.tv_threat_name)).setText("Freable Memory");
        ((TextView) this.owner.owner.activity.findViewById(R.id.tv_privacy_count)).setText(this.owner.owner.activity.riskItemList.getPrivacyCount() + "");
        ((TextView) this.owner.owner.activity.findViewById(R.id.tv_threat_count)).setText("0");
        // Each icon moves up while its count label moves in from below.
        this.owner.owner.activity.startMoveUpAnimation(this.owner.owner.activity.findViewById(R.id.tv_privacy_icon));
        this.owner.owner.activity.startMoveInFromBottomAnimation(this.owner.owner.activity.findViewById(R.id.tv_privacy_count));
        this.owner.owner.activity.startMoveUpAnimation(this.owner.owner.activity.findViewById(R.id.tv_threat_icon));
        this.owner.owner.activity.startMoveInFromBottomAnimation(this.owner.owner.activity.findViewById(R.id.tv_threat_count));
        // Two separate 700 ms animators count the threat and privacy totals up from 0, so the
        // threat label's "0" set above is the first frame.
        ValueAnimator ofObject = new ValueAnimator();
        ofObject.setObjectValues(0, this.owner.owner.activity.riskItemList.getThreatCount());
        ofObject.setDuration(700);
        ofObject.addUpdateListener(new ThreatCountUpdater(this));
        ofObject.start();
        ofObject = new ValueAnimator();
        ofObject.setObjectValues(0, this.owner.owner.activity.riskItemList.getPrivacyCount());
        ofObject.setDuration(700);
        ofObject.addUpdateListener(new PrivacyCountUpdater(this));
        ofObject.start();
        ((ImageView) this.owner.owner.activity.findViewById(R.id.icon_app)).setImageResource(R.mipmap.ic_phoneboost);
        // The scan task is created from a later handler message, after this run has returned.
        this.owner.owner.activity.handler.post(new ScanTaskStarter(this));
    }
}
