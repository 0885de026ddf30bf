/*
 * Stand-in for the first-launch task that SplashActivity starts when online. The service it
 * reported to is not rebuilt: the task runs off the main thread and logs the app name it is given.
 */
package u0;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class a_2 extends AsyncTask<String, Void, Void> {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... names) {
        Log.d("a_2", "first launch of " + names[0]);
        return null;
    }
}
