/*
 * Implements a hue wheel that owns the current colour and keeps two optional bars, OpacityBar and
 * ValueBar, in step with it. A drag on the ring maps the touch angle to a hue through
 * hueFromOffset. selectHue then builds a fully saturated colour from that hue, takes value and
 * alpha from the attached bars, and pushes the result back into them. Bars report their own
 * changes through changeColor, which updates the colour without pushing it back, so a bar and the
 * picker never call each other in a loop. The hsv array mirrors the colour and is shared with
 * ValueBar through getHsv.
 */
package com.talbebex.notchbatterybar.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Hue wheel with a two-half centre circle (left: new colour, right: old colour) and a pointer
 * on the ring at the current hue.
 *
 * <p>Hue convention: 0 degrees points right (+x) and hue grows counter-clockwise on screen, so
 * right = 0 (red), up = 90, left = 180, down = 270.
 */
public class ColorPicker extends View {

    /** Called whenever the colour changes (wheel touch, {@link #setColor}, or an attached bar). */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /** Called when a touch on the wheel ends. */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int DEFAULT_SIZE_DP = 200;
    private static final float RING_WIDTH_DP = 16f;
    private static final float POINTER_RADIUS_DP = 12f;

    /** Attached opacity bar, or null. */
    public OpacityBar opacityBar;
    /** Attached value bar, or null. */
    public ValueBar valueBar;
    /** Current colour (ARGB). */
    public int color = 0xFF33B5E5;

    /**
     * Hue, saturation and value of the current colour. It can keep a hue and saturation the colour
     * no longer carries once the colour is grey or black (see changeColor).
     */
    private final float[] hsv = new float[3];
    /**
     * Scratch array reused by onDraw and changeColor so neither allocates.
     */
    private final float[] tmpHsv = new float[3];
    /**
     * Field initialisers run in order, so this starts as the same default as color.
     */
    private int oldCenterColor = color;

    private OnColorChangedListener onColorChangedListener;
    private OnColorSelectedListener onColorSelectedListener;

    private Paint ringPaint;
    private Paint centerPaint;
    private Paint pointerPaint;
    private Paint pointerStrokePaint;
    private final RectF centerRect = new RectF();

    private float density;

