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

/** Horizontal brightness bar: full value (1.0) at the left, black (0.0) at the right. */
public class ValueBar extends View {

    /** Called when the user drags the bar, with the resulting colour. */
    public interface OnValueChangedListener {
        void onValueChanged(int color);
    }

    private static final int DEFAULT_WIDTH_DP = 200;
    private static final int DEFAULT_HEIGHT_DP = 32;
    private static final float BAR_THICKNESS_DP = 8f;
    private static final float POINTER_RADIUS_DP = 12f;

    private ColorPicker picker;
    private OnValueChangedListener onValueChangedListener;
    /** Hue, saturation and value; hsv[2] is this bar's value. */
    private final float[] hsv = {0f, 0f, 1f};
    private final float[] tmpHsv = new float[3];

    private Paint barPaint;
    private Paint pointerPaint;
    private Paint pointerStrokePaint;
    private final RectF barRect = new RectF();

    private float density;

    public ValueBar(Context context) {
        super(context);
        init();
    }

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValueBar(Context context, AttributeSet attrs, int defStyleAttr) {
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
        tmpHsv[0] = hsv[0];
        tmpHsv[1] = hsv[1];
        tmpHsv[2] = 1f;
        barPaint.setShader(new LinearGradient(left(), 0, left() + length(), 0,
                Color.HSVToColor(tmpHsv), Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = BAR_THICKNESS_DP * density / 2f;
        barRect.set(left(), cy - half, left() + length(), cy + half);
        canvas.drawRoundRect(barRect, half, half, barPaint);

        float px = left() + length() * (1f - hsv[2]);
        float pr = POINTER_RADIUS_DP * density;
        pointerPaint.setColor(Color.HSVToColor(hsv));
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
            float v = 1f - (event.getX() - left()) / length();
            applyValue(Math.max(0f, Math.min(1f, v)));
        }
        return true;
    }

    private void applyValue(float v) {
        int color;
        if (picker != null) {
            float[] p = picker.getHsv();
            hsv[0] = p[0];
            hsv[1] = p[1];
            hsv[2] = v;
            color = Color.HSVToColor(Color.alpha(picker.getColor()), hsv);
            picker.changeColor(color);
            picker.getHsv()[2] = v;
        } else {
            hsv[2] = v;
            color = Color.HSVToColor(255, hsv);
        }
        updateShader();
        invalidate();
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(color);
        }
    }

    public void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    /** Takes hue, saturation and value from the colour. Does not notify picker or listener. */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        updateShader();
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }

    /** Current value in [0, 1]. */
    float getValue() {
        return hsv[2];
    }

    /** Display update from the picker: new hue/saturation, value unchanged. */
    void setHueSaturation(float hue, float saturation) {
        hsv[0] = hue;
        hsv[1] = saturation;
        updateShader();
        invalidate();
    }
}
