/*
 * Draws a circular download-progress indicator: a full light-grey ring with an orange arc on top
 * that grows clockwise from 12 o'clock as setMainProgress stores a new percent and invalidates the
 * view.
 */
package com.sylario.app.huhu.down;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress mark for a download: the arc grows with setMainProgress (0-100).
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int mainProgress;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainProgress(int progress) {
        mainProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is one twelfth of the width, but never under 2 px. For example, a 48 px view
        // gets a 4 px ring.
        float stroke = Math.max(2f, getWidth() / 12f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The oval is inset by the whole stroke width, so the stroke, which is centred on the
        // oval's edge, stays inside the view bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xff, 0x99, 0x00));
        // The sweep starts at -90 degrees (the top) and runs 360 * percent / 100 in float maths.
        // For example, 25 gives a 90 degree arc. Values are not clamped, so the caller must keep
        // them within 0-100.
        canvas.drawArc(oval, -90, 360f * mainProgress / 100, false, paint);
    }
}
