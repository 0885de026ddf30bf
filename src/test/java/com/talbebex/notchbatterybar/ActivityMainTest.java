/*
 * Drives ActivityMain under Robolectric and covers the theme preview and its switch, the
 * overlay-permission request and the stored Permission flag, and the buttons that open other
 * screens or the store. It also covers sharing, the exit dialog and the close broadcast. Started
 * intents are taken one at a time off the shadow's queue, so each assertion sees the next intent
 * the activity launched. Preferences live in the files MyPref and MyShare.
 */
package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityMain start() {
        // setup() takes the activity through create, start and resume, so the launch-time
        // permission request has already been made.
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private String nextScreen(ActivityMain main) {
        // Takes the next started intent off the queue and returns its target class name.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void previewShowsChosenThemeAndSwitchHidesIt() {
        // Stored theme index 2 should show theme3's full-battery image.
        app.getSharedPreferences("MyPref", 0).edit().putInt("Themes1", 2).commit();
        ActivityMain main = start();
        assertEquals(R.drawable.theme3_100, shadowOf(main.preview_img.getDrawable()).getCreatedFromResId());
        main.sw.setChecked(false);
        // Switching off hides the preview with INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, main.preview_img.getVisibility());
        main.sw.setChecked(true);
        assertEquals(View.VISIBLE, main.preview_img.getVisibility());
    }

    @Test
    public void asksForOverlayPermissionAndStoresItOnceGranted() {
        ActivityMain main = start();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals("package:com.talbebex.notchbatterybar", request.getDataString());

        // A cancelled result while overlays are still not allowed leaves the flag false. A result
        // stores true only once the shadow reports the permission.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(app.getSharedPreferences("MyShare", 0).getBoolean("Permission", false));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(app.getSharedPreferences("MyShare", 0).getBoolean("Permission", false));
    }

    @Test
    public void grantedPermissionIsNotAskedFor() {
        ShadowSettings.setCanDrawOverlays(true);
        // With the permission already granted, launch starts no request at all.
        assertNull(shadowOf(start()).getNextStartedActivityForResult());
    }

    @Test
    public void buttonsOpenTheirScreensAndTheStorePage() {
        ActivityMain main = start();
        // Consumes the launch-time permission request so the checks that follow see only the
        // intents from the clicks.
        shadowOf(main).getNextStartedActivityForResult();
        main.findViewById(R.id.btn_notch_theme).performClick();
        assertEquals(MainThemeActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.btn_notch_setting).performClick();
        assertEquals(MainSetting2.class.getName(), nextScreen(main));
        main.findViewById(R.id.policy).performClick();
        assertEquals(WebActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.talbebex.notchbatterybar", rate.getDataString());
    }

    @Test
    public void rateWithoutStoreAppShowsToast() {
        ActivityMain main = start();
        // With checkActivities on, starting an intent that nothing can handle throws, and the
        // activity must catch it and show a toast instead.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsBannerImageAndLinkThroughChooser() {
        ActivityMain main = start();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // The URI the shadow resolver hands out for the first inserted image; registering a stream
        // for it lets the test capture the bytes written.
        Uri inserted = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(app.getContentResolver()).registerOutputStream(inserted, image);

        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
        assertEquals(inserted, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Some image bytes must have been written to the inserted entry.
        assertTrue(image.size() > 0);
    }

    @Test
    public void shareWhenImageCannotBeStoredStillSendsLink() {
        ActivityMain main = start();
        // No stream is registered this time, so the image cannot be written, yet the share must
        // still go out with the link and no stream.
        main.findViewById(R.id.share).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAsksBeforeExit() {
        ActivityMain main = start();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are You Sure to Exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissal and finishing run through the main looper, so it is drained before checking.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A second back press must show a new dialog.
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void closeBroadcastFinishesIt() {
        ActivityMain main = start();
        // The activity must have a receiver for the plain action string ACTION_CLOSE.
        app.sendBroadcast(new Intent("ACTION_CLOSE"));
        // Broadcasts are delivered on the main looper, so it is idled before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
