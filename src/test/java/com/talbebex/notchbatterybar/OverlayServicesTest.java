/*
 * Exercises the two overlay services through Robolectric ServiceControllers. Each test starts from
 * MyShare with Permission true, state 1 and colour 0xFF112233. start() runs only onCreate, and
 * send() delivers one action intent through onStartCommand. The checks cover overlays being
 * attached and detached, the foreground notification, battery broadcasts driving the meter's image
 * and text, and update actions stored in MyShare. They also cover Off and the behaviour when
 * Permission is false at creation.
 */
package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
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

/** FrameworkService1 (battery meter, "meter" tests) and FrameworkService2 (notch cover, "notch" tests). */
@RunWith(RobolectricTestRunner.class)
public class OverlayServicesTest {
    private Application app;
    private SharedPreferences share;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        share = app.getSharedPreferences("MyShare", 0);
        share.edit().putBoolean("Permission", true).putInt("state", 1)
                .putInt("color", 0xFF112233).commit();
    }

    private static <S extends Service> ServiceController<S> start(Class<S> service) {
        // Only create() runs, so a test sees the state onCreate leaves behind before any command.
        return Robolectric.buildService(service).create();
    }

    private void send(ServiceController<?> c, String action, String key, int value) {
        Intent i = new Intent(app, c.get().getClass()).setAction(action);
        // A null key sends the action with no extra, which the notch service answers by reading
        // the stored value.
        if (key != null) i.putExtra(key, value);
        // The intent is passed to onStartCommand with flags 0 and start id 2.
        c.withIntent(i).startCommand(0, 2);
    }

    /** Colour, radius and horizontal bonus updates, each stored by the service. */
    private void sendUpdatesAndAssertStored(ServiceController<?> c, int color) {
        send(c, "UpdateColor", "Color", color);
        send(c, "UpdateRadius", "Radius", 33);
        send(c, "UpdateHorizontalBonus", "HorizontalBonus", 80);
        // Each update is written to MyShare under its own key, so the values can be read back
        // here.
        assertEquals(color, share.getInt("color", 0));
        assertEquals(33, share.getInt("radius", 0));
        assertEquals(80, share.getInt("horizontalBonus", 0));
    }

    /** Off after 0xFF0000FF was shown: Off's own save restores the colour, and foreground ends. */
    private void sendOffAndAssertShownColourStored(ServiceController<? extends Service> c) {
        // state 2 as the settings screen stores it; color removed so only Off's save restores it
        share.edit().putInt("state", 2).remove("color").commit();
        send(c, "Off", null, 0);
        // Both callers last sent 0xFF0000FF, so this value can only come from Off writing back the
        // colour on screen.
        assertEquals(0xFF0000FF, share.getInt("color", 0));
        // Off must also end the foreground state.
        assertTrue(shadowOf(c.get()).isForegroundStopped());
    }

    private void assertForegroundNotification(Service s) {
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("Battery Notch", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Battery Notch running in background",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.logo, n.getSmallIcon().getResId());
    }

    private int battery(int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        ShadowLooper.idleMainLooper();
        // batteryImage and batteryText are static, so they are read off the class rather than the
        // service instance.
        Drawable d = FrameworkService1.batteryImage.getDrawable();
        assertNotNull("no image for level " + level, d);
        // Returns the resource id the shown drawable was created from, for comparison with
        // R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void meterCreateAddsOverlaysAndGoesForegroundWithNotification() {
        FrameworkService1 s = start(FrameworkService1.class).get();
        ShadowLooper.idleMainLooper();
        assertTrue(s.overlayView.isAttachedToWindow());
        assertTrue(s.notchLayout.isAttachedToWindow());
        assertForegroundNotification(s);
    }

    @Test
    public void meterImageFollowsThemeAndLevelWithEightyInTopBucket() {
        app.getSharedPreferences("MyPref", 0).edit().putInt("Themes1", 2).commit();
        start(FrameworkService1.class);
        // Theme index 2 uses theme3 images. Level 80 already shows the 100 image while 79 drops to
        // the 80 image, so the top bucket starts at 80.
        assertEquals(R.drawable.theme3_100, battery(80));
        assertEquals("80%", FrameworkService1.batteryText.getText().toString());
        assertEquals(R.drawable.theme3_80, battery(79));
        assertEquals("79%", FrameworkService1.batteryText.getText().toString());
    }

    @Test
    public void meterLowLevelShowsLowestImage() {
        start(FrameworkService1.class);
        // With no stored theme the meter uses theme1, and level 5 shows its lowest image, the 20
        // one.
        assertEquals(R.drawable.theme1_20, battery(5));
    }

    @Test
    public void meterActionsStoreSettingsAndOffClearsLiveColour() {
        ServiceController<FrameworkService1> c = start(FrameworkService1.class);
        FrameworkService1 s = c.get();
        sendUpdatesAndAssertStored(c, 0xFF0000FF);

        sendOffAndAssertShownColourStored(c);
        // After storing the shown colour, Off leaves the live colour at 0.
        assertEquals(0, s.color);
    }

    @Test
    public void meterWithoutPermissionNothingIsAddedAndActionsAreIgnored() {
        share.edit().putBoolean("Permission", false).commit();
        ServiceController<FrameworkService1> c = start(FrameworkService1.class);
        FrameworkService1 s = c.get();
        ShadowLooper.idleMainLooper();
        // Without permission the overlay view is never built, and the notch layout exists but is
        // never attached.
        assertNull(s.overlayView);
        assertFalse(s.notchLayout.isAttachedToWindow());
        send(c, "UpdateColor", "Color", 0xFF00FF00);
        send(c, "Off", null, 0);
        assertEquals(0, s.color);
        // Neither the update nor Off reached storage, so the colour from setUp is still there.
        assertEquals(0xFF112233, share.getInt("color", 0));
        assertNull(shadowOf(s).getLastForegroundNotification());
    }

    @Test
    public void notchCreateAddsOverlaysAndGoesForegroundWithNotification() {
        FrameworkService2 s = start(FrameworkService2.class).get();
        ShadowLooper.idleMainLooper();
        assertTrue(s.notchView.isAttachedToWindow());
        assertTrue(s.meterLayout.isAttachedToWindow());
        // At creation the notch colour is read from MyShare.
        assertEquals(0xFF112233, s.color);
        assertForegroundNotification(s);
    }

    @Test
    public void notchBatteryBroadcastShowsPercent() {
        start(FrameworkService2.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        ShadowLooper.idleMainLooper();
        // The notch service's static batteryText shows the level as a percentage.
        assertEquals("57%", FrameworkService2.batteryText.getText().toString());
    }

    @Test
    public void notchUpdateActionsStoreSettingsAndCheckboxRereadsCorners() {
        ServiceController<FrameworkService2> c = start(FrameworkService2.class);
        FrameworkService2 s = c.get();
        sendUpdatesAndAssertStored(c, 0xFF00FF00);

        share.edit().putInt("LB", 1).putInt("LT", 0).putInt("RT", 1).putInt("RB", 1).commit();
        send(c, "UpdateCheckbox", null, 0);
        // The keys LB, LT, RT and RB map to the bottom-left, top-left, top-right and bottom-right
        // corners, re-read only when UpdateCheckbox arrives.
        assertEquals(1, s.bottomLeftCorner);
        assertEquals(0, s.topLeftCorner);
        assertEquals(1, s.topRightCorner);
        assertEquals(1, s.bottomRightCorner);
    }

    @Test
    public void notchOffStoresShownColourLeavesForegroundAndClearsLiveColour() {
        ServiceController<FrameworkService2> c = start(FrameworkService2.class);
        FrameworkService2 s = c.get();
        send(c, "UpdateColor", "Color", 0xFF0000FF);
        sendOffAndAssertShownColourStored(c);
        assertEquals(0, s.color);
    }

    @Test
    public void notchUpdatesWithoutExtraFallBackToStoredValues() {
        ServiceController<FrameworkService2> c = start(FrameworkService2.class);
        FrameworkService2 s = c.get();
        share.edit().putInt("color", 0xFF445566).commit();
        send(c, "UpdateColor", null, 0);
        // With no extra, the colour falls back to the stored 0xFF445566; the radius does the same
        // below.
        assertEquals(0xFF445566, s.color);
        share.edit().putInt("radius", 12).commit();
        send(c, "UpdateRadius", null, 0);
        assertEquals(12, s.radius);
    }

    @Test
    public void notchStateTwoAtCreateDrawsTransparentAndStaysInBackground() {
        share.edit().putInt("state", 2).commit();
        FrameworkService2 s = start(FrameworkService2.class).get();
        // State 2 at creation draws with colour 0, skips the foreground and leaves the stored
        // colour untouched.
        assertEquals(0, s.color);
        assertNull(shadowOf(s).getLastForegroundNotification());
        assertEquals(0xFF112233, share.getInt("color", 0));
    }

    @Test
    public void notchWithoutPermissionNothingIsAddedAndActionsAreIgnored() {
        share.edit().putBoolean("Permission", false).commit();
        ServiceController<FrameworkService2> c = start(FrameworkService2.class);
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
        // Without permission, not even a radius update is written to storage.
        assertFalse(share.contains("radius"));
        assertNull(shadowOf(s).getLastForegroundNotification());
    }

    @Test
    public void updatesAfterPermissionStoredWhileRunningWithoutOverlaysDoNotCrash() {
        share.edit().putBoolean("Permission", false).commit();
        ServiceController<FrameworkService1> meter = start(FrameworkService1.class);
        ServiceController<FrameworkService2> notch = start(FrameworkService2.class);
        // The flag turns true only after both services were created, so their overlays do not
        // exist when the updates arrive.
        share.edit().putBoolean("Permission", true).commit();
        send(meter, "UpdateColor", "Color", 0xFF00FF00);
        send(notch, "UpdateColor", "Color", 0xFF00FF00);
        assertNull(meter.get().overlayView);
        // Reaching here without an exception is the check, and the overlays are not built late.
        assertNull(notch.get().notchView);
    }

    @Test
    public void destroyRemovesBothServicesOverlays() {
        ServiceController<FrameworkService1> meter = start(FrameworkService1.class);
        ServiceController<FrameworkService2> notch = start(FrameworkService2.class);
        ShadowLooper.idleMainLooper();
        // Destroying each service must remove both of its windows; the looper is idled afterwards
        // for any removal still queued.
        meter.destroy();
        notch.destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(meter.get().overlayView.isAttachedToWindow());
        assertFalse(meter.get().notchLayout.isAttachedToWindow());
        assertFalse(notch.get().notchView.isAttachedToWindow());
        assertFalse(notch.get().meterLayout.isAttachedToWindow());
    }
}
