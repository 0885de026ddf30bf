/*
 * Draws a rounded horizontal gradient track with a round pointer, and turns horizontal touches
 * into a 0..1 fraction for a subclass to apply. Subclasses put the gradient into barPaint through
 * updateShader, which runs again on every resize. They also report where the pointer sits and what
 * colour it has, and onDraw places it at left() + length() * pointerFraction(). The picker field
 * links a bar to its ColorPicker and stays null until setColorPicker is called.
 */
package com.talbebex.notchbatterybar.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/** What the opacity and value bars share: a horizontal gradient bar with a round pointer. */
abstract class ColorBar extends View {

    private static final int DEFAULT_WIDTH_DP = 200;
    private static final int DEFAULT_HEIGHT_DP = 32;
    private static final float BAR_THICKNESS_DP = 8f;
    private static final float POINTER_RADIUS_DP = 12f;

    /**
     * Set by ColorPicker.addOpacityBar or addValueBar through setColorPicker; subclasses check it
     * for null before pushing a change to the picker.
     */
    ColorPicker picker;
    final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;

    ColorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        pointerStrokePaint.setStyle(Paint.Style.STROKE);
        pointerStrokePaint.setStrokeWidth(2f * density);
        pointerStrokePaint.setColor(Color.GRAY);
    }

    /** Rebuilds barPaint's gradient for the current colour. */
    abstract void updateShader();

    /** Where the pointer stands, 0 at the left end to 1 at the right. */
    abstract float pointerFraction();

    abstract int pointerColor();

    /** A touch at this fraction of the bar, clamped to 0..1. */
    abstract void onTouchFraction(float fraction);

    public void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an UNSPECIFIED width falls back to the 200dp default. AT_MOST and EXACTLY both take
        // the full offered width, so a wrap_content bar still stretches to what its parent allows.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(DEFAULT_WIDTH_DP * density)
                : MeasureSpec.getSize(widthMeasureSpec);
        // Height is the 32dp default limited by the spec; at density 2 that is 64 px unless the
        // parent offers less.
        int h = resolveSize(Math.round(DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end points are pixel positions tied to the width, so it must be rebuilt
        // after every resize.
        updateShader();
    }

    float left() {
        // The track is inset by the pointer radius at both ends so the pointer circle is not
        // clipped at fraction 0 or 1; at density 2 the inset is 24 px.
        return POINTER_RADIUS_DP * density;
    }

    float length() {
        // At least 1, so the touch maths never divides by zero on a view narrower than two pointer
        // radii; at width 400 and density 2 this is 400 - 48 = 352.
        return Math.max(1f, getWidth() - 2f * left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = BAR_THICKNESS_DP * density / 2f;
        barRect.set(left(), cy - half, left() + length(), cy + half);
        // A corner radius of half the thickness makes the track a pill.
        canvas.drawRoundRect(barRect, half, half, barPaint);

        float px = left() + length() * pointerFraction();
        float pr = POINTER_RADIUS_DP * density;
        pointerPaint.setColor(pointerColor());
        canvas.drawCircle(px, cy, pr, pointerPaint);
        canvas.drawCircle(px, cy, pr, pointerStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops a scrolling parent from taking over the gesture once a drag on the bar has
                // begun.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example at width 400 and density 2: x = 200 gives (200 - 24) / 352 = 0.5; touches
            // past either end clamp to 0 or 1.
            float fraction = (event.getX() - left()) / length();
            onTouchFraction(Math.max(0f, Math.min(1f, fraction)));
        }
        // Consuming every event keeps the gesture's MOVE events coming to this view.
        return true;
    }
}
