package com.talbebex.notchbatterybar.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/** Horizontal bar choosing opacity: transparent (0) at the left, opaque (255) at the right. */
public class OpacityBar extends View {

    private static final int DEFAULT_WIDTH_DP = 200;
    private static final int DEFAULT_HEIGHT_DP = 32;
    private static final float BAR_THICKNESS_DP = 8f;
    private static final float POINTER_RADIUS_DP = 12f;

    private ColorPicker picker;
    private int baseColor = Color.BLACK;
    private int opacity = 255;

    private Paint barPaint;
    private Paint pointerPaint;
    private Paint pointerStrokePaint;
    private final RectF barRect = new RectF();

    private float density;

    public OpacityBar(Context context) {
        super(context);
        init();
    }

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpacityBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerStrokePaint.setStyle(Paint.Style.STROKE);
        pointerStrokePaint.setStrokeWidth(2f * density);
        pointerStrokePaint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(DEFAULT_WIDTH_DP * density)
                : MeasureSpec.getSize(widthMeasureSpec);
        int h = resolveSize(Math.round(DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private float left() {
        return POINTER_RADIUS_DP * density;
    }

    private float length() {
        return Math.max(1f, getWidth() - 2f * left());
    }

    private void updateShader() {
        if (getWidth() <= 0) {
            return;
        }
        barPaint.setShader(new LinearGradient(left(), 0, left() + length(), 0,
                baseColor, baseColor | 0xFF000000, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = BAR_THICKNESS_DP * density / 2f;
        barRect.set(left(), cy - half, left() + length(), cy + half);
        canvas.drawRoundRect(barRect, half, half, barPaint);

        float px = left() + length() * opacity / 255f;
        float pr = POINTER_RADIUS_DP * density;
        pointerPaint.setColor((opacity << 24) | baseColor);
        canvas.drawCircle(px, cy, pr, pointerPaint);
        canvas.drawCircle(px, cy, pr, pointerStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float fraction = (event.getX() - left()) / length();
            int a = Math.round(fraction * 255f);
            setOpacity(Math.max(0, Math.min(255, a)));
        }
        return true;
    }

    public void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    /** Takes the RGB as base colour and the alpha as opacity. Does not notify the picker. */
    public void setColor(int color) {
        baseColor = color & 0x00FFFFFF;
        opacity = Color.alpha(color);
        updateShader();
        invalidate();
    }

    /** Sets the opacity (0..255) and applies it to the attached picker's colour. */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        if (picker != null) {
            picker.changeColor((opacity << 24) | (picker.getColor() & 0x00FFFFFF));
        }
        invalidate();
    }

    public int getOpacity() {
        return opacity;
    }
}
