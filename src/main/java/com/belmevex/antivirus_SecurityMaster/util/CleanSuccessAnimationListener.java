/*
 * Listener for the clean-success animation: when the animation starts it shows the success panel,
 * and one second after the animation ends it hands off to FinishCleanRunnable, which returns the
 * result and closes the screen.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.belmevex.antivirus_SecurityMaster.R;

final class CleanSuccessAnimationListener implements Animation.AnimationListener {
    final RamCleanerFragment fragment;

    CleanSuccessAnimationListener(RamCleanerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The Handler is created on the thread that delivers the animation callbacks, so the runnable
     * runs there after 1000 ms.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        (new Handler()).postDelayed(new FinishCleanRunnable(this), 1000L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.fragment.getView().findViewById(R.id.ll_clean_success).setVisibility(View.VISIBLE);
    }
}
