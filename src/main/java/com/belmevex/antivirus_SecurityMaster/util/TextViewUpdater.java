package com.belmevex.antivirus_SecurityMaster.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Writes the bare integer so updateUi can parse it back as the next animation's start value.
 */
public final class TextViewUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RamCleanerFragment fragM;
    final TextView fragV;

    TextViewUpdater(RamCleanerFragment fragment, TextView textView) {
        this.fragM = fragment;
        this.fragV = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.fragV.setText("" + (Integer)valueAnimator.getAnimatedValue());
    }
}