    public ColorPicker(Context context) {
        super(context);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        Color.colorToHSV(color, hsv);

        // SweepGradient runs clockwise on screen; hues run counter-clockwise, so list them
        // in decreasing order (0, 300, 240, ... , 0). Drawn centred at the origin (see onDraw).
        int[] hues = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
                Color.GREEN, Color.YELLOW, Color.RED};
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(RING_WIDTH_DP));
        ringPaint.setShader(new SweepGradient(0, 0, hues, null));

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setStyle(Paint.Style.FILL);

        pointerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerStrokePaint.setStyle(Paint.Style.STROKE);
        pointerStrokePaint.setStrokeWidth(dp(2f));
        pointerStrokePaint.setColor(Color.WHITE);
    }

    private float dp(float value) {
        return value * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = Math.round(dp(DEFAULT_SIZE_DP));
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        // Any side not fixed exactly shrinks to the smaller one, keeping the wheel square; for a
        // 400 px AT_MOST width and an exact 300 px height, both end up 300.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            w = Math.min(w, h);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            h = Math.min(w, h);
        }
        setMeasuredDimension(w, h);
    }

    private float ringRadius() {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        // Leaves room outside the ring for the pointer and its 2dp outline; a 400 px view at
        // density 2 gives 200 - 24 - 4 = 172.
        return Math.max(0f, half - dp(POINTER_RADIUS_DP) - dp(2f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = ringRadius();

        // The translate makes (0, 0) the view's centre, both for the ring's sweep gradient and for
        // every coordinate after it; restore undoes it at the end.
        canvas.save();
        canvas.translate(cx, cy);
        canvas.drawCircle(0, 0, r, ringPaint);

        // Centre circle: left half new colour, right half old colour.
        float cr = Math.max(0f, r - dp(RING_WIDTH_DP) / 2f - dp(POINTER_RADIUS_DP) - dp(4f));
        // For r = 172 at density 2 the centre radius is 172 - 16 - 24 - 8 = 124, which keeps the
        // centre clear of the ring and the pointer.
        centerRect.set(-cr, -cr, cr, cr);
        centerPaint.setColor(color);
        // Android arc angles run clockwise from +x, so a start of 90 (down) with a sweep of 180
        // covers the left half, and a start of 270 covers the right half.
        canvas.drawArc(centerRect, 90, 180, true, centerPaint);
        centerPaint.setColor(oldCenterColor);
        canvas.drawArc(centerRect, 270, 180, true, centerPaint);

        // Pointer at the current hue (counter-clockwise on screen, so y is negated).
        double rad = Math.toRadians(hsv[0]);
        float px = (float) (r * Math.cos(rad));
        // Hue 90 gives cos 0 and sin 1, so the pointer sits at (0, -r), straight above the centre.
        float py = (float) (-r * Math.sin(rad));
        tmpHsv[0] = hsv[0];
        tmpHsv[1] = 1f;
        tmpHsv[2] = 1f;
        // The pointer always shows the pure hue at full saturation and value, whatever the chosen
        // value or alpha.
        pointerPaint.setColor(Color.HSVToColor(tmpHsv));
        float pr = dp(POINTER_RADIUS_DP);
        canvas.drawCircle(px, py, pr, pointerPaint);
        canvas.drawCircle(px, py, pr, pointerStrokePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // A touch at the exact centre has no angle, so it leaves the hue alone.
                if (dx != 0f || dy != 0f) {
                    selectHue(hueFromOffset(dx, dy));
                }
                // Returning true on DOWN keeps the MOVE and UP events coming to the wheel.
                return true;
            case MotionEvent.ACTION_UP:
                if (onColorSelectedListener != null) {
                    // Only UP reports a selection; CANCEL falls to the default branch and reports
                    // nothing.
                    onColorSelectedListener.onColorSelected(color);
                }
                return true;
            default:
                return true;
        }
    }

    /** Hue in [0, 360) for an offset from the centre; 0 = right, counter-clockwise on screen. */
    static float hueFromOffset(float dx, float dy) {
        // Screen y grows downward, so dy is negated to get counter-clockwise angles: a touch above
        // the centre gives 90, and dx = 1, dy = 1 gives atan2(-1, 1) = -45, shifted to 315.
        float deg = (float) Math.toDegrees(Math.atan2(-dy, dx));
        if (deg < 0f) {
            deg += 360f;
        }
        // Adding 360 to a tiny negative angle can round to exactly 360 in float; this folds it
        // back to 0 so the result stays below 360.
        if (deg >= 360f) {
            deg = 0f;
        }
        return deg;
    }

    private void selectHue(float hue) {
        hsv[0] = hue;
        // A wheel touch always resets saturation to 1. Without a value bar, the previous value in
        // hsv[2] is kept.
        hsv[1] = 1f;
        if (valueBar != null) {
            hsv[2] = valueBar.getValue();
        }
        // Alpha comes from the opacity bar when one is attached; otherwise the current colour's
        // alpha survives the hue change.
        int alpha = opacityBar != null ? opacityBar.getOpacity() : Color.alpha(color);
        int color = Color.HSVToColor(alpha, hsv);
        if (opacityBar != null) {
            // Hands the new RGB and alpha to the opacity bar so its gradient and pointer match;
            // the bar's setColor does not call back.
            opacityBar.setColor(color);
        }
        if (valueBar != null) {
            // The value bar gets only hue and saturation, so its own value stays where the user
            // set it.
            valueBar.setHueSaturation(hsv[0], hsv[1]);
        }
        // The local colour shadows the field until here, so the field changes only after both bars
        // have been updated.
        this.color = color;
        invalidate();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
    }

    /** Attaches an opacity bar and syncs it with the current colour. */
    public void addOpacityBar(OpacityBar bar) {
        opacityBar = bar;
        bar.setColorPicker(this);
        // Syncs the bar's base colour and opacity with the current colour at once; until then the
        // bar shows its defaults.
        bar.setColor(color);
    }

    /** Attaches a value bar and syncs it with the current colour. */
    public void addValueBar(ValueBar bar) {
        valueBar = bar;
        bar.setColorPicker(this);
        bar.setColor(color);
    }

    /** Colour shown in the "old" half of the centre circle. */
    public void setOldCenterColor(int color) {
        oldCenterColor = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** Sets the colour exactly, syncs attached bars and notifies the changed-listener. */
    public void setColor(int color) {
        this.color = color;
        // Hue and saturation come straight from colorToHSV, so a grey input sets saturation to 0,
        // unlike changeColor, which keeps the old pair.
        Color.colorToHSV(color, hsv);
        if (opacityBar != null) {
            opacityBar.setColor(color);
        }
        if (valueBar != null) {
            // The value bar takes hue, saturation and value here, unlike the hue-only update in
            // selectHue.
            valueBar.setColor(color);
        }
        invalidate();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    /** Used by the bars: sets the colour without pushing it back to them. */
    void changeColor(int color) {
        this.color = color;
        Color.colorToHSV(color, tmpHsv);
        // Example: dragging the value bar to its right end yields black, and keeping the old hue
        // stops the wheel's pointer from jumping to red (hue 0).
        if (tmpHsv[1] == 0f || tmpHsv[2] == 0f) {
            // Grey or black carries no hue; keep the previous hue and saturation.
            hsv[2] = tmpHsv[2];
        } else {
            System.arraycopy(tmpHsv, 0, hsv, 0, 3);
        }
        invalidate();
        // Bars are not told about this change; the calling bar has already updated its own state.
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
    }

    /** Live hue/saturation/value of the current colour. */
    float[] getHsv() {
        // Returns the live array, not a copy. ValueBar reads hue and saturation from it and writes
        // the value back into index 2.
        return hsv;
    }
}
