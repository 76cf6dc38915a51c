/*
 * Draws expanding, fading rings driven by one shared fraction. An endless 3-second linear animator
 * runs the fraction from 0 to 1, and each update stores it and redraws. onDraw places three rings
 * a third of a cycle apart, so each ring's radius grows and its alpha falls with its own phase.
 * Until startRippleAnimation is called the fraction stays 0, and the rings are drawn still.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.belmevex.antivirus_SecurityMaster.R;

/**
 * Draws rings behind the dial that keep expanding from its centre and fade as they grow.
 */
public final class MyRippleView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;

    public MyRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.progress_rippelColor));
    }

    public void startRippleAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        // Repeating forever restarts from 0 after each 1, so the rings loop with no end.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // ofFloat yields boxed Float values, so the cast is safe here.
        fraction = (Float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so the largest ring fits inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Wraps each ring's phase into 0..1. With fraction 0.8, ring 1 gets (0.8 + 0.333) % 1
            // = 0.133: it has just restarted near the centre while ring 0 is at 0.8.
            float ring = (fraction + (float) i / RINGS) % 1f;
            // Fully opaque at the centre, transparent at the edge. Phase 0.8 gives alpha (int)
            // (255 * 0.2) = 51.
            paint.setAlpha((int) (255 * (1 - ring)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, ring * maxRadius, paint);
        }
    }
}
