package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FrameworkService1Test {
    private Application app;
    private SharedPreferences share;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        share = app.getSharedPreferences("MyShare", 0);
        share.edit().putBoolean("Permission", true).putInt("state", 1)
                .putInt("color", 0xFF112233).commit();
    }

    private ServiceController<FrameworkService1> start() {
        return Robolectric.buildService(FrameworkService1.class).create();
    }

    private void send(ServiceController<FrameworkService1> c, String action, String key, int value) {
        Intent i = new Intent(app, FrameworkService1.class).setAction(action);
        if (key != null) i.putExtra(key, value);
        c.withIntent(i).startCommand(0, 2);
    }

    private int battery(int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        ShadowLooper.idleMainLooper();
        Drawable d = FrameworkService1.batteryImage.getDrawable();
        assertNotNull("no image for level " + level, d);
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void createAddsOverlaysAndGoesForegroundWithNotification() {
        FrameworkService1 s = start().get();
        ShadowLooper.idleMainLooper();
        assertTrue(s.accessibilityHost.isAttachedToWindow());
        assertTrue(s.notchLayout.isAttachedToWindow());
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("Battery Notch", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Battery Notch running in background",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.logo, n.getSmallIcon().getResId());
    }

    @Test
    public void meterFollowsThemeAndLevelWithEightyInTopBucket() {
        app.getSharedPreferences("MyPref", 0).edit().putInt("Themes1", 2).commit();
        start();
        assertEquals(R.drawable.theme3_100, battery(80));
        assertEquals("80%", FrameworkService1.batteryText.getText().toString());
        assertEquals(R.drawable.theme3_80, battery(79));
        assertEquals("79%", FrameworkService1.batteryText.getText().toString());
    }

    @Test
    public void lowLevelShowsLowestImage() {
        start();
        assertEquals(R.drawable.theme1_20, battery(5));
    }

    @Test
    public void actionsStoreSettingsAndOffClearsLiveColour() {
        ServiceController<FrameworkService1> c = start();
        FrameworkService1 s = c.get();
        send(c, "UpdateColor", "Color", 0xFF0000FF);
        send(c, "UpdateRadius", "Radius", 33);
        send(c, "UpdateHorizontalBonus", "HorizontalBonus", 80);
        assertEquals(0xFF0000FF, share.getInt("color", 0));
        assertEquals(33, share.getInt("radius", 0));
        assertEquals(80, share.getInt("horizontalBonus", 0));

        // state 2 as the settings screen stores it; color removed so only Off's save restores it
        share.edit().putInt("state", 2).remove("color").commit();
        send(c, "Off", null, 0);
        assertEquals(0xFF0000FF, share.getInt("color", 0));
        assertTrue(shadowOf(s).isForegroundStopped());
        assertEquals(0, s.color);
    }

    @Test
    public void withoutPermissionNothingIsAddedAndActionsAreIgnored() {
        share.edit().putBoolean("Permission", false).commit();
        ServiceController<FrameworkService1> c = start();
        FrameworkService1 s = c.get();
        ShadowLooper.idleMainLooper();
        assertNull(s.accessibilityHost);
        assertFalse(s.notchLayout.isAttachedToWindow());
        send(c, "UpdateColor", "Color", 0xFF00FF00);
        send(c, "Off", null, 0);
        assertEquals(0, s.color);
        assertEquals(0xFF112233, share.getInt("color", 0));
        assertNull(shadowOf(s).getLastForegroundNotification());
    }

    @Test
    public void destroyRemovesOverlays() {
        ServiceController<FrameworkService1> c = start();
        FrameworkService1 s = c.get();
        ShadowLooper.idleMainLooper();
        c.destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(s.accessibilityHost.isAttachedToWindow());
        assertFalse(s.notchLayout.isAttachedToWindow());
    }
}
