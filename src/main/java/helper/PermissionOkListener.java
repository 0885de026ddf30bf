/*
 * Handles the dialog's positive button by opening the system screen where this package can be
 * allowed to draw over other apps.
 */
package helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * OK on "You need to allow permission": opens the app's overlay-permission settings again, with
 * the result going back to the screen's onActivityResult.
 */
public class PermissionOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // The request code 1234 comes back with the result in onActivityResult, where it tells
        // this request apart from others.
        activity.startActivityForResult(intent, 1234);
    }
}
