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

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainThemeActivityTest {

    /** Keeps each service action as sent: the screen reuses one Intent object for every send. */
    public static class Recording extends MainThemeActivity {
        final List<String> actions = new ArrayList<>();

        @Override
        public ComponentName startService(Intent service) {
            actions.add(service.getAction());
            return super.startService(service);
        }
    }

    private Application app;
    private SharedPreferences share;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        share = app.getSharedPreferences("MyShare", 0);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private MainThemeActivity launch() {
        MainThemeActivity a = Robolectric.buildActivity(MainThemeActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        return a;
    }

    private void assertOnlySent(String action) {
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(FrameworkService1.class.getName(), sent.getComponent().getClassName());
        assertEquals(action, sent.getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settingRowTurnsOffSilencesColourAndTurnsOn() {
        MainThemeActivity a = launch();
        assertEquals(1, share.getInt("state", -1));

        a.findViewById(R.id.setting).performClick();
        assertOnlySent("Off");
        assertEquals(2, share.getInt("state", -1));

        a.colorPicker.setColor(Color.RED);
        a.findViewById(R.id.color3).performClick();
        assertNull(shadowOf(app).getNextStartedService());

        a.findViewById(R.id.setting).performClick();
        assertOnlySent("UpdateColor");
        assertEquals(1, share.getInt("state", -1));
    }

    @Test
    public void themeButtonStoresThemeThenToggles() {
        MainThemeActivity a = launch();
        a.findViewById(R.id.btn3).performClick();
        assertEquals(2, app.getSharedPreferences("MyPref", 0).getInt("Themes1", -1));
        assertOnlySent("Off");
        assertEquals(2, share.getInt("state", -1));
    }

    @Test
    public void turnOffLaunchSendsOffStoresOffAndDoesNotTurnBackOn() {
        Intent start = new Intent(app, Recording.class).putExtra("id", "turnOff");
        Recording a = Robolectric.buildActivity(Recording.class, start).setup().get();

        int off = a.actions.indexOf("Off");
        assertTrue(a.actions.toString(), off > 0);
        assertEquals(2, share.getInt("state", -1));
        assertFalse("sent after Off: " + a.actions,
                a.actions.subList(off, a.actions.size()).contains("UpdateColor"));
        assertFalse(a.aSwitch.isChecked());
    }

    @Test
    public void displayPrefsSeededOnceOnFirstLaunch() {
        SharedPreferences gss = PreferenceManager.getDefaultSharedPreferences(app);
        launch();
        assertEquals(1, gss.getInt("GSS_DATA_INIT", -1));
        assertEquals(0, gss.getInt("GSS_DISPLAY", -1));

        gss.edit().putInt("GSS_DISPLAY", 5).commit();
        launch();
        assertEquals(5, gss.getInt("GSS_DISPLAY", -1));
    }

    /** OK and Cancel of the dialog are the listeners covered in MainSetting2Test. */
    @Test
    public void missingPermissionAsksShowsDialogAndStoresGrant() {
        ShadowSettings.setCanDrawOverlays(false);
        MainThemeActivity a = Robolectric.buildActivity(MainThemeActivity.class).setup().get();
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:com.talbebex.notchbatterybar", ask.getDataString());
        assertFalse(share.getBoolean("Permission", false));

        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You need to allow permission", shadowOf(dialog).getMessage().toString());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(share.getBoolean("Permission", false));
    }

    @Test
    public void backViewClosesScreen() {
        MainThemeActivity a = launch();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
