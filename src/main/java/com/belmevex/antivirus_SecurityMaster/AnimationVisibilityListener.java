/*
 * Makes the given view visible when its animation starts and invisible when it ends; repeats
 * change nothing.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.view.View;
import android.view.animation.Animation;

final class AnimationVisibilityListener implements Animation.AnimationListener {
  final ScanViewActivity activity;
  final View view;

  AnimationVisibilityListener(ScanViewActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // INVISIBLE keeps the view's layout space, unlike GONE, so the surrounding views do not shift
    // once the animation is over.
    view.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
