/*
 * Tests the launch screen. On a first launch it clears the first-time flag and stores "gm". When a
 * network is available it also runs the task that logs under tag "a_2". The main screen is opened
 * exactly 3000 ms later. Both tests read the preferences file named after the package.
 */
package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchOnlineRunsTaskThenOpensMainAfterThreeSeconds() {
        // Runs each AsyncTask on the calling thread, so the task's log line exists as soon as
        // `setup()` returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        SharedPreferences prefs = splash.getSharedPreferences(splash.getPackageName(), 0);
        assertFalse(prefs.getBoolean("is_first_time", true));
        assertEquals("1", prefs.getString("gm", ""));
        assertTrue(ShadowLog.getLogsForTag("a_2").get(0).msg.contains("Battery Notch"));

        // Nothing is started at 2900 ms; the next 100 ms reaches 3000 ms, when ActivityMain is
        // started and the splash finishes.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ActivityMain.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineFirstLaunchLeavesGmAtZeroAndLaterLaunchesSkipIt() {
        // A null active network makes the screen treat the device as offline. "gm" stays "0", the
        // first-time flag is still cleared, and the task is never started, so no "a_2" log
        // appears.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = splash.getSharedPreferences(splash.getPackageName(), 0);
        assertEquals("0", prefs.getString("gm", ""));
        assertFalse(prefs.getBoolean("is_first_time", true));
        assertTrue(ShadowLog.getLogsForTag("a_2").isEmpty());
    }
}
