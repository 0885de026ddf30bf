/*
 * Implements the brightness bar, a gradient from the current hue and saturation at full value on
 * the left to black on the right, where value is 1 - fraction. A drag copies the picker's live hue
 * and saturation and builds the colour with the picker's alpha. It hands that colour to
 * changeColor, then reports it to its own listener. setColor and setHueSaturation only load state
 * for display.
 */
package com.talbebex.notchbatterybar.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/** Horizontal brightness bar: full value (1.0) at the left, black (0.0) at the right. */
public class ValueBar extends ColorBar {

    /** Called when the user drags the bar, with the resulting colour. */
    public interface OnValueChangedListener {
        void onValueChanged(int color);
    }

    private OnValueChangedListener onValueChangedListener;
    /** Hue, saturation and value; hsv[2] is this bar's value. */
    private final float[] hsv = {0f, 0f, 1f};
    private final float[] tmpHsv = new float[3];

    public ValueBar(Context context) {
        this(context, null);
    }

    public ValueBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValueBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void updateShader() {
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
    float pointerFraction() {
        // Value 1 puts the pointer at the left end and value 0 at the right.
        return 1f - hsv[2];
    }

    @Override
    int pointerColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    void onTouchFraction(float fraction) {
        // A touch a quarter of the way along, fraction 0.25, gives value 0.75.
        float v = 1f - fraction;
        int color;
        if (picker != null) {
            float[] p = picker.getHsv();
            hsv[0] = p[0];
            hsv[1] = p[1];
            hsv[2] = v;
            // Alpha is kept from the picker's colour, so changing brightness never changes
            // opacity.
            color = Color.HSVToColor(Color.alpha(picker.getColor()), hsv);
            picker.changeColor(color);
            // The colour passed through 8-bit channels, so the value changeColor reads back can
            // differ slightly from v; this stores the exact value the bar shows.
            picker.getHsv()[2] = v;
        } else {
            hsv[2] = v;
            // Without a picker the bar reports an opaque colour.
            color = Color.HSVToColor(255, hsv);
        }
        // The gradient is rebuilt because hue and saturation may have just been taken from the
        // picker.
        updateShader();
        invalidate();
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(color);
        }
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
