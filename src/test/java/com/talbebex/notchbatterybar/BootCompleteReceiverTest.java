/*
 * Checks boot handling. The boot-completed broadcast always starts FrameworkService2, and the
 * state stored in MyShare decides whether notification 101, posted before each test, survives.
 * Only state 1 keeps it; state 2 or no stored state cancels it.
 */
package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        // Posted before each boot so each test can see whether the receiver cancels id 101.
        nm.notify(101, new Notification.Builder(app, "c").setSmallIcon(R.drawable.logo).build());
    }

    private void boot(int state) {
        app.getSharedPreferences("MyShare", 0).edit().putInt("state", state).commit();
        boot();
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so it is drained before the started
        // service is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FrameworkService2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bootInStateOneStartsNotchServiceAndKeepsNotification() {
        boot(1);
        assertNotNull(shadowOf(nm).getNotification(101));
    }

    @Test
    public void bootInStateTwoStartsNotchServiceAndCancelsNotification() {
        boot(2);
        assertNull(shadowOf(nm).getNotification(101));
    }

    @Test
    public void bootBeforeAnythingIsStoredStartsNotchServiceAndCancelsNotification() {
        boot();
        assertNull(shadowOf(nm).getNotification(101));
    }
}
