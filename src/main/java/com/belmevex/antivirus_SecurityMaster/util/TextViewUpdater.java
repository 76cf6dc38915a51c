/*
 * Animation listener that writes each counter value animated by updateUi into the given TextView.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextViewUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RamCleanerFragment fragment;
    final TextView textView;

    TextViewUpdater(RamCleanerFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value is written as plain text; updateUi later parses this same text as an int.
        this.textView.setText("" + valueAnimator.getAnimatedValue());
    }
}
