/*
 * Shows a splash layout full-screen for three seconds, then opens ActivityMain and finishes itself
 * so that back does not return here. On the first launch only, it seeds a "gm" flag in the
 * package-named preferences. When a network is connected or connecting and the flag is still "0",
 * it runs an a_2 task with the app name and sets the flag to "1", ignoring any exception. The
 * first-launch marker is written either way, so a first launch without a network never runs the
 * task.
 */
package com.talbebex.notchbatterybar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import u0.a_2;

public class SplashActivity extends Activity
{

    /**
     * Static, so the field holds whichever preferences object was assigned last.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public int gmCheck = 0;
    public String gmValue;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);


        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean firstStart = prefs.getBoolean("is_first_time", true);
        if (firstStart) {
            prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            gmValue = prefs.getString("gm", "");
            // gmCheck starts at 0, so a missing or empty "gm" is seeded with "0".
            if (gmCheck == 0 && gmValue.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gm", "0");
                editor.commit();
                gmValue = prefs.getString("gm", "");
            }

            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnectedOrConnecting()) {

            } else {
                try {
                    if (gmValue.equals("0")) {
                        new a_2(getApplicationContext()).execute(getString(R.string.app_name));

                        prefsEditor = prefs.edit();
                        prefsEditor.putString("gm", "1");
                        prefsEditor.commit();
                    }
                } catch (Exception e) {

                }
            }
            // commit writes synchronously, before the delayed switch to the main screen.
            prefs.edit().putBoolean("is_first_time", false).commit();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The no-argument Handler posts to the current thread's looper, here the main thread,
        // after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                Intent mainIntent = new Intent(SplashActivity.this, ActivityMain.class);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, 3000);
    }




}
