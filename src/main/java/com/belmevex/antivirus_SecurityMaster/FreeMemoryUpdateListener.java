/*
 * Animates the freeable-memory label: as the evaluator it interpolates between two Long values,
 * and as the update listener it turns each frame's value into red HTML text.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.text.Html;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;

/**
 * Also the animator's evaluator: ValueAnimator has none of its own for Long values.
 */
final class FreeMemoryUpdateListener implements ValueAnimator.AnimatorUpdateListener, TypeEvaluator<Long> {
  final ScanResultActivity activity;

  FreeMemoryUpdateListener(ScanResultActivity activity) {
    this.activity = activity;
  }

  /**
   * The animated value is multiplied by 1024 before DeviceUtils.formatSize, so a frame value of
   * 2048 is passed as 2097152.
   */
  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    ((TextView) activity.findViewById(R.id.tv_free_memory)).
        setText(Html.fromHtml("<body><font color='#e1060d'>" + DeviceUtils.
            formatSize(((Long) valueAnimator.getAnimatedValue()).longValue() * 1024) + "</font> Freeable Memory</body>"));
  }

  /**
   * Linear interpolation truncated toward zero: 100 to 200 at fraction 0.25 gives 100 + 25 = 125,
   * and 200 to 100 at 0.25 gives 200 - 25 = 175.
   */
  @Override
  public final Long evaluate(float fraction, Long startValue, Long endValue) {
    return startValue + (long) (fraction * (endValue - startValue));
  }
}
