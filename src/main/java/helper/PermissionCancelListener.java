/*
 * Handles the dialog's negative button by finishing the activity passed in; the dialog and the
 * button pressed are not used.
 */
package helper;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel on "You need to allow permission": closes the screen that asked.
 */
public class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
