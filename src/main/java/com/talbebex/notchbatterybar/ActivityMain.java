/*
 * Main screen of the app. onCreate makes the window fullscreen and colors the status bar, asks for
 * overlay permission when it is missing, and seeds display preferences on first run. It also shows
 * a preview for the stored theme index and wires buttons to the rate, policy, share, theme and
 * settings screens. A receiver registered in onCreate and unregistered in onDestroy finishes the
 * activity on an "ACTION_CLOSE" broadcast. onActivityResult records a granted overlay permission
 * as "Permission" in the "MyShare" preferences. The back key asks for confirmation before
 * finishing the whole affinity.
 */
package com.talbebex.notchbatterybar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import util.AppPrefs;
import util.OverlayPermission;

public class ActivityMain extends Activity {

    /**
     * Set and registered in onCreate and unregistered in onDestroy, so this same instance must
     * stay in the field between the two calls.
     */
    public CloseReceiver closeReceiver;
    public ImageView preview_img;
    public AppPrefs prefs_helper;
    public SharedPreferences shrPrefAds;
    public SharedPreferences shrPref_theme;
    public Switch sw;
    public LinearLayout settingButton;
    public LinearLayout themeButton;

    /**
     * Each call inserts a new copy of the banner bitmap into the shared MediaStore before sharing
     * its URI. When the insert fails, only the link is shared.
     */
    public static void shareApp(ActivityMain main) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.shareapp&hl=en");
        // insertImage returns null when the insert fails; the intent then carries only the text
        // extra.
        String image = MediaStore.Images.Media.insertImage(main.getContentResolver(), BitmapFactory.decodeResource(main.getResources(), R.drawable.banner), null, null);
        if (image != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        main.startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int i2 = grantResults[1];
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    @SuppressLint({"LongLogTag", "WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setStatusBarColor exists from API 21 and only takes effect when system bar backgrounds
        // are drawn and translucent status is cleared, hence the two flag changes before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color));
        }
        this.shrPrefAds = getSharedPreferences("pref_ads", MODE_PRIVATE);
        this.shrPrefAds.getInt("ads_const", 0);
        RelativeLayout relativeLayout = findViewById(R.id.adView);
        IntentFilter intentFilter = new IntentFilter();
        // A broadcast with this custom action, from any sender, reaches CloseReceiver and closes
        // this screen.
        intentFilter.addAction("ACTION_CLOSE");
        this.closeReceiver = new CloseReceiver();
        registerReceiver(this.closeReceiver, intentFilter);
        this.preview_img = findViewById(R.id.img);
        this.sw = findViewById(R.id.switch1);
        // Overlay permission is a runtime grant only from API 23. The settings screen's result
        // comes back to onActivityResult, which ignores the request code and simply checks the
        // permission again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 5469);
        }
        this.prefs_helper = new AppPrefs(this);
        // A value of -1 means the key was never written. First run therefore stores GSS_DATA_INIT
        // = 1 and GSS_DISPLAY = 0, each with its own synchronous commit.
        if (this.prefs_helper.preferences.getInt("GSS_DATA_INIT", -1) == -1) {
            SharedPreferences.Editor edit = this.prefs_helper.preferences.edit();
            edit.putInt("GSS_DATA_INIT", 1);
            edit.commit();
            SharedPreferences.Editor edit2 = this.prefs_helper.preferences.edit();
            edit2.putInt("GSS_DISPLAY", 0);
            edit2.commit();
        }
        SharedPreferences sharedPreferences2 = getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);
        SharedPreferences.Editor edit3 = sharedPreferences2.edit();
        this.shrPref_theme = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Defaults to 0 when unset. The index picks the preview drawable below.
        int theme = this.shrPref_theme.getInt("Themes1", 0);
        Log.d("TTTTTTTTTTT Main Activity", "TTTTTTT Main Activity" + theme);
        ImageView policy = findViewById(R.id.policy);
        ImageView rate = findViewById(R.id.rate);
        ImageView share = findViewById(R.id.share);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A market URI is opened by a store app if one is installed. Without one,
                // startActivity throws ActivityNotFoundException, which is caught so a toast
                // appears instead of a crash.
                Uri parse = Uri.parse("market://details?id=" + ActivityMain.this.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                try {
                    ActivityMain.this.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(ActivityMain.this.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityMain.this.startActivity(new Intent(ActivityMain.this.getApplicationContext(), WebActivity.class));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityMain.shareApp(ActivityMain.this);
            }
        });
        // Index n from 0 to 7 shows drawable theme(n+1)_100; for example, 3 shows theme4_100. Any
        // other value keeps the image set by the layout.
        if (theme == 0) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme1_100));
        } else if (theme == 1) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme2_100));
        } else if (theme == 2) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme3_100));
        } else if (theme == 3) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme4_100));
        } else if (theme == 4) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme5_100));
        } else if (theme == 5) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme6_100));
        } else if (theme == 6) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme7_100));
        } else if (theme == 7) {
            this.preview_img.setImageDrawable(getResources().getDrawable(R.drawable.theme8_100));
        }
        LinearLayout linearLayout = findViewById(R.id.lnl_main_on_off);
        edit3.commit();
        getIntent().getStringExtra("id");
        int i2 = sharedPreferences2.getInt("LB", 0);
        int i3 = sharedPreferences2.getInt("LT", 0);
        int i4 = sharedPreferences2.getInt("RT", 0);
        int i5 = sharedPreferences2.getInt("RB", 0);
        int i6 = this.prefs_helper.preferences.getInt("GSS_DISPLAY", -1);
        this.themeButton = findViewById(R.id.btn_notch_theme);
        this.settingButton = findViewById(R.id.btn_notch_setting);
        // Both buttons open screens with a plain explicit intent; nothing is passed to them or
        // expected back.
        this.themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityMain.this.startActivity(new Intent(ActivityMain.this, MainThemeActivity.class));
            }
        });
        this.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityMain.this.startActivity(new Intent(ActivityMain.this, MainSetting2.class));
            }
        });
        // The switch only changes preview visibility. INVISIBLE keeps the preview's layout space
        // while hidden.
        this.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ActivityMain.this.preview_img.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result data and request code are not used; only the current permission state
        // matters. This method writes "Permission" only as true, so a later revocation is not
        // recorded here.
        if (OverlayPermission.canDrawOverlays(this)) {
            SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE).edit();
            edit.putBoolean("Permission", true);
            edit.commit();
            getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE).getBoolean("Permission", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE).getBoolean("Permission", false);
        // The change listener runs only when the checked state actually changes. Each resume
        // therefore makes the preview visible again if the user switched it off.
        this.sw.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Are You Sure to Exit?");
        // With a cancelable dialog the back key closes it without exiting.
        dialogBuilder.setCancelable(true);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Finishes this activity and every activity below it in the current task that
                // shares its affinity, not just this screen.
                ActivityMain.this.finishAffinity();
            }
        };
        dialogBuilder.setPositiveButton("Yes", onClickListener);
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        dialogBuilder.setNegativeButton("No", onClickListener2);
        dialogBuilder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must pair with registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.closeReceiver);
    }

    /**
     * As an inner class it holds the enclosing activity, which lets onReceive finish that exact
     * instance.
     */
    public class CloseReceiver extends BroadcastReceiver {
        public CloseReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            // finish() closes only this activity, unlike the exit dialog, which uses
            // finishAffinity.
            if (intent.getAction().equals("ACTION_CLOSE")) {
                ActivityMain.this.finish();
            }
        }
    }
}
