package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FrameworkService2Test {
    private Application app;
    private SharedPreferences share;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        share = app.getSharedPreferences("MyShare", 0);
        share.edit().putBoolean("Permission", true).putInt("state", 1)
                .putInt("color", 0xFF112233).commit();
    }

    private ServiceController<FrameworkService2> start() {
        return Robolectric.buildService(FrameworkService2.class).create();
    }

    private void send(ServiceController<FrameworkService2> c, String action, String key, int value) {
        Intent i = new Intent(app, FrameworkService2.class).setAction(action);
        if (key != null) i.putExtra(key, value);
        c.withIntent(i).startCommand(0, 2);
    }

    @Test
    public void createAddsOverlaysAndGoesForegroundWithNotification() {
        FrameworkService2 s = start().get();
        ShadowLooper.idleMainLooper();
        assertTrue(s.notchView.isAttachedToWindow());
        assertTrue(s.meterLayout.isAttachedToWindow());
        assertEquals(0xFF112233, s.color);
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("Battery Notch", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Battery Notch running in background",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.logo, n.getSmallIcon().getResId());
    }

    @Test
    public void batteryBroadcastShowsPercent() {
        start();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        ShadowLooper.idleMainLooper();
        assertEquals("57%", FrameworkService2.batteryText.getText().toString());
    }

    @Test
    public void updateActionsStoreSettingsAndCheckboxRereadsCorners() {
        ServiceController<FrameworkService2> c = start();
        FrameworkService2 s = c.get();
        send(c, "UpdateColor", "Color", 0xFF00FF00);
        send(c, "UpdateRadius", "Radius", 33);
        send(c, "UpdateHorizontalBonus", "HorizontalBonus", 80);
        assertEquals(0xFF00FF00, share.getInt("color", 0));
        assertEquals(33, share.getInt("radius", 0));
        assertEquals(80, share.getInt("horizontalBonus", 0));

        share.edit().putInt("LB", 1).putInt("LT", 0).putInt("RT", 1).putInt("RB", 1).commit();
        send(c, "UpdateCheckbox", null, 0);
        assertEquals(1, s.bottomLeftCorner);
        assertEquals(0, s.topLeftCorner);
        assertEquals(1, s.topRightCorner);
        assertEquals(1, s.bottomRightCorner);
    }

    @Test
    public void offStoresShownColourLeavesForegroundAndClearsLiveColour() {
        ServiceController<FrameworkService2> c = start();
        FrameworkService2 s = c.get();
        send(c, "UpdateColor", "Color", 0xFF0000FF);
        // state 2 as the settings screen stores it; color removed so only Off's save restores it
        share.edit().putInt("state", 2).remove("color").commit();
        send(c, "Off", null, 0);
        assertEquals(0xFF0000FF, share.getInt("color", 0));
        assertTrue(shadowOf(s).isForegroundStopped());
        assertEquals(0, s.color);
    }

    @Test
    public void updatesWithoutExtraFallBackToStoredValues() {
        ServiceController<FrameworkService2> c = start();
        FrameworkService2 s = c.get();
        share.edit().putInt("color", 0xFF445566).commit();
        send(c, "UpdateColor", null, 0);
        assertEquals(0xFF445566, s.color);
        share.edit().putInt("radius", 12).commit();
        send(c, "UpdateRadius", null, 0);
        assertEquals(12, s.radius);
    }

    @Test
    public void stateTwoAtCreateDrawsTransparentAndStaysInBackground() {
        share.edit().putInt("state", 2).commit();
        FrameworkService2 s = start().get();
        assertEquals(0, s.color);
        assertNull(shadowOf(s).getLastForegroundNotification());
        assertEquals(0xFF112233, share.getInt("color", 0));
    }

    @Test
    public void withoutPermissionNothingIsAddedAndActionsAreIgnored() {
        share.edit().putBoolean("Permission", false).commit();
        ServiceController<FrameworkService2> c = start();
        FrameworkService2 s = c.get();
        ShadowLooper.idleMainLooper();
        assertNull(s.notchView);
        assertFalse(s.meterLayout.isAttachedToWindow());
        send(c, "UpdateColor", "Color", 0xFF00FF00);
        send(c, "UpdateRadius", "Radius", 33);
        send(c, "Off", null, 0);
        assertEquals(0, s.color);
        assertEquals(0, s.radius);
        assertEquals(0xFF112233, share.getInt("color", 0));
        assertFalse(share.contains("radius"));
        assertNull(shadowOf(s).getLastForegroundNotification());
    }

    @Test
    public void destroyRemovesOverlays() {
        ServiceController<FrameworkService2> c = start();
        FrameworkService2 s = c.get();
        ShadowLooper.idleMainLooper();
        c.destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(s.notchView.isAttachedToWindow());
        assertFalse(s.meterLayout.isAttachedToWindow());
    }
}
