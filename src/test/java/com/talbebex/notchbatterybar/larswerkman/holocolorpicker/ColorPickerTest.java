/*
 * Tests ColorPicker on its own, laid out by hand at 200 by 200 so that its centre is (100, 100).
 * The wheel's hue is the angle of the touch measured counter-clockwise from the right. The opacity
 * and value bars set alpha and brightness and keep the hue. Every change reaches the listener.
 */
package com.talbebex.notchbatterybar.larswerkman.holocolorpicker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only ACTION_DOWN is sent, so each check proves the views update on the press itself.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float[] hsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    /**
     * Starting from white shows that the wheel sets full saturation and value. Right gives
     * 0xFFFF0000 and left gives 0xFF00FFFF. Top gives 90 because screen y grows downward, and
     * bottom gives 270. A 1-degree tolerance absorbs rounding.
     */
    @Test
    public void hueFollowsTheTouchAngleCounterClockwiseFromTheRight() {
        ColorPicker picker = new ColorPicker(app);
        picker.layout(0, 0, 200, 200);
        picker.setColor(Color.WHITE);
        touch(picker, 190, 100);
        assertEquals(0xFFFF0000, picker.getColor());
        touch(picker, 10, 100);
        assertEquals(0xFF00FFFF, picker.getColor());
        touch(picker, 100, 10);
        assertEquals(90f, hsv(picker.getColor())[0], 1f);
        touch(picker, 100, 190);
        assertEquals(270f, hsv(picker.getColor())[0], 1f);
    }

    @Test
    public void opacityAndValueBarsCombineIntoTheColour() {
        ColorPicker picker = new ColorPicker(app);
        OpacityBar opacity = new OpacityBar(app);
        ValueBar value = new ValueBar(app);
        picker.addOpacityBar(opacity);
        picker.addValueBar(value);
        picker.layout(0, 0, 200, 200);
        // The value bar needs its own size before touches on it can map to a position.
        value.layout(0, 0, 300, 32);
        // An array, so that the lambda can write the last colour it was given.
        int[] heard = new int[1];
        picker.setOnColorChangedListener(color -> heard[0] = color);

        picker.setColor(0xFF99CC00);
        assertEquals(0xFF99CC00, picker.getColor());
        assertEquals(255, opacity.getOpacity());
        opacity.setOpacity(128);
        assertEquals(0x8099CC00, picker.getColor());
        assertEquals(0x8099CC00, heard[0]);

        // The middle of the 300-wide bar gives value 0.5. Hue and the 128 alpha stay as they were.
        touch(value, 150, 16);
        float[] dimmed = hsv(picker.getColor());
        assertEquals(0.5f, dimmed[2], 0.02f);
        assertEquals(hsv(0xFF99CC00)[0], dimmed[0], 1f);
        assertEquals(128, Color.alpha(picker.getColor()));

        // A wheel touch changes only the hue, to 180. The dimmed value and the alpha remain, and
        // the listener receives the final colour.
        touch(picker, 10, 100);
        float[] turned = hsv(picker.getColor());
        assertEquals(180f, turned[0], 1f);
        assertEquals(0.5f, turned[2], 0.02f);
        assertEquals(128, Color.alpha(picker.getColor()));
        assertEquals(picker.getColor(), heard[0]);
    }
}
