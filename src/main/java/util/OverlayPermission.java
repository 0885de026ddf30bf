/*
 * Reports whether the app may draw overlays; the version check runs first because
 * Settings.canDrawOverlays only exists from API 23.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class OverlayPermission {

    /**
     * Whether the app may draw over other apps. Below API 23 the manifest grant is enough.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}
