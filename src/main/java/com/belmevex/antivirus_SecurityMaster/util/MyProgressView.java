/*
 * Draws a circular progress gauge. setProgress stores a value and redraws. onDraw paints a full
 * background ring and then, over it, an arc for progress as a share of max. Both paints share one
 * stroke width, so the arc lies exactly on the ring.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belmevex.antivirus_SecurityMaster.R;

/**
 * A round gauge: the arc shows progress out of the maximum that the layout gives as android:max
 * (100 when it gives none).
 */
public final class MyProgressView extends View {
    private final int max;
    private int progress;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads max from the android namespace of the inflating layout. A null attrs throws
        // NullPointerException, so this view must be built from XML.
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        // 8 dp converted to pixels, e.g. 16 px at density 2.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(ContextCompat.getColor(context, R.color.colorProgress_back));
        // Copies style and stroke width from backPaint, so only the colour set next differs.
        progressPaint.set(backPaint);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Not clamped. The value is kept as given and drawn against max.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the view. With a 16 px stroke the
        // ring's bounds start at 8 px.
        float inset = backPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, backPaint);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise. Progress 25 of max 100
        // gives 360 * 25 / 100 = 90 degrees, and the float literal keeps the division from
        // truncating.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
    }
}
