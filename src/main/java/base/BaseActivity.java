package base;

import android.app.Activity;

/**
 * The app's base screen. Screens that override onBackPressed reach the platform's default back
 * handling through {@link #f}.
 */
public class BaseActivity extends Activity {

    public final BackHandler f = new BackHandler();

    public class BackHandler {
        /**
         * Runs Activity's own back handling, which closes the screen.
         */
        public void a() {
            BaseActivity.super.onBackPressed();
        }
    }
}
