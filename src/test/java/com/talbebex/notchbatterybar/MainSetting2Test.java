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

@RunWith(RobolectricTestRunner.class)
public class MainSetting2Test {

    /** Keeps a copy of each service intent: the screen reuses one Intent object for every send. */
    public static class Recording extends MainSetting2 {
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

    private MainSetting2 launch() {
        MainSetting2 a = Robolectric.buildActivity(MainSetting2.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearStartedServices();
        return a;
    }

    /** The single intent sent since the last clear; fails when none or more were sent. */
    private Intent onlySent(String action) {
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(FrameworkService2.class.getName(), sent.getComponent().getClassName());
        assertEquals(action, sent.getAction());
        assertNull(shadowOf(app).getNextStartedService());
        return sent;
    }

    @Test
    public void wheelTouchPicksHueAndSendsItToService() {
        share.edit().putInt("color", 0xFF0000FF).putInt("opacity", 255).commit();
        MainSetting2 a = launch();
        int w = a.colorPicker.getWidth(), h = a.colorPicker.getHeight();
        assertTrue(w > 0 && h > 0);

        a.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 5, h / 2f, 0));
        a.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w - 5, h / 2f, 0));

        assertEquals(0xFFFF0000, a.colorPicker.getColor());
        assertEquals(0xFFFF0000, onlySent("UpdateColor").getIntExtra("Color", 0));
    }

    @Test
    public void storedColourShowsThenOpacityAndSwatchChangeIt() {
        share.edit().putInt("color", 0xFF123456).putInt("opacity", 255).commit();
        MainSetting2 a = launch();
        assertEquals(0xFF123456, a.colorPicker.getColor());

        a.opacityBar.setOpacity(128);
        assertEquals(0x80123456, a.colorPicker.getColor());
        shadowOf(app).clearStartedServices();

        a.findViewById(R.id.color3).performClick();
        assertEquals(0xFF99CC00, a.colorPicker.getColor());
        assertEquals(0xFF99CC00, onlySent("UpdateColor").getIntExtra("Color", 0));
    }

    @Test
    public void barsSendProgressOnReleaseAndCornerBoxStoresFlag() {
        MainSetting2 a = launch();

        a.radiusSeekBar.setProgress(85);
        a.onStopTrackingTouch(a.radiusSeekBar);
        assertEquals(85, onlySent("UpdateRadius").getIntExtra("Radius", -1));
        assertEquals("8", ((TextView) a.findViewById(R.id.textRadius)).getText().toString());

        a.horizontalSeekBar.setProgress(30);
        a.onStopTrackingTouch(a.horizontalSeekBar);
        assertEquals(30, onlySent("UpdateHorizontalBonus").getIntExtra("HorizontalBonus", -1));

        a.leftTopCheck.performClick();
        assertFalse(a.leftTopCheck.isChecked());
        assertEquals(1, share.getInt("LT", 0));
        onlySent("UpdateCheckbox");
    }

    @Test
    public void settingRowTurnsOffSilencesChangesAndTurnsOn() {
        MainSetting2 a = launch();
        assertEquals(1, share.getInt("state", -1));

        a.findViewById(R.id.setting).performClick();
        onlySent("Off");
        assertEquals(2, share.getInt("state", -1));

        a.findViewById(R.id.color5).performClick();
        a.radiusSeekBar.setProgress(20);
        a.onStopTrackingTouch(a.radiusSeekBar);
        assertNull(shadowOf(app).getNextStartedService());

        a.findViewById(R.id.setting).performClick();
        onlySent("UpdateColor");
        assertEquals(1, share.getInt("state", -1));
    }

    @Test
    public void turnOffLaunchSendsOffAndStoresOff() {
        Intent start = new Intent(app, Recording.class).putExtra("id", "turnOff");
        Recording a = Robolectric.buildActivity(Recording.class, start).setup().get();

        int off = a.actions.indexOf("Off");
        assertTrue(a.actions.toString(), off > 0);
        assertFalse(a.actions.subList(off, a.actions.size()).contains("UpdateColor"));
        assertEquals(2, share.getInt("state", -1));
        assertFalse(a.optionSwitch.isChecked());
    }

    @Test
    public void missingPermissionAsksDialogOkAsksAgainCancelClosesGrantStores() {
        ShadowSettings.setCanDrawOverlays(false);
        MainSetting2 a = Robolectric.buildActivity(MainSetting2.class).setup().get();
        Intent ask = assertAsksPermission(a);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You need to allow permission", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ask = assertAsksPermission(a);
        assertFalse(a.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(share.getBoolean("Permission", false));
        assertEquals(FrameworkService2.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    private Intent assertAsksPermission(Activity a) {
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:com.talbebex.notchbatterybar", ask.getDataString());
        return ask;
    }

    @Test
    public void backViewClosesScreen() {
        MainSetting2 a = launch();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
