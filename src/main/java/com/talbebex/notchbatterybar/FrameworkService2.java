/*
 * Runs a background service that adds two full-screen overlay windows: a custom view that paints
 * filled shapes over the screen corners and a notch area, and an inflated layout whose text view
 * shows the battery percentage. onCreate reads the shape settings from the "MyShare" preferences
 * but adds the overlays only when the stored "Permission" flag is true; otherwise notchView stays
 * null, and onStartCommand and onDestroy check that before touching any window. onStartCommand
 * takes action strings such as UpdateColor, UpdateRadius, UpdateHorizontalBonus, UpdateCheckbox
 * and Off, changes the shared fields, then invalidates the view so that draw repaints from them. A
 * battery broadcast receiver rewrites the percentage text each time the battery state changes.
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
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FrameworkService2 extends Service
{
    /**
     * Corner radius in pixels used by draw for each enabled corner; the arcs use a box of twice
     * this size, so 60 spans 120 pixels. Loaded from "radius" with default 60 and written back by
     * saveSettings.
     */
    public int radius;
    /**
     * Notch cover widening setting; draw subtracts 60 from it, so the default 60 keeps the
     * computed cover size and 80 widens each side by 20 pixels.
     */
    public int horizontalBonus;
    /**
     * Stays null unless onCreate found the permission flag set, so null means neither overlay was
     * added.
     */
    public NotchView notchView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Comes from the same WINDOW_SERVICE as windowManager, but is used only for notchView.
     */
    public WindowManager notchWindowManager;
    public SharedPreferences prefs;
    public String channelId = "my_channel";
    public LinearLayout meterLayout;
    /**
     * Per-corner switches from keys LB, LT, RB and RT; draw paints a corner only while its value
     * is 0, so any nonzero value skips it.
     */
    public int bottomLeftCorner, topLeftCorner, bottomRightCorner, topRightCorner;
    /**
     * Recomputed by draw as horizontalBonus - 60 before each use.
     */
    public int horizontalOffset;
    /**
     * Holds the canvas passed to the most recent draw call.
     */
    public Canvas canvas;
    /**
     * ARGB fill colour for every shape in draw; 0 is fully transparent, so shapes painted with it
     * cannot be seen.
     */
    public int color;


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver batteryReceiver = new BatteryReceiver();

    /**
     * Inner class so onReceive can reach the service's fields and context.
     */
    public class BatteryReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            prefs = getApplicationContext().getSharedPreferences(
                    "MyPref",
                    Context.MODE_PRIVATE);
            Log.d("TTTTTTTTTTT", "" + "TTTTTTT" + prefs.getInt("Themes1", 0));

            // The raw level gets a percent sign, so 57 becomes "57%"; an intent without the extra
            // shows "0%".
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            String percentage = String.valueOf(level);
            batteryText.setText(percentage+"%");
        }
    }
    /**
     * Static, so it points at the text view found by the most recently created service instance.
     */
    public static TextView batteryText;

    /**
     * On Android 8.0 and later, creates the notification channel and makes the service foreground
     * with notification id 1; on older versions nothing happens. Creating a channel whose id
     * already exists does not add a second one.
     */
    public void startForegroundNotification()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationManager.createNotificationChannel(channel);

            Notification.Builder notificationBuilder = new Notification.Builder(this, channelId);
            notificationBuilder.setContentTitle("Battery Notch");
            notificationBuilder.setContentText("Battery Notch running in background");
            notificationBuilder.setSmallIcon(R.drawable.logo);

            Notification notification = notificationBuilder.build();
            startForeground(1, notification);
        }
    }

    /**
     * Inflates the battery layout and registers the receiver on every creation; only when the
     * stored Permission flag is true does it load shape settings, build notchView, add both
     * overlays and then start or leave foreground mode based on the stored state.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        /// METER VIEW
        float scale = this.getResources().getDisplayMetrics().density;
        // 25 dp in pixels, rounded up: at density 2.75 this is ceil(68.75) = 69.
        int dpAsPixels = (int) Math.ceil(25 * scale);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        meterLayout= (LinearLayout) inflater.inflate(R.layout.meterview123, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // These first parameters are replaced by a new object once the permission check passes,
        // before any view is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 280, PixelFormat.TRANSLUCENT);
            Log.d("sss", "");
        }
        else
        {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 280, PixelFormat.TRANSLUCENT);
            Log.d("sss1", "");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        layoutParams.width = 0;

        layoutParams.height = 100;


        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        layoutParams.gravity = 100;
        layoutParams.format = PixelFormat.TRANSLUCENT;

         batteryText = meterLayout.findViewById(R.id.tv_batter);
        prefs = getApplicationContext().getSharedPreferences(
                "MyPref",
                Context.MODE_PRIVATE);
        // Registered after batteryText is found, because ACTION_BATTERY_CHANGED is a sticky
        // broadcast and onReceive can run with the current state right after registration.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Log.d("TTTTTTTTTTT", "" + "TTTTTTT"+prefs.getInt("Themes1",0));

        Log.d("TanTan", "Init Framework Service");

        // "MyShare" holds the overlay settings and is a separate file from "MyPref".
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        boolean permission_granted = sharedPref.getBoolean("Permission", false);

        if (permission_granted)
        {
            Log.d("TanTan", "handleStart");

            notchWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);

            int state = sharedPref1.getInt("state", -1);
            int col;
            // State 2 with any nonzero stored colour forces 0, a transparent fill; otherwise the
            // stored colour is used, defaulting to opaque black. With state 2 and a stored 0, both
            // branches give 0.
            if (state == 2 && sharedPref1.getInt("color", 0xFF000000) != 0)
                col = 0;
            else col = sharedPref1.getInt("color", 0xFF000000);

            color = col;
            radius = sharedPref1.getInt("radius", 60);
            // The default 60 gives draw an offset of 0.
            horizontalBonus = sharedPref1.getInt("horizontalBonus", 60);

            SharedPreferences sharedPref2 = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
            // Missing keys default to 0, so with nothing stored all four corners are painted.
            bottomLeftCorner = sharedPref2.getInt("LB", 0);
            topLeftCorner = sharedPref2.getInt("LT", 0);
            bottomRightCorner = sharedPref2.getInt("RB", 0);
            topRightCorner = sharedPref2.getInt("RT", 0);

            notchView = new NotchView(this);

            // A new parameter object replaces the earlier one; top-left gravity with x and y at 0
            // pins the window to the screen origin.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 280, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 0;

            // validate API and set relevant params
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                layoutParams.flags = 264168;
            }
            // This later block sets the final values: TYPE_APPLICATION_OVERLAY on Android 8.0 and
            // later, which is the overlay type apps must use there, and TYPE_SYSTEM_OVERLAY before
            // it, with both sizes MATCH_PARENT. The flags end as 280 on every version, the same
            // value the constructor received.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            else layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                layoutParams.flags = 280;
            }

            // Both overlays share this one parameter object, so every later updateViewLayout call
            // for either view passes the same full-screen settings.
            notchWindowManager.addView(notchView, layoutParams);
            windowManager.addView(meterLayout, layoutParams);

            // State 1 makes the service foreground; any other state cancels notification 101 and
            // leaves foreground mode, and stopForeground(true) also removes the foreground
            // notification.
            if (getApplicationContext().
                    getSharedPreferences("MyShare", Context.MODE_PRIVATE).
                    getInt("state", 0) == 1)
            {
                startForegroundNotification();
            }
            else
            {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(101); // Cancel the notification using the assigned ID
                stopForeground(true);
            }
        }
    }

    /**
     * Only one of the three Update actions runs per intent. StartService, Off and UpdateCheckbox
     * are checked on their own, and every action except UpdateCheckbox, Off included, reaches the
     * state check that can start the foreground notification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        boolean permission_granted = sharedPref.getBoolean("Permission", false);

        // Null intents, empty actions, a missing permission flag and overlays that onCreate did
        // not add skip every update but still reach the return below.
        if (intent == null || intent.getAction() == null || intent.getAction().equals("") || !permission_granted || notchView == null)
        {

        }
        else
        {
            // get new color data
            if ((intent.getAction()).compareTo("UpdateColor") == 0)
            {
                Log.d("TanTan", "UpdateColor");
                // -100 marks a missing Color extra and falls back to the stored colour; an intent
                // that really carries -100 takes the same path.
                int col = intent.getIntExtra("Color", -100);
                if (col == -100) color = sharedPref.getInt("color", 0xFF000000);
                else color = col;
                // invalidate schedules a new draw from the updated field, and saveSettings then
                // stores colour, radius and horizontalBonus together.
                notchView.invalidate();
                notchWindowManager.updateViewLayout(notchView, layoutParams);
                saveSettings();
            }
            else if ((intent.getAction()).compareTo("UpdateRadius") == 0)
            {
                Log.d("TanTan", "UpdateRadius");
                // -200 marks a missing Radius extra and falls back to the stored radius, default
                // 60.
                int temp = intent.getIntExtra("Radius", -200);
                if (temp == -200) radius = sharedPref.getInt("radius", 60);
                else radius = temp;
                notchView.invalidate();
                notchWindowManager.updateViewLayout(notchView, layoutParams);
                saveSettings();
            }
            else if ((intent.getAction()).compareTo("UpdateHorizontalBonus") == 0)
            {
                int temp = intent.getIntExtra("HorizontalBonus", -201);
                // This runs before the missing-extra check, so a missing extra briefly leaves -201
                // - 60 = -261 here; draw recomputes the offset from horizontalBonus before using
                // it.
                horizontalOffset = temp - 60;
                Log.d("TanTan", "UpdateHorizontalBonus===" + temp);
                if (temp == -201) horizontalBonus = sharedPref.getInt("horizontalBonus", 60);
                else horizontalBonus = temp;
                notchView.invalidate();
                notchWindowManager.updateViewLayout(notchView, layoutParams);
                saveSettings();
            }
            // Only logs; the request then goes on to the state check below.
            if ((intent.getAction()).compareTo("StartService") == 0)
            {
                Log.d("TanTan", "StartService");
            }
            if ((intent.getAction()).compareTo("Off") == 0)
            {
                Log.d("TanTan", "Off");
                // Saved before the colour is set to 0, so the stored colour keeps the user's value
                // rather than the transparent one.
                saveSettings();
                // A colour of 0 makes every shape transparent while the windows are still
                // attached.
                color = 0;
                notchView.invalidate();
                notchWindowManager.updateViewLayout(notchView, layoutParams);
                windowManager.updateViewLayout(meterLayout, layoutParams);
                stopService(intent);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(101); // Cancel the notification using the assigned ID
                stopForeground(true);
            }
            // user has toggled ON/OFF a corner
            if ((intent.getAction()).compareTo("UpdateCheckbox") == 0)
            {
                Log.d("TanTan", "UpdateCheckbox");

                // Corner values come from storage, not from intent extras, and saveSettings does
                // not write them.
                SharedPreferences sharedPref2 = this.getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
                bottomLeftCorner = sharedPref2.getInt("LB", 0);
                topLeftCorner = sharedPref2.getInt("LT", 0);
                bottomRightCorner = sharedPref2.getInt("RB", 0);
                topRightCorner = sharedPref2.getInt("RT", 0);

                notchView.invalidate();
                notchWindowManager.updateViewLayout(notchView, layoutParams);
            }
            else
            {
                if (getApplicationContext().
                        getSharedPreferences("MyShare", Context.MODE_PRIVATE).
                        getInt("state", 0) == 1)
                {
                    startForegroundNotification();
                }
            }
        }

        // Only the first start request of this instance uses the default return value, which is
        // START_STICKY for current SDK targets; each later request returns START_NOT_STICKY. The
        // value from the latest call decides whether the system recreates the service after
        // killing it.
        if (startId == 1)
        {
            return super.onStartCommand(intent, flags, startId);
        }
        else
        {
            return START_NOT_STICKY;
        }
    }

    /**
     * commit writes synchronously; the corner switches are not part of this write.
     */
    public void saveSettings()
    {
        SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("MyShare", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref1.edit();
        editor.putInt("color", color);
        editor.putInt("radius", radius);
        editor.putInt("horizontalBonus", horizontalBonus);
        editor.commit();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not offered; clients can only start the service.
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Called without a check because onCreate registers the receiver on every path.
        unregisterReceiver(batteryReceiver);

        // notchView is non-null only when both views were added in the same block, so meterLayout
        // is removed under the same check.
        if (notchView != null)
        {
            notchWindowManager.removeView(notchView);
            windowManager.removeView(meterLayout);
            Log.d("TanTan", "Remove view");
        }
    }

    // Custom view to hold draw objects for screen border and notch cover

    public class NotchView extends View
    {
        /**
         * Stays 0 when the platform resource is missing, which gives the notch cover zero height.
         */
        public int statusBarHeight=0;
        public Paint paint = null;

        /**
         * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
         * when it does not exist.
         */
        public NotchView(Context context)
        {
            super(context);
            paint = new Paint();

            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }

        }

        /**
         * Repaints every shape from the service fields on each pass, so changing a field and
         * calling invalidate is enough to update the overlay.
         */
        @Override
        @SuppressLint("WrongConstant")
        public void draw(Canvas canvas)
        {


            Log.d("TanTan", "DRAW");
            super.draw(canvas);
            FrameworkService2.this.canvas = canvas;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            Path path = new Path();


            prefs = getApplicationContext().getSharedPreferences(
                    "MyPref",
                    Context.MODE_PRIVATE);
            Log.d("TTTTTTTTTTT", "" + "TTTTTTT"+prefs.getInt("Themes1",0));

            // getOrientation returns the display rotation; portrait and upside-down portrait share
            // one layout, with the cover centred along the top edge.
            if(notchWindowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_0 ||
                    notchWindowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_180)
            {
                Log.d("TanTan", "ROTATION_0");
                horizontalOffset=horizontalBonus-60;

                // With a width of 1080: padding = 67, notchStart = 360 - 67 = 293 and notchEnd =
                // 720 + 67 = 787; a horizontalBonus of 80 gives an offset of 20, so the cover
                // spans 273 to 807.
                int padding = viewWidth / 16;
                int notchStart = (viewWidth / 3) - padding;
                int notchEnd = ((viewWidth * 2) / 3) + padding;

                // The rectangle runs from -statusBarHeight to +statusBarHeight, so only its lower
                // half is on screen and only its bottom corners show the 50-pixel rounding.
                RectF coverRect1 = new RectF(notchStart-horizontalOffset, -statusBarHeight, notchEnd+horizontalOffset, statusBarHeight);
                canvas.drawRoundRect(coverRect1, 50f, 50f, paint);

                // A small 20-pixel fillet made of a line and a quarter arc sits at each outer end
                // of the cover.
                path.moveTo((notchStart-20)-horizontalOffset, 0);
                path.lineTo(notchStart-horizontalOffset, 0);
                path.arcTo(new RectF((notchStart-20)-horizontalOffset, 0, (notchStart)-horizontalOffset, 20), 0, -90);
                canvas.drawPath(path, paint);

                path.moveTo(notchEnd+horizontalOffset, 0);
                path.lineTo((notchEnd+20)+horizontalOffset, 0);
                path.arcTo(new RectF((notchEnd)+horizontalOffset, 0, (notchEnd+20)+horizontalOffset, 20), -90, -90);
                canvas.drawPath(path, paint);
            }

            // Same arithmetic as portrait, but taken along the view height with the cover on the
            // left edge at x = 0.
            if(notchWindowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_90)
            {
                Log.d("TanTan", "ROTATION_90");
                horizontalOffset=horizontalBonus-60;

                int padding = viewHeight / 16;
                int notchStart = (viewHeight / 3) - padding;
                int notchEnd = ((viewHeight * 2) / 3) + padding;

                RectF coverRect1 = new RectF(-statusBarHeight, notchStart-horizontalOffset, statusBarHeight, notchEnd+horizontalOffset);
                canvas.drawRoundRect(coverRect1, 50f, 50f, paint);

                path.moveTo(0, (notchStart-20)-horizontalOffset);
                path.lineTo(0, (notchStart)-horizontalOffset);
                path.arcTo(new RectF(0, (notchStart-20)-horizontalOffset, 20, (notchStart)-horizontalOffset), 90, 90);
                canvas.drawPath(path, paint);

                path.moveTo(0, notchEnd+horizontalOffset);
                path.lineTo(0, (notchEnd+20)+horizontalOffset);
                path.arcTo(new RectF(0, (notchEnd)+horizontalOffset, 20, (notchEnd+20)+horizontalOffset), 180, 90);
                canvas.drawPath(path, paint);
            }

            // Cover on the right edge; the canvas width sets x, and the rectangle extends
            // statusBarHeight past the edge so only half of it is visible.
            if(notchWindowManager.getDefaultDisplay().getOrientation() == Surface.ROTATION_270)
            {
                Log.d("TanTan", "ROTATION_270");
                int width = canvas.getWidth();
                horizontalOffset=horizontalBonus-60;

                int padding = viewHeight / 16;
                int notchStart = (viewHeight / 3) - padding;
                int notchEnd = ((viewHeight * 2) / 3) + padding;

                RectF coverRect1 = new RectF(width-statusBarHeight, notchStart-horizontalOffset, statusBarHeight+width, notchEnd+horizontalOffset);
                canvas.drawRoundRect(coverRect1, 50f, 50f, paint);

                path.moveTo(width, (notchStart-20)-horizontalOffset);
                path.lineTo(width, (notchStart)-horizontalOffset);
                path.arcTo(new RectF(width-20, (notchStart-20)-horizontalOffset, width, (notchStart)-horizontalOffset), 90, -90);
                canvas.drawPath(path, paint);

                path.moveTo(width, notchEnd+horizontalOffset);
                path.lineTo(width, (notchEnd+20)+horizontalOffset);
                path.arcTo(new RectF(width-20, (notchEnd)+horizontalOffset, width, (notchEnd+20)+horizontalOffset), 0, -90);
                canvas.drawPath(path, paint);
            }

            // top left curve
            if (topLeftCorner == 0)
            {
                // Each corner shape is a straight edge plus a quarter arc from a box of twice the
                // radius; with a radius of 60 the arc box is 0 to 120, and filling it covers the
                // area between the screen corner and the circle.
                path.moveTo(0, 0);
                path.lineTo(radius, 0);
                path.arcTo(new RectF(0, 0, radius * 2, radius * 2), -90, -90);
                canvas.drawPath(path, paint);
            }
            // top right curve
            if (topRightCorner == 0)
            {
                // Mirror of the top-left shape, anchored at viewWidth.
                path.moveTo(viewWidth - radius, 0);
                path.lineTo(viewWidth, 0);
                path.arcTo(new RectF(viewWidth - radius * 2, 0, viewWidth, radius * 2), 0, -90);
                canvas.drawPath(path, paint);
            }

            // bottom left curve
            if (bottomLeftCorner == 0)
            {
                // Anchored at viewHeight, so it follows the view's full height.
                path.moveTo(0, viewHeight - radius);
                path.lineTo(0, viewHeight);
                path.arcTo(new RectF(0, viewHeight - radius * 2, radius * 2, viewHeight), 90, 90);
                canvas.drawPath(path, paint);
            }
            // bottom right curve
            if (bottomRightCorner == 0)
            {
                // Uses the same box of twice the radius in the bottom-right corner.
                path.moveTo(viewWidth - radius, viewHeight);
                path.lineTo(viewWidth, viewHeight);
                path.arcTo(new RectF(viewWidth - radius * 2, viewHeight - radius * 2, viewWidth, viewHeight), 0, 90);
                canvas.drawPath(path, paint);
            }
        }
    }

}
