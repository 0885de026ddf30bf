/*
 * Keeps a battery readout drawn over other apps. A started service inflates a layout holding an
 * image and a percentage text, and a battery-change receiver swaps the image and text style based
 * on charge level and the theme index saved in the "MyPref" file. Other settings live in the
 * "MyShare" file: onCreate adds the overlay views only when its "Permission" flag is true, and
 * loads color, radius and horizontalBonus from it. onStartCommand takes action strings that change
 * those fields, refresh the overlay and write them back through savePreferences, while "state"
 * decides whether a foreground notification is shown. onDestroy unregisters the receiver and
 * removes the views when they were added.
 */
package com.talbebex.notchbatterybar;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FrameworkService1 extends Service {

    /**
     * One id is used both to create the channel and to build the notification, so the two always
     * match.
     */
    public String channelId = "my_channel";
    /**
     * ARGB colour handed to the paint in draw. A value of 0 is fully transparent, which is how
     * state 2 and the "Off" action blank the overlay.
     */
    public int color;
    public int horizontalBonus;
    /**
     * Stays null unless onCreate saw "Permission" true; onStartCommand and onDestroy both test it
     * before touching the views.
     */
    public OverlayView overlayView;
    /**
     * Set on every draw pass to the canvas the view was last drawn with.
     */
    public Canvas canvas;
    public int radius;
    /**
     * Always points at the "MyPref" file here, because the constructor-free assignments in
     * onCreate, draw and onReceive all open that file; "MyShare" is read through locals instead.
     */
    public SharedPreferences prefs;
    /**
     * Both managers come from getSystemService(WINDOW_SERVICE) on this service, so they refer to
     * the same window manager; overlayWindowManager is assigned only on the permission path.
     */
    public WindowManager overlayWindowManager, notchWindowManager;
    public LinearLayout notchLayout;
    /**
     * When "Permission" is true, onCreate replaces this object, and both views are added and later
     * updated with that same shared instance.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Created with the service instance, registered in onCreate and unregistered in onDestroy, so
     * exactly one registration spans the service's life.
     */
    public BroadcastReceiver receiver = new BatteryReceiver();
    /**
     * Full-screen view that is refreshed through invalidate from onStartCommand whenever color,
     * radius or horizontalBonus change.
     */
    public class OverlayView extends View {
        public Paint paint = null;

        @SuppressLint("WrongConstant")
        public OverlayView(Context context) {
            super(context);
            paint = new Paint();
            Resources res = context.getResources();
            // getIdentifier returns 0 when no such resource exists, which the positive check below
            // guards against.
            int stringId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (stringId > 0) {
                res.getDimensionPixelSize(stringId);
            }
        }
        @Override
        @SuppressLint("WrongConstant")
        public void draw(Canvas c) {
            Log.d("TanTan", "DRAW");
            // super.draw must run first so the view's own background and children are drawn before
            // the paint is set up.
            super.draw(c);
            canvas = c;
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            // The outer color field is read on each pass, so a new color takes effect once
            // invalidate triggers another draw.
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            Path path = new Path();
            // draw runs on every invalidate, so the theme index is re-read from "MyPref" each time
            // the overlay is redrawn.
            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            Log.d("TTTTTTTTTTT","TTTTTTT"+prefs.getInt("Themes1",0));

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Converts 25 dp to pixels, rounding up; at a density of 2.75 this is ceil(68.75) = 69.
        int curveSize = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the layout becomes the root of its own window when
        // added to the window manager.
        notchLayout = (LinearLayout) inflater.inflate(R.layout.meterview12, null);
        notchWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        String id;
        //Add a new WindowManager LayoutParams to the notchLayout
        if(Build.VERSION.SDK_INT>=28){

            // Both branches build identical parameters and differ only in the tag logged below.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT
            );
            id="sss";
        }
        else{
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT
            );
            id="sss1";
        }
        Log.d(id,"");

        // Below API 28 the type is switched to TYPE_SYSTEM_ERROR; from 28 on it stays
        // TYPE_SYSTEM_OVERLAY.
        if(Build.VERSION.SDK_INT < 28) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // Multiplying by 0 gives a width of 0 whatever the density, for example 69 * 0 = 0.
        layoutParams.width = curveSize * 0;
        layoutParams.height = 100;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        layoutParams.gravity = 100;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        // These static view references must be set before the receiver is registered, since
        // onReceive writes to them straight away.
        batteryText = notchLayout.findViewById(R.id.tv_batter);
        batteryImage = notchLayout.findViewById(R.id.img);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery level at once rather than waiting for the next change.
        registerReceiver( receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Log.d("TTTTTTTTTTT","TTTTTTT"+prefs.getInt("Themes1",0));

        Log.d("TanTan", "Init Framework Service");
        // "MyShare" holds the permission flag, the display state and the saved shape settings,
        // unlike "MyPref", which holds only the theme index.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        // Views are created and added only when "Permission" is true at creation.
        // overlayView and overlayWindowManager stay null otherwise, and onDestroy relies on
        // that.
        if (preferences.getBoolean("Permission", false)) {
            Log.d("TanTan", "handleStart");
            overlayWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            // This local shadows the prefs field and reads "MyShare", not "MyPref".
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
            // In state 2 the color always ends up 0. A stored 0xFF000000 takes the first branch
            // and becomes 0, and a stored 0 is copied as 0. Any other state uses the stored color,
            // with opaque black as the default.
            if (prefs.getInt("state", -1) == 2) {
                if (prefs.getInt("color", 0xFF000000) != 0) {
                    color = 0;
                } else {
                    color = prefs.getInt("color", 0xFF000000);
                }
            } else {
                color = prefs.getInt("color", 0xFF000000);
            }

            radius = prefs.getInt("radius", 60);
            horizontalBonus = prefs.getInt("horizontalBonus", 60);
            SharedPreferences prefs_2 = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
            int dLB = prefs_2.getInt("LB", 0);
            int dLT = prefs_2.getInt("LT", 0);
            int dRB = prefs_2.getInt("RB", 0);
            int dRT = prefs_2.getInt("RT", 0);

            overlayView = new OverlayView(this);
            // Replaces the parameters built earlier, so gravity, type, size and flags below are
            // what both addView calls receive.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

            layoutParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;

            // On API 26 and later only TYPE_APPLICATION_OVERLAY is allowed for app windows drawn
            // over other apps; older releases use the system types.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // On the same condition the flags are reassigned further down, so that later value
                // is the one in force when the views are added.
                layoutParams.flags = 264168;
            }

            // The type is set a second time: below API 26 this turns the earlier TYPE_SYSTEM_ERROR
            // into TYPE_SYSTEM_OVERLAY, so that is what is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {

                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }

            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            // Overrides the WRAP_CONTENT height set above, so the window fills the screen in both
            // directions.
            layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            }

            // addView with an overlay window type throws when the app lacks permission to draw
            // over other apps; the "Permission" flag is the only check made before this call.
            overlayWindowManager.addView(overlayView, layoutParams);

            // The notch layout is added with the same parameter object as the overlay, so it also
            // gets full-screen, non-touchable placement.
            notchWindowManager.addView(notchLayout, layoutParams);
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
            // State 1 keeps the service in the foreground with a notification; any other state
            // removes the notification and leaves the service in the background.
            if (sharedPreferences.getInt("state", 0) == 1) {
                startForegroundNotification();
            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(101);
                stopForeground(true);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        // A null or empty action changes nothing, but still reaches the return at the end. Every
        // other action is handled only while "Permission" is true and onCreate added the views.
        if (intent == null || intent.getAction() == null || intent.getAction().equals("")) {
            //do nothing
        } else if (preferences.getBoolean("Permission", false) && overlayView != null) {
            // compareTo returning 0 means the action exactly matches the string, so the test is
            // case-sensitive.
            if (intent.getAction().compareTo("UpdateColor") == 0) {
                Log.d("TanTan", "UpdateColor");
                // -100 marks a missing extra, so an intent without "Color", or one carrying -100,
                // falls back to the stored color.
                color = intent.getIntExtra("Color", -100);
                if (color == -100) {
                    color = preferences.getInt("color", 0xFF000000);
                }
                overlayView.invalidate();
                // Re-submitting the unchanged parameters after invalidate pushes a window refresh
                // alongside the redraw.
                overlayWindowManager.updateViewLayout(overlayView, layoutParams);
                // Writes all three fields, not only the one that changed, so the file always
                // reflects the current in-memory values.
                savePreferences();
            } else if (intent.getAction().compareTo("UpdateRadius") == 0) {
                Log.d("TanTan", "UpdateRadius");
                // -200 is the absent marker here; if it is received, the saved radius, default 60,
                // is used.
                radius = intent.getIntExtra("Radius", -200);
                if (radius == -200) {
                    radius = preferences.getInt("radius", 60);
                }
                overlayView.invalidate();
                overlayWindowManager.updateViewLayout(overlayView, layoutParams);
                savePreferences();
            } else if (intent.getAction().compareTo("UpdateHorizontalBonus") == 0) {
                // -201 is the absent marker; for example, an intent with no "HorizontalBonus"
                // extra reloads the saved value, defaulting to 60.
                horizontalBonus = intent.getIntExtra("HorizontalBonus", -201);
                Log.d("TanTan", "UpdateHorizontalBonus===" + horizontalBonus);

                if (horizontalBonus == -201) {
                    horizontalBonus = preferences.getInt("horizontalBonus", 60);
                }
                overlayView.invalidate();
                overlayWindowManager.updateViewLayout(overlayView, layoutParams);
                savePreferences();
            }


            // These checks are separate ifs, not part of the chain above, so each action is tested
            // again here.
            if (intent.getAction().compareTo("StartService") == 0) {
                Log.d("TanTan", "StartService");
            }
            if (intent.getAction().compareTo("Off") == 0) {
                Log.d("TanTan", "Off");
                // Saving before zeroing color keeps the last visible color in "MyShare", so it can
                // be restored after "Off".
                savePreferences();
                // A color of 0 is transparent, so the overlay becomes invisible on the next draw
                // while its window stays attached.
                color = 0;
                overlayView.invalidate();
                overlayWindowManager.updateViewLayout(overlayView, layoutParams);
                notchWindowManager.updateViewLayout(notchLayout, layoutParams);
                // Asks the system to stop the service that the intent names; if this one stops,
                // onDestroy removes both views and the receiver.
                stopService(intent);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(101);
                stopForeground(true);
            }

            // Only UpdateCheckbox redraws here without touching the notification.
            if (intent.getAction().compareTo("UpdateCheckbox") == 0) {
                Log.d("TanTan", "UpdateCheckbox");
                int dLB = preferences.getInt("LB", 0);
                int dLT = preferences.getInt("LT", 0);
                int dRB = preferences.getInt("RB", 0);
                int dRT = preferences.getInt("RT", 0);

                overlayView.invalidate();
                overlayWindowManager.updateViewLayout(overlayView, layoutParams);
            } else {

                // This else pairs only with UpdateCheckbox, so every other handled action, "Off"
                // included, reaches it and shows the foreground notification again when state is
                // 1.
                if (preferences.getInt("state", 0) == 1) {
                    startForegroundNotification();
                }

            }
        }
        // The first start returns the base class result, which is a sticky mode; later starts
        // (startId 2, 3, and so on) return START_NOT_STICKY, so that value governs restarts from
        // then on.
        if (startId == 1) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            return Service.START_NOT_STICKY;
        }
    }

    /**
     * Uses commit rather than apply, so the write finishes on the calling thread before
     * onStartCommand continues.
     */
    public void savePreferences() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("color", color);
        prefsEditor.putInt("radius", radius);
        prefsEditor.putInt("horizontalBonus", horizontalBonus);
        prefsEditor.commit();
    }
    /**
     * Below API 26 nothing is posted, so the service never enters the foreground on those
     * releases.
     */
    public void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel that already exists is permitted and keeps its existing
            // importance, so repeated calls do not reset user settings.
            manager.createNotificationChannel(new NotificationChannel(channelId, "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT));

            Notification.Builder builder = new Notification.Builder(this, channelId);
            builder.setContentTitle("Battery Notch");
            builder.setContentText("Battery Notch running in background");
            builder.setSmallIcon(R.drawable.logo);
            // Promotes the service to the foreground with notification id 1; stopForeground(true)
            // elsewhere removes this notification.
            startForeground(1, builder.build());
        }
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The receiver and views belong to this service's context, so they are released here
        // before the service object is discarded.
        super.onDestroy();
        unregisterReceiver(receiver);
        // overlayView is non-null only when onCreate added both views, so this check guards
        // both removals. The receiver is always registered in onCreate, so it is unregistered
        // unconditionally.
        if (overlayView != null) {
            overlayWindowManager.removeView(overlayView);
            notchWindowManager.removeView(notchLayout);
            Log.d("TanTan", "Remove view");
        }
    }

    /**
     * Maps the theme index from "MyPref" (0 to 7) to the drawable set with the next number, and
     * the battery level to one of five buckets. The buckets are below 10, below 40, below 60,
     * below 80, and 80 or above. Padding and text colour are set only by some themes and are never
     * reset, so they keep whatever an earlier theme set.
     */
    public class BatteryReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            int theme = prefs.getInt("Themes1",0);
            Log.d("TTTTTTTTTTT","TTTTTTT"+theme);
            // A missing level extra reads as 0, which shows "0%" and selects the lowest bucket.
            int level = intent.getIntExtra( BatteryManager.EXTRA_LEVEL,0);
            batteryText.setText(level + "%");
            // Each condition pairs a bucket with a theme; for example, level 45 with theme 2 fails
            // every earlier test and first matches level below 60 with theme 2, giving theme3_60
            // with white text.
            if(level<10 && theme == 0 ){
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme1_20));
                // Only this bucket of theme 0 sets padding, so other theme 0 levels keep whatever
                // padding was set last.
                batteryText.setPadding(10, 10, 10, 10);
            }
            else if(level<40 && theme == 0)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme1_40));

            }
            else if(level<60 && theme == 0)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme1_60));

            }
            else if(level< 80 && theme == 0)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme1_80));

            }
            else if(level>=80 && theme == 0)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme1_100));

            }
            else if(level<10 && theme == 1)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme2_20));

            }
            else if(level<40 && theme == 1)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme2_40));

            }
            else if(level<60 && theme == 1)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme2_60));

            }
            else if(level< 80 && theme == 1)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme2_80));

            }
            else if(level>=80 && theme == 1)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme2_100));

            }
            else if(level<10 && theme == 2)
            {
                // Theme 2 sets padding and white text in every bucket, so switching to it always
                // restyles the text fully.
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme3_20));
                batteryText.setPadding(0, 12, 10, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));

            }
            else if(level<40 && theme == 2)
            {
                batteryText.setPadding(0, 12, 10, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme3_40));

            }
            else if(level<60 && theme == 2)
            {
                batteryText.setPadding(0, 12, 10, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme3_60));

            }
            else if(level< 80 && theme == 2)
            {
                batteryText.setPadding(0, 12, 10, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme3_80));

            }
            else if(level>=80 && theme == 2)
            {
                batteryText.setPadding(0, 12, 10, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme3_100));

            }
            else if(level<10 && theme == 3)
            {
                // Theme 3 sets padding but never text colour, so the colour from any earlier theme
                // remains.
                batteryText.setPadding(20, 5, 0, 0);
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme4_20));

            }
            else if(level<40 && theme == 3)
            {
                batteryText.setPadding(20, 5, 0, 0);
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme4_40));

            }
            else if(level<60 && theme == 3)
            {
                batteryText.setPadding(20, 5, 0,0);
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme4_60));

            }
            else if(level< 80 && theme == 3)
            {
                batteryText.setPadding(20, 5, 0, 0);
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme4_80));

            }
            else if(level>=80 && theme == 3)
            {
                batteryText.setPadding(20, 5, 0, 0);
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme4_100));

            }
            else if(level<10 && theme == 4)
            {
                batteryText.setPadding(15, 5, 0, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));

                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme5_20));

            }
            else if(level<40 && theme == 4)
            {
                batteryText.setPadding(15, 5, 0, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));

                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme5_40));

            }
            else if(level<60 && theme == 4)
            {
                batteryText.setPadding(15, 5, 0, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));

                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme5_60));

            }
            else if(level< 80 && theme == 4)
            {
                batteryText.setPadding(15, 5, 0, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));

                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme5_80));

            }
            else if(level>=80 && theme == 4)
            {
                batteryText.setPadding(15, 5, 0, 0);
                batteryText.setTextColor(Color.parseColor("#ffffff"));

                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme5_100));

            }
            else if(level<10 && theme == 5)
            {
                // Theme 5 sets dark blue text but no padding, so the padding from an earlier theme
                // is kept.
                batteryText.setTextColor(Color.parseColor("#00008b"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme6_20));
            }
            else if(level<40 && theme == 5)
            {
                batteryText.setTextColor(Color.parseColor("#00008b"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme6_40));

            }
            else if(level<60 && theme == 5)
            {
                batteryText.setTextColor(Color.parseColor("#00008b"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme6_60));

            }
            else if(level< 80 && theme == 5)
            {
                batteryText.setTextColor(Color.parseColor("#00008b"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme6_80));

            }
            else if(level>=80 && theme == 5)
            {
                batteryText.setTextColor(Color.parseColor("#00008b"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme6_100));
            }
            else if(level<10 && theme == 6)
            {
                // Theme 6 changes only the image, leaving padding and text colour as an earlier
                // theme left them.
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme7_20));
            }
            else if(level<40 && theme == 6)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme7_40));

            }
            else if(level<60 && theme == 6)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme7_60));

            }
            else if(level< 80 && theme == 6)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme7_80));

            }
            else if(level>=80 && theme == 6)
            {
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme7_100));
            }
            else if(level<10 && theme == 7)
            {
                // Theme 7 sets white text only; a theme index above 7 matches no branch, so only
                // the text changes and the previous image stays.
                batteryText.setTextColor(Color.parseColor("#ffffff"));

                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme8_20));
            }
            else if(level<40 && theme == 7)
            {
                batteryText.setTextColor(Color.parseColor("#ffffff"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme8_40));

            }
            else if(level<60 && theme == 7)
            {
                batteryText.setTextColor(Color.parseColor("#ffffff"));

                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme8_60));

            }
            else if(level< 80 && theme == 7)
            {
                batteryText.setTextColor(Color.parseColor("#ffffff"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme8_80));

            }
            else if(level>=80 && theme == 7)
            {
                batteryText.setTextColor(Color.parseColor("#ffffff"));
                batteryImage.setImageDrawable(getResources().getDrawable(R.drawable.theme8_100));
            }
        }

    }

    /**
     * Static, so these references outlive any single service instance; each onCreate reassigns
     * them to the newly inflated layout before the receiver uses them.
     */
    public static ImageView batteryImage;
    public static TextView batteryText;
}
