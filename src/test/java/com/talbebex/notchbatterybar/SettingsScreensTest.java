/*
 * Tests the two settings screens by launching each in Robolectric and driving their real views:
 * wheel touches, swatch and back clicks, seek-bar releases, the on/off row, extras in the start
 * intent and overlay-permission results. Every check reads back one of two effects. One is the
 * intent the screen sent to its service, popped from the application shadow's started-service
 * queue. The other is a value in the "MyShare", "MyPref" or default preferences. `launch` empties
 * that queue after start-up and `onlySent` requires exactly one matching send, so each action must
 * produce one send, or none where `assertNull` is used.
 */
package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The two settings screens: MainSetting2 ("notch" tests, drives FrameworkService2) and
 * MainThemeActivity ("theme" tests, drives FrameworkService1).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Keep each service action as sent: the screens reuse one Intent object for every send. */
    public static class RecordingNotch extends MainSetting2 {
        /**
         * Actions in send order, read after setup; a test looks for an action's position and for
         * what follows it.
         */
        final List<String> actions = new ArrayList<>();

        /**
         * The action string is taken before `super` sends the intent, so later edits to the shared
         * Intent cannot change the recorded value.
         */
        @Override
        public ComponentName startService(Intent service) {
            actions.add(service.getAction());
            return super.startService(service);
        }
    }

    public static class RecordingTheme extends MainThemeActivity {
        final List<String> actions = new ArrayList<>();

        @Override
        public ComponentName startService(Intent service) {
            actions.add(service.getAction());
            return super.startService(service);
        }
    }

    /**
     * The shadow of this application holds every intent the screens start, so all service checks
     * go through it.
     */
    private Application app;

    /**
     * Overlay permission is granted by default, so screens skip the permission request; the
     * permission tests switch it off first.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Opened on use: a screen launched before the test writes opens the file first, as in a new process. */
    private SharedPreferences share() {
        // Mode 0 is `MODE_PRIVATE`.
        return app.getSharedPreferences("MyShare", 0);
    }

    /**
     * `setup()` runs create, start and resume, and idling the looper runs work the screen posted.
     * The queue is then cleared, so later checks see only the sends caused by the test's own
     * actions.
     */
    private <A extends Activity> A launch(Class<A> screen) {
        A a = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearStartedServices();
        return a;
    }

    /** The single intent sent since the last clear; fails when none or more were sent. */
    private Intent onlySent(Class<?> service, String action) {
        // Pops the oldest queued start, or gives null when none is queued, which then fails on the
        // next line.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), sent.getComponent().getClassName());
        assertEquals(action, sent.getAction());
        // The queue must now be empty, so a second send from the same action fails the test.
        assertNull(shadowOf(app).getNextStartedService());
        return sent;
    }

    /**
     * A touch at the wheel's right edge maps to hue 0. The stored blue has full saturation and
     * value, so the result is 0xFFFF0000 at full opacity.
     */
    @Test
    public void notchWheelTouchPicksHueAndSendsItToService() {
        share().edit().putInt("color", 0xFF0000FF).putInt("opacity", 255).commit();
        MainSetting2 a = launch(MainSetting2.class);
        int w = a.colorPicker.getWidth(), h = a.colorPicker.getHeight();
        assertTrue(w > 0 && h > 0);

        a.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 5, h / 2f, 0));
        a.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w - 5, h / 2f, 0));

        assertEquals(0xFFFF0000, a.colorPicker.getColor());
        assertEquals(0xFFFF0000, onlySent(FrameworkService2.class, "UpdateColor").getIntExtra("Color", 0));
    }

    /**
     * Checks that the stored colour appears on the wheel and that the opacity bar changes only the
     * alpha byte: 128 turns 0xFF123456 into 0x80123456.
     */
    @Test
    public void notchStoredColourShowsThenOpacityAndSwatchChangeIt() {
        share().edit().putInt("color", 0xFF123456).putInt("opacity", 255).commit();
        MainSetting2 a = launch(MainSetting2.class);
        assertEquals(0xFF123456, a.colorPicker.getColor());

        a.opacityBar.setOpacity(128);
        assertEquals(0x80123456, a.colorPicker.getColor());
        // Drops anything the opacity change sent, so `onlySent` below sees only the swatch click.
        shadowOf(app).clearStartedServices();

        a.findViewById(R.id.color3).performClick();
        // The swatch restores full alpha even though the opacity was 128 just before.
        assertEquals(0xFF99CC00, a.colorPicker.getColor());
        assertEquals(0xFF99CC00, onlySent(FrameworkService2.class, "UpdateColor").getIntExtra("Color", 0));
    }

    /**
     * Seek bars send only on release, so `onStopTrackingTouch` is called by hand after
     * `setProgress`.
     */
    @Test
    public void notchBarsSendProgressOnReleaseAndCornerBoxStoresFlag() {
        MainSetting2 a = launch(MainSetting2.class);

        a.radiusSeekBar.setProgress(85);
        a.onStopTrackingTouch(a.radiusSeekBar);
        assertEquals(85, onlySent(FrameworkService2.class, "UpdateRadius").getIntExtra("Radius", -1));
        // The label reads "8" for progress 85, so it does not show the raw progress.
        assertEquals("8", ((TextView) a.findViewById(R.id.textRadius)).getText().toString());

        a.horizontalSeekBar.setProgress(30);
        a.onStopTrackingTouch(a.horizontalSeekBar);
        assertEquals(30, onlySent(FrameworkService2.class, "UpdateHorizontalBonus").getIntExtra("HorizontalBonus", -1));

        // The box starts checked. One click unchecks it, and the unchecked state is stored as 1
        // under "LT".
        a.leftTopCheck.performClick();
        assertFalse(a.leftTopCheck.isChecked());
        assertEquals(1, share().getInt("LT", 0));
        onlySent(FrameworkService2.class, "UpdateCheckbox");
    }

    /**
     * Opening the screen stores state 1. The row then toggles between 1 and 2: 2 sends "Off" and 1
     * sends "UpdateColor". While the state is 2, swatch clicks and radius releases send nothing.
     */
    @Test
    public void notchSettingRowTurnsOffSilencesChangesAndTurnsOn() {
        MainSetting2 a = launch(MainSetting2.class);
        assertEquals(1, share().getInt("state", -1));

        a.findViewById(R.id.setting).performClick();
        onlySent(FrameworkService2.class, "Off");
        assertEquals(2, share().getInt("state", -1));

        a.findViewById(R.id.color5).performClick();
        a.radiusSeekBar.setProgress(20);
        a.onStopTrackingTouch(a.radiusSeekBar);
        assertNull(shadowOf(app).getNextStartedService());

        a.findViewById(R.id.setting).performClick();
        onlySent(FrameworkService2.class, "UpdateColor");
        assertEquals(1, share().getInt("state", -1));
    }

    /**
     * `start` carries the extra id "turnOff". `RecordingNotch` records every send, including those
     * made during launch.
     */
    @Test
    public void notchTurnOffLaunchSendsOffAndStoresOff() {
        Intent start = new Intent(app, RecordingNotch.class).putExtra("id", "turnOff");
        RecordingNotch a = Robolectric.buildActivity(RecordingNotch.class, start).setup().get();

        int off = a.actions.indexOf("Off");
        // `off > 0` requires at least one send before "Off", so the screen starts its service
        // before turning it off. The message prints the whole sequence when the check fails.
        assertTrue(a.actions.toString(), off > 0);
        assertFalse(a.actions.subList(off, a.actions.size()).contains("UpdateColor"));
        assertEquals(2, share().getInt("state", -1));
        assertFalse(a.optionSwitch.isChecked());
    }

    /**
     * Without overlay permission the screen asks through the system settings and starts no
     * service. A cancelled result shows the dialog. OK asks again and keeps the screen open. A
     * granted result stores "Permission" and starts FrameworkService2. A later refusal followed by
     * Cancel finishes the screen.
     */
    @Test
    public void notchMissingPermissionAsksDialogOkAsksAgainCancelClosesGrantStores() {
        ShadowSettings.setCanDrawOverlays(false);
        MainSetting2 a = Robolectric.buildActivity(MainSetting2.class).setup().get();
        Intent ask = assertAsksPermission(a);
        assertNull(shadowOf(app).getNextStartedService());

        // The same request intent is reused for each result so that the shadow matches it to the
        // pending request.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You need to allow permission", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's work is posted, so the looper must run before the new request can be seen.
        ShadowLooper.idleMainLooper();
        ask = assertAsksPermission(a);
        assertFalse(a.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(share().getBoolean("Permission", false));
        assertEquals(FrameworkService2.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    /**
     * Pops the next request started for a result. It must target this app's package through a
     * "package:" URI.
     */
    private Intent assertAsksPermission(Activity a) {
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:com.talbebex.notchbatterybar", ask.getDataString());
        return ask;
    }

    @Test
    public void notchBackViewClosesScreen() {
        MainSetting2 a = launch(MainSetting2.class);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * The same state cycle as the notch screen, but sent to FrameworkService1. A colour set on the
     * wheel and a swatch click while the state is 2 send nothing.
     */
    @Test
    public void themeSettingRowTurnsOffSilencesColourAndTurnsOn() {
        MainThemeActivity a = launch(MainThemeActivity.class);
        assertEquals(1, share().getInt("state", -1));

        a.findViewById(R.id.setting).performClick();
        onlySent(FrameworkService1.class, "Off");
        assertEquals(2, share().getInt("state", -1));

        a.colorPicker.setColor(Color.RED);
        a.findViewById(R.id.color3).performClick();
        assertNull(shadowOf(app).getNextStartedService());

        a.findViewById(R.id.setting).performClick();
        onlySent(FrameworkService1.class, "UpdateColor");
        assertEquals(1, share().getInt("state", -1));
    }

    /**
     * The button stores theme 2 under "Themes1" in "MyPref" and then switches the screen off,
     * which sends "Off" and stores state 2.
     */
    @Test
    public void themeThemeButtonStoresThemeThenToggles() {
        MainThemeActivity a = launch(MainThemeActivity.class);
        a.findViewById(R.id.btn3).performClick();
        assertEquals(2, app.getSharedPreferences("MyPref", 0).getInt("Themes1", -1));
        onlySent(FrameworkService1.class, "Off");
        assertEquals(2, share().getInt("state", -1));
    }

    /**
     * Like the notch turn-off launch, with the same check that something is sent before "Off".
     */
    @Test
    public void themeTurnOffLaunchSendsOffStoresOffAndDoesNotTurnBackOn() {
        Intent start = new Intent(app, RecordingTheme.class).putExtra("id", "turnOff");
        RecordingTheme a = Robolectric.buildActivity(RecordingTheme.class, start).setup().get();

        int off = a.actions.indexOf("Off");
        assertTrue(a.actions.toString(), off > 0);
        assertEquals(2, share().getInt("state", -1));
        assertFalse("sent after Off: " + a.actions,
                a.actions.subList(off, a.actions.size()).contains("UpdateColor"));
        assertFalse(a.aSwitch.isChecked());
    }

    /**
     * A stored state of 2 keeps the switch off, sends no "UpdateColor" and is not overwritten on
     * opening.
     */
    @Test
    public void themeStoredOffStaysOffWhenScreenOpens() {
        share().edit().putInt("state", 2).commit();
        RecordingTheme a = Robolectric.buildActivity(RecordingTheme.class).setup().get();
        assertFalse(a.actions.toString(), a.actions.contains("UpdateColor"));
        assertFalse(a.aSwitch.isChecked());
        assertEquals(2, share().getInt("state", -1));
    }

    /**
     * The first launch stores GSS_DATA_INIT 1 and GSS_DISPLAY 0. The second launch must leave the
     * value 5 written between the launches.
     */
    @Test
    public void themeDisplayPrefsSeededOnceOnFirstLaunch() {
        SharedPreferences gss = PreferenceManager.getDefaultSharedPreferences(app);
        launch(MainThemeActivity.class);
        assertEquals(1, gss.getInt("GSS_DATA_INIT", -1));
        assertEquals(0, gss.getInt("GSS_DISPLAY", -1));

        gss.edit().putInt("GSS_DISPLAY", 5).commit();
        launch(MainThemeActivity.class);
        assertEquals(5, gss.getInt("GSS_DISPLAY", -1));
    }

    /** OK and Cancel of the dialog are the listeners covered by the notch screen's test. */
    @Test
    public void themeMissingPermissionAsksShowsDialogAndStoresGrant() {
        // Unlike the notch test, this also checks that "Permission" is still false before any
        // grant.
        ShadowSettings.setCanDrawOverlays(false);
        MainThemeActivity a = Robolectric.buildActivity(MainThemeActivity.class).setup().get();
        Intent ask = assertAsksPermission(a);
        assertFalse(share().getBoolean("Permission", false));

        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You need to allow permission", shadowOf(dialog).getMessage().toString());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(share().getBoolean("Permission", false));
    }

    /**
     * Clicking the back view finishes the screen.
     */
    @Test
    public void themeBackViewClosesScreen() {
        MainThemeActivity a = launch(MainThemeActivity.class);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
