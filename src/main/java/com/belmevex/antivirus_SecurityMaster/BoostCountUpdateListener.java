/*
 * On each animator frame, writes the animated integer into the boost count text as megabytes, so a
 * value of 250 shows as "250 MB"; the activity is reached through the holder's chain of owner
 * references.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class BoostCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final BoostCompleteRunnable holder;

	BoostCountUpdateListener(BoostCompleteRunnable holder) {
		this.holder = holder;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		((TextView) holder.owner.owner.owner.owner.owner.activity.findViewById(R.id.tv_boost_count))
				.setText(((Integer) valueAnimator.getAnimatedValue()).intValue() + " MB");
	}
}
