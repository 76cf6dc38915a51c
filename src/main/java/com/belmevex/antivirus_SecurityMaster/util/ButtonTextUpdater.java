/*
 * Animation listener that rewrites the clean button's label on each frame of the counter animation
 * that updateUi starts.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.animation.ValueAnimator;
import android.widget.Button;

import com.belmevex.antivirus_SecurityMaster.R;

final class ButtonTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RamCleanerFragment fragment;


    ButtonTextUpdater(RamCleanerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The animated value is multiplied by 1024 twice, so 5 becomes 5242880, before
     * DeviceUtils.formatSize turns it into the text after "Clean ".
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((Button)this.fragment.getActivity().findViewById(R.id.cleanRAM)).setText("Clean " + DeviceUtils.formatSize((Integer)valueAnimator.getAnimatedValue() * 1024L * 1024));
    }

}
