/*
 * Holds the app's default SharedPreferences, loaded once in the constructor and exposed through a
 * public final field.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, where GSS_DATA_INIT and GSS_DISPLAY live.
 */
public class AppPrefs {
    public final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
