/*
 * Implements the opacity bar, a gradient from the base RGB fully transparent to the same RGB fully
 * opaque, with the pointer at opacity / 255. Touches become an alpha that replaces the picker's
 * alpha through changeColor. setColor only loads a colour into the bar.
 */
package com.talbebex.notchbatterybar.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/** Horizontal bar choosing opacity: transparent (0) at the left, opaque (255) at the right. */
public class OpacityBar extends ColorBar {

    /**
     * RGB only, with the alpha bits always 0, so OR-ing an alpha in front builds the full colour.
     */
    private int baseColor = 0;
    private int opacity = 255;

    public OpacityBar(Context context) {
        this(context, null);
    }

    public OpacityBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpacityBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void updateShader() {
        if (getWidth() <= 0) {
            // Before layout there is no width to span; onSizeChanged rebuilds the shader once
            // there is.
            return;
        }
        barPaint.setShader(new LinearGradient(left(), 0, left() + length(), 0,
                baseColor, baseColor | 0xFF000000, Shader.TileMode.CLAMP));
    }

    @Override
    float pointerFraction() {
        return opacity / 255f;
    }

    @Override
    int pointerColor() {
        return (opacity << 24) | baseColor;
    }

    @Override
    void onTouchFraction(float fraction) {
        // Fraction 0.5 gives round(127.5) = 128; the clamp in ColorBar keeps the result within
        // 0..255.
        setOpacity(Math.round(fraction * 255f));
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
            // Keeps the picker's RGB and swaps only its alpha; changeColor does not call back into
            // this bar.
            picker.changeColor((opacity << 24) | (picker.getColor() & 0x00FFFFFF));
        }
        invalidate();
    }

    public int getOpacity() {
        return opacity;
    }
}
