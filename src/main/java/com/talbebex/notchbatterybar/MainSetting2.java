/*
 * Runs a settings screen for the overlay drawn by FrameworkService2. It reads the saved colour,
 * radius, horizontal length, opacity, on/off state and four corner flags from the "MyShare"
 * preferences. It shows them in a colour wheel, two seek bars, sixteen preset swatches, a switch
 * and four checkboxes, and sends each change on to the service. Every message reuses the one
 * serviceIntent: the sender sets an action such as "UpdateColor" or "UpdateRadius", may add an
 * extra, then calls notifyService, which sends nothing until "Permission" is stored as true.
 * serviceState gates colour and seek-bar updates, so they reach the service only while it is on.
 * If overlay permission is missing, the screen opens the system overlay settings and handles the
 * answer in onActivityResult.
 */
package com.talbebex.notchbatterybar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.talbebex.notchbatterybar.larswerkman.holocolorpicker.ColorPicker;
import com.talbebex.notchbatterybar.larswerkman.holocolorpicker.OpacityBar;
import com.talbebex.notchbatterybar.larswerkman.holocolorpicker.ValueBar;

import util.AppPrefs;
import util.OverlayPermission;
import helper.PermissionCancelListener;
import helper.PermissionOkListener;

import util.ViewUtil;

public class MainSetting2 extends Activity implements ColorPicker.OnColorChangedListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The one intent used for every message to FrameworkService2. Each sender overwrites its
     * action and may add an extra, so extras from earlier messages stay on it. For example, a
     * "Color" extra put by onColorChanged is still there when "UpdateRadius" is sent later.
     */
    public Intent serviceIntent;
    /**
     * Editor for the "MyShare" preferences, made in onCreate. Other methods open their own editors
     * instead of reusing this one.
     */
    public SharedPreferences.Editor prefsEditor;
    public SeekBar horizontalSeekBar;
    public Switch optionSwitch;
    /**
     * Each label shows its seek bar's progress divided by ten in integer arithmetic, so progress
     * 65 shows as "6".
     */
    public TextView radiusText, horizontalText;

    public ColorPicker colorPicker;
    public OpacityBar opacityBar;
    public ValueBar valueBar;

    public SeekBar radiusSeekBar;
    public LinearLayout settingLayout;
    /**
     * Set to 1 while the overlay is on and 2 after it is turned off. It is 0 until onCreate reads
     * "state", and any value other than 1 stops onColorChanged and onStopTrackingTouch from
     * sending anything.
     */
    public int serviceState;
    /**
     * Preset colours in swatch order: index 0 belongs to swatch1 and index 15 to swatch16.
     * applyColor and the second switch in onClick both rely on this pairing, so reordering the
     * array needs matching changes in both places.
     */
    public String[] colorHexes = {"#33b5e5", "#aa66cc", "#99cc00", "#fe4444", "#ff8800",
            "#9933cc", "#e58586", "#fe5da3", "#67b869", "#0284fe", "#ffbb33", "#cc0000", "#669900", "#cccccc", "#d4a88d",
            "#7948ef"};
    /**
     * Sixteen preset buttons, each bound to R.id.colorN and given the drawable R.drawable.colorN
     * when it is reset.
     */
    public ImageView swatch1, swatch2, swatch3, swatch4, swatch5, swatch6, swatch7, swatch8, swatch9, swatch10,
            swatch11, swatch12, swatch13, swatch14, swatch15, swatch16;
    /**
     * Corner toggles whose checked state is stored inverted as 0 (checked) or 1 (unchecked) under
     * "LT", "LB", "RT" and "RB".
     */
    public CheckBox leftTopCheck, leftBottomCheck, rightTopCheck, rightBottomCheck;
    /**
     * themePrefs opens "MyPref" and adPrefs opens "pref_ads". onCreate reads one int from each,
     * and neither value is used after that.
     */
    public SharedPreferences themePrefs, adPrefs;
    /**
     * Wrapper over a preferences object. onCreate uses it only for the "GSS_DATA_INIT" and
     * "GSS_DISPLAY" keys.
     */
    public AppPrefs displayPrefs;
    /**
     * In-memory copies of the four corner flags, using the same 0 = checked, 1 = unchecked coding
     * as the stored keys. onCreate loads them and onCheckedChanged keeps them in step with each
     * write.
     */
    public int leftBottomState, leftTopState, rightTopState, rightBottomState;

    /**
     * Back, and the back image set up in onCreate, both end here. ExitHelper.onExit runs first,
     * then finish closes the activity. The service is not stopped on this path.
     */
    @Override
    public void onBackPressed() {
       ExitHelper.onExit();
       finish();
    }

    /**
     * Builds the screen in an order the listeners depend on. First it runs the first-run setup and
     * starts the service or asks for permission. Then it binds views, registers listeners,
     * restores the saved values, handles a "turnOff" request, and finally restores the corner
     * checkboxes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        // Reads "ads_const" with a default of 0 and looks up the ad container. Neither is used
        // further in this method.
        adPrefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        int ads = adPrefs.getInt("ads_const", 0);
        final RelativeLayout mainAdLayout = findViewById(R.id.adView);
        ImageView backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        themePrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // This editor on "MyPref" is replaced at the first-run step below before it writes
        // anything.
        SharedPreferences.Editor editor = themePrefs.edit();
        int themeInt=  themePrefs.getInt("Themes1",0);
        Log.d("TTTTTTTTTTT","TTTTTTT"+themeInt);
        displayPrefs = new AppPrefs(this);
        // "GSS_DATA_INIT" is -1 only before the first run. It is set to 1 and "GSS_DISPLAY" to 0
        // in two separate commits, so this block runs once per install.
        if (displayPrefs.preferences.getInt("GSS_DATA_INIT", -1) == -1) {
            editor = displayPrefs.preferences.edit();
            editor.putInt("GSS_DATA_INIT", 1);
            editor.commit();
            editor = displayPrefs.preferences.edit();
            editor.putInt("GSS_DISPLAY", 0);
            editor.commit();
        }
        // "MyShare" is the store shared with every other method here: colour, radius, horizontal
        // bonus, opacity, state, permission and corner flags.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);
        serviceIntent = new Intent(MainSetting2.this, FrameworkService2.class);
        serviceIntent.setAction("StartService");

        // With overlay permission, the service starts with action "StartService", and "Permission"
        // is stored so that later notifyService calls are allowed through.
        if (OverlayPermission.canDrawOverlays(MainSetting2.this)) {
            startService(serviceIntent);
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("Permission", true);
            prefsEditor.commit();
        } else {
            // Without permission, "Permission" stays unset (false by default), so notifyService
            // drops every message until onActivityResult stores true.
            requestOverlayPermission(1234);
        }

        colorPicker = findViewById(R.id.colorPicker);
        opacityBar = findViewById(R.id.seekbarOpacity);
        valueBar = findViewById(R.id.seekbarColor);
        radiusSeekBar = findViewById(R.id.radius);
        radiusText = findViewById(R.id.textRadius);
        // The layout's default progress fills the label here. The stored value replaces it further
        // down, and onProgressChanged refreshes the label when that happens.
        radiusText.setText(radiusSeekBar.getProgress() / 10 + "");
        horizontalSeekBar = findViewById(R.id.horirantalLen);
        horizontalText = findViewById(R.id.texthorirantal);
        horizontalText.setText(horizontalSeekBar.getProgress() / 10 + "");
        optionSwitch = findViewById(R.id.option);
        settingLayout = findViewById(R.id.setting);
        swatch1 = findViewById(R.id.color1);
        swatch2 = findViewById(R.id.color2);
        swatch3 = findViewById(R.id.color3);
        swatch4 = findViewById(R.id.color4);
        swatch5 = findViewById(R.id.color5);
        swatch6 = findViewById(R.id.color6);
        swatch7 = findViewById(R.id.color7);
        swatch8 = findViewById(R.id.color8);
        swatch9 = findViewById(R.id.color9);
        swatch10 = findViewById(R.id.color10);
        swatch11 = findViewById(R.id.color11);
        swatch12 = findViewById(R.id.color12);
        swatch13 = findViewById(R.id.color13);
        swatch14 = findViewById(R.id.color14);
        swatch15 = findViewById(R.id.color15);
        swatch16 = findViewById(R.id.color16);
        leftTopCheck = findViewById(R.id.lefttop);
        leftBottomCheck = findViewById(R.id.leftbottom);
        rightTopCheck = findViewById(R.id.righttop);
        rightBottomCheck = findViewById(R.id.rightbottom);
        // Opacity and value bars are attached before any colour is set, so later setColor calls on
        // the picker also reach these bars.
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setOldCenterColor(colorPicker.getColor());
        // Listeners are registered before the saved values are restored below. So restoring the
        // seek-bar progress also runs onProgressChanged and updates both labels.
        colorPicker.setOnColorChangedListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        horizontalSeekBar.setOnSeekBarChangeListener(this);
        swatch1.setOnClickListener(this);
        swatch2.setOnClickListener(this);
        swatch3.setOnClickListener(this);
        swatch4.setOnClickListener(this);
        swatch5.setOnClickListener(this);
        swatch6.setOnClickListener(this);
        // The whole setting layout shares this click handler with the swatches. onClick treats a
        // click on it as the on/off toggle.
        settingLayout.setOnClickListener(this);
        swatch7.setOnClickListener(this);
        swatch8.setOnClickListener(this);
        swatch9.setOnClickListener(this);
        swatch10.setOnClickListener(this);
        swatch11.setOnClickListener(this);
        swatch12.setOnClickListener(this);
        swatch13.setOnClickListener(this);
        swatch14.setOnClickListener(this);
        swatch15.setOnClickListener(this);
        swatch16.setOnClickListener(this);
        // The corner listeners are also registered before the restore at the end of onCreate. Any
        // setChecked(true) there that actually changes a box runs onCheckedChanged, which writes 0
        // again and sends "UpdateCheckbox".
        leftBottomCheck.setOnCheckedChangeListener(this);
        leftTopCheck.setOnCheckedChangeListener(this);
        rightBottomCheck.setOnCheckedChangeListener(this);
        rightTopCheck.setOnCheckedChangeListener(this);
        // With no saved colour, black is used. Black matches no preset, so applyColor below resets
        // every swatch.
        int storedColor = prefs.getInt("color", Color.BLACK);
        // serviceState is still 0 at this point, so onColorChanged sends nothing even if the
        // picker reports this change.
        colorPicker.setColor(storedColor);
        valueBar.setColor(storedColor);
        // Defaults when nothing is saved: radius 60, horizontal bonus 60, opacity 250. Only the
        // labels show the value divided by ten.
        radiusSeekBar.setProgress(prefs.getInt("radius", 60));

        horizontalSeekBar.setProgress(prefs.getInt("horizontalBonus", 60));
        opacityBar.setOpacity(prefs.getInt("opacity", 250));
        prefsEditor = prefs.edit();
        // Any stored state other than 2 counts as on. A missing key (-1) or 1 turns the switch on,
        // sets serviceState to 1 and writes 1 back. A stored 2 leaves the switch as the layout set
        // it and serviceState at 0.
        if (prefs.getInt("state", -1) != 2) {
            optionSwitch.setChecked(true);
            serviceState = 1;
            prefsEditor.putInt("state", serviceState);
        }

        // Commits the state write above. If state was 2, the editor is empty and the commit
        // changes nothing.
        prefsEditor.commit();
        applyColor(storedColor);
        // A launch carrying extra "id" = "turnOff" turns the overlay off right away. This
        // overrides the state just written: 2 is stored, the notification is removed and the home
        // screen is shown.
        String data = getIntent().getStringExtra("id");
        if (data != null && data.equals("turnOff")) {
            final SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);
            optionSwitch.setChecked(false);
            // "Off" reaches the service only if "Permission" is already true. On a fresh install
            // without permission, nothing is sent.
            serviceIntent.setAction("Off");
            notifyService();
            optionSwitch.setChecked(false);
            serviceState = 2;
            SharedPreferences.Editor editor2 = prefs2.edit();
            // Opacity is saved only when turning off. The same happens in the setting toggle in
            // onClick.
            editor2.putInt("opacity", opacityBar.getOpacity());
            editor2.putInt("state", serviceState);
            editor2.commit();
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Cancels notification id 101. Any other id would leave that notification showing.
            mNotifyMgr.cancel(101);
            // Brings up the launcher in a new task, so this screen is left behind after turning
            // off.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        // A missing corner key reads as 0, which means checked. So on first launch all four boxes
        // are checked.
        leftBottomState = prefs.getInt("LB", 0);
        leftTopState = prefs.getInt("LT", 0);
        rightTopState = prefs.getInt("RT", 0);
        rightBottomState = prefs.getInt("RB", 0);
        // Boxes are only ever set to checked here. A stored 1 leaves a box in the layout's default
        // state without calling setChecked.
        if (rightTopState == 0) {
            rightTopCheck.setChecked(true);
        }
        if (leftBottomState == 0) {
            leftBottomCheck.setChecked(true);
        }
        if (leftTopState == 0) {
            leftTopCheck.setChecked(true);
        }
        if (rightBottomState == 0) {
            rightBottomCheck.setChecked(true);
        }

        // Selecting a colour on the wheel only refreshes the swatches. The service message comes
        // from onColorChanged.
        colorPicker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                applyColor(color);
            }
        });
        // Value-bar changes refresh the swatches the same way. Because they come in as full ints,
        // a darkened preset no longer matches its swatch.
        valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int color) {
                applyColor(color);
            }
        });
        // Reads "GSS_DISPLAY" with -1 as the default. The result is not used further in this
        // method.
        int val = displayPrefs.preferences.getInt("GSS_DISPLAY", -1);
    }

    /**
     * If color equals one preset exactly, only that swatch gets its drawable set. Otherwise every
     * swatch is reset. Color.parseColor returns a fully opaque ARGB int, so "#33b5e5" becomes
     * 0xFF33B5E5, and the same colour with lower alpha falls to the reset branch. The if-else
     * chain stops at the first matching index.
     */
    public void applyColor(int color) {

        if (color == Color.parseColor(colorHexes[0])) {

            swatch1.setBackground(getResources().getDrawable(R.drawable.color1));
        } else if (color == Color.parseColor(colorHexes[1])) {

            swatch2.setBackground(getResources().getDrawable(R.drawable.color2));
        } else if (color == Color.parseColor(colorHexes[2])) {

            swatch3.setBackground(getResources().getDrawable(R.drawable.color3));
        } else if (color == Color.parseColor(colorHexes[3])) {

            swatch4.setBackground(getResources().getDrawable(R.drawable.color4));
        } else if (color == Color.parseColor(colorHexes[4])) {

            swatch5.setBackground(getResources().getDrawable(R.drawable.color5));
        } else if (color == Color.parseColor(colorHexes[5])) {

            swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
        } else if (color == Color.parseColor(colorHexes[6])) {

            swatch7.setBackground(getResources().getDrawable(R.drawable.color7));
        } else if (color == Color.parseColor(colorHexes[7])) {

            swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
        } else if (color == Color.parseColor(colorHexes[8])) {
            swatch9.setBackground(getResources().getDrawable(R.drawable.color9));

        } else if (color == Color.parseColor(colorHexes[9])) {

            swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
        } else if (color == Color.parseColor(colorHexes[10])) {

            swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
        } else if (color == Color.parseColor(colorHexes[11])) {

            swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
        } else if (color == Color.parseColor(colorHexes[12])) {

            swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
        } else if (color == Color.parseColor(colorHexes[13])) {

            swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
        } else if (color == Color.parseColor(colorHexes[14])) {

            swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
        } else if (color == Color.parseColor(colorHexes[15])) {

            swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
        } else {

            // No preset matched, as with the stored default Color.BLACK. All sixteen swatches get
            // their own drawables back through ViewUtil.
            ViewUtil.setBackground(this, R.drawable.color1, swatch1);
            ViewUtil.setBackground(this, R.drawable.color2, swatch2);
            ViewUtil.setBackground(this, R.drawable.color3, swatch3);
            ViewUtil.setBackground(this, R.drawable.color4, swatch4);
            ViewUtil.setBackground(this, R.drawable.color5, swatch5);
            ViewUtil.setBackground(this, R.drawable.color6, swatch6);
            ViewUtil.setBackground(this, R.drawable.color7, swatch7);
            ViewUtil.setBackground(this, R.drawable.color8, swatch8);
            ViewUtil.setBackground(this, R.drawable.color9, swatch9);
            ViewUtil.setBackground(this, R.drawable.color10, swatch10);
            ViewUtil.setBackground(this, R.drawable.color11, swatch11);
            ViewUtil.setBackground(this, R.drawable.color12, swatch12);
            ViewUtil.setBackground(this, R.drawable.color13, swatch13);
            ViewUtil.setBackground(this, R.drawable.color14, swatch14);
            ViewUtil.setBackground(this, R.drawable.color15, swatch15);
            ViewUtil.setBackground(this, R.drawable.color16, swatch16);

        }
    }

    /**
     * Sends only while serviceState is 1. It reads colorPicker.getColor() instead of the argument,
     * so the "Color" extra is whatever the picker holds when this runs. The extra stays on
     * serviceIntent for later messages.
     */
    @Override
    public void onColorChanged(int color) {
        if (serviceState == 1) {
            serviceIntent.putExtra("Color", colorPicker.getColor());
            serviceIntent.setAction("UpdateColor");
            notifyService();
        }
    }

    /**
     * Both seek bars share this listener, and the view id picks the label. The integer division by
     * ten turns progress 0–9 into "0" and 60 into "6". The service is not told here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.radius) {
            radiusText.setText(radiusSeekBar.getProgress() / 10 + "");
        }
        if (seekBar.getId() == R.id.horirantalLen) {
            horizontalText.setText(horizontalSeekBar.getProgress() / 10 + "");
        }
    }

    /**
     * No action is needed when a drag starts. Updates are sent only when the drag ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Sends one update per drag, only when the finger lifts and only while serviceState is 1, so
     * dragging does not flood the service. The raw progress is sent, not the divided label value:
     * progress 65 goes out as 65.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (serviceState == 1) {
            if (seekBar.getId() == R.id.radius) {
                serviceIntent.putExtra("Radius", radiusSeekBar.getProgress());
                serviceIntent.setAction("UpdateRadius");
            }
            if (seekBar.getId() == R.id.horirantalLen) {
                serviceIntent.putExtra("HorizontalBonus", horizontalSeekBar.getProgress());
                serviceIntent.setAction("UpdateHorizontalBonus");
            }
            // Only the radius and horizontal bars register this listener, so one of the two
            // branches above has always set the action before this send.
            notifyService();
        }
    }

    /**
     * Does nothing except ask for overlay permission while it is missing. With permission, the
     * first switch resets the other swatches or toggles the overlay, and the second marks the
     * clicked swatch and loads its preset into the picker and value bar. The two steps must stay
     * in this order, because the second one sets the clicked swatch's drawable after the resets.
     */
    @Override
    public void onClick(View v) {

        if (OverlayPermission.canDrawOverlays(MainSetting2.this)) {

            // Reset the other swatches before the clicked one is marked below
            switch (v.getId()) {

                // swatch1 is skipped here and set in the second switch. The other fifteen get
                // their own drawables back.
                case R.id.color1:
                    swatch2.setBackground(getResources().getDrawable(R.drawable.color2));
                    swatch3.setBackground(getResources().getDrawable(R.drawable.color3));
                    swatch4.setBackground(getResources().getDrawable(R.drawable.color4));
                    swatch5.setBackground(getResources().getDrawable(R.drawable.color5));
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch7.setBackground(getResources().getDrawable(R.drawable.color7));
                    swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color2:
                    swatch1.setBackground(getResources().getDrawable(R.drawable.color1));
                    swatch3.setBackground(getResources().getDrawable(R.drawable.color3));
                    swatch4.setBackground(getResources().getDrawable(R.drawable.color4));
                    swatch5.setBackground(getResources().getDrawable(R.drawable.color5));
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch7.setBackground(getResources().getDrawable(R.drawable.color7));
                    swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color3:
                    // The ViewUtil calls and the direct setBackground calls apply the same colorN
                    // drawable, so in every case each swatch gets its own drawable whichever form
                    // is used.
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    swatch1.setBackground(getResources().getDrawable(R.drawable.color1));
                    swatch4.setBackground(getResources().getDrawable(R.drawable.color4));
                    swatch5.setBackground(getResources().getDrawable(R.drawable.color5));
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch7.setBackground(getResources().getDrawable(R.drawable.color7));
                    swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color4:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    swatch1.setBackground(getResources().getDrawable(R.drawable.color1));
                    swatch5.setBackground(getResources().getDrawable(R.drawable.color5));
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch7.setBackground(getResources().getDrawable(R.drawable.color7));
                    swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color5:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    swatch1.setBackground(getResources().getDrawable(R.drawable.color1));
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch7.setBackground(getResources().getDrawable(R.drawable.color7));
                    swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color6:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    swatch1.setBackground(getResources().getDrawable(R.drawable.color1));
                    swatch7.setBackground(getResources().getDrawable(R.drawable.color7));
                    swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color7:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch8.setBackground(getResources().getDrawable(R.drawable.color8));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color8:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch9.setBackground(getResources().getDrawable(R.drawable.color9));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color9:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch10.setBackground(getResources().getDrawable(R.drawable.color10));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color10:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch11.setBackground(getResources().getDrawable(R.drawable.color11));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;

                case R.id.color11:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    ViewUtil.setBackground(this, R.drawable.color10, swatch10);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch12.setBackground(getResources().getDrawable(R.drawable.color12));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color12:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    ViewUtil.setBackground(this, R.drawable.color10, swatch10);
                    ViewUtil.setBackground(this, R.drawable.color11, swatch11);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch13.setBackground(getResources().getDrawable(R.drawable.color13));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color13:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    ViewUtil.setBackground(this, R.drawable.color10, swatch10);
                    ViewUtil.setBackground(this, R.drawable.color11, swatch11);
                    ViewUtil.setBackground(this, R.drawable.color12, swatch12);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch14.setBackground(getResources().getDrawable(R.drawable.color14));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color14:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    ViewUtil.setBackground(this, R.drawable.color10, swatch10);
                    ViewUtil.setBackground(this, R.drawable.color11, swatch11);
                    ViewUtil.setBackground(this, R.drawable.color12, swatch12);
                    ViewUtil.setBackground(this, R.drawable.color13, swatch13);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch15.setBackground(getResources().getDrawable(R.drawable.color15));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color15:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    ViewUtil.setBackground(this, R.drawable.color10, swatch10);
                    ViewUtil.setBackground(this, R.drawable.color11, swatch11);
                    ViewUtil.setBackground(this, R.drawable.color12, swatch12);
                    ViewUtil.setBackground(this, R.drawable.color13, swatch13);
                    ViewUtil.setBackground(this, R.drawable.color14, swatch14);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    swatch16.setBackground(getResources().getDrawable(R.drawable.color16));
                    break;
                case R.id.color16:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    ViewUtil.setBackground(this, R.drawable.color10, swatch10);
                    ViewUtil.setBackground(this, R.drawable.color11, swatch11);
                    ViewUtil.setBackground(this, R.drawable.color12, swatch12);
                    ViewUtil.setBackground(this, R.drawable.color13, swatch13);
                    ViewUtil.setBackground(this, R.drawable.color14, swatch14);
                    ViewUtil.setBackground(this, R.drawable.color15, swatch15);
                    swatch6.setBackground(getResources().getDrawable(R.drawable.color6));
                    break;
                // Toggles the overlay by tapping the setting layout, based on the switch's current
                // state rather than serviceState. The new state goes to "MyShare" so that onCreate
                // restores it next time.
                case R.id.setting:
                    final SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    if (optionSwitch.isChecked()) {
                        // Turning off sends "Off" before serviceState becomes 2. Sending still
                        // depends only on the stored "Permission" flag, not on serviceState.
                        serviceIntent.setAction("Off");
                        notifyService();
                        optionSwitch.setChecked(false);
                        serviceState = 2;
                        // Opacity is saved only on the way off. Opacity changes made while the
                        // overlay is on are not saved by this screen.
                        editor.putInt("opacity", opacityBar.getOpacity());
                    } else {
                        // Turning on reuses "UpdateColor", and the service gets whichever "Color"
                        // extra is already on serviceIntent. If no colour has been sent yet in
                        // this session, there is none.
                        serviceIntent.setAction("UpdateColor");
                        notifyService();
                        optionSwitch.setChecked(true);
                        serviceState = 1;
                    }
                    // Stores 1 or 2. onCreate treats anything but 2 as on.
                    editor.putInt("state", serviceState);
                    editor.commit();
                    break;
            }
            // Second pass on the same id. A click on the setting layout matches no case here.
            int id = v.getId();
            switch (id) {
                case R.id.color1:
                    ViewUtil.setBackground(this, R.drawable.color1, swatch1);
                    // The preset is pushed into both the picker and the value bar. This method
                    // sends no intent for a swatch; any service update comes through the picker's
                    // listener, onColorChanged.
                    colorPicker.setColor(Color.parseColor(colorHexes[0]));
                    valueBar.setColor(Color.parseColor(colorHexes[0]));
                    break;
                case R.id.color2:
                    ViewUtil.setBackground(this, R.drawable.color2, swatch2);
                    colorPicker.setColor(Color.parseColor(colorHexes[1]));
                    valueBar.setColor(Color.parseColor(colorHexes[1]));
                    break;
                case R.id.color3:
                    ViewUtil.setBackground(this, R.drawable.color3, swatch3);
                    colorPicker.setColor(Color.parseColor(colorHexes[2]));
                    valueBar.setColor(Color.parseColor(colorHexes[2]));
                    break;
                case R.id.color4:
                    ViewUtil.setBackground(this, R.drawable.color4, swatch4);
                    colorPicker.setColor(Color.parseColor(colorHexes[3]));
                    valueBar.setColor(Color.parseColor(colorHexes[3]));
                    break;
                case R.id.color5:
                    ViewUtil.setBackground(this, R.drawable.color5, swatch5);
                    colorPicker.setColor(Color.parseColor(colorHexes[4]));
                    valueBar.setColor(Color.parseColor(colorHexes[4]));
                    break;
                case R.id.color6:
                    ViewUtil.setBackground(this, R.drawable.color6, swatch6);
                    colorPicker.setColor(Color.parseColor(colorHexes[5]));
                    valueBar.setColor(Color.parseColor(colorHexes[5]));
                    break;
                case R.id.color7:
                    ViewUtil.setBackground(this, R.drawable.color7, swatch7);
                    colorPicker.setColor(Color.parseColor(colorHexes[6]));
                    valueBar.setColor(Color.parseColor(colorHexes[6]));
                    break;
                case R.id.color8:
                    ViewUtil.setBackground(this, R.drawable.color8, swatch8);
                    colorPicker.setColor(Color.parseColor(colorHexes[7]));
                    valueBar.setColor(Color.parseColor(colorHexes[7]));
                    break;
                case R.id.color9:
                    ViewUtil.setBackground(this, R.drawable.color9, swatch9);
                    colorPicker.setColor(Color.parseColor(colorHexes[8]));
                    valueBar.setColor(Color.parseColor(colorHexes[8]));
                    break;
                case R.id.color10:
                    ViewUtil.setBackground(this, R.drawable.color10, swatch10);
                    colorPicker.setColor(Color.parseColor(colorHexes[9]));
                    valueBar.setColor(Color.parseColor(colorHexes[9]));
                    break;
                case R.id.color11:
                    ViewUtil.setBackground(this, R.drawable.color11, swatch11);
                    colorPicker.setColor(Color.parseColor(colorHexes[10]));
                    valueBar.setColor(Color.parseColor(colorHexes[10]));
                    break;
                case R.id.color12:
                    ViewUtil.setBackground(this, R.drawable.color12, swatch12);
                    colorPicker.setColor(Color.parseColor(colorHexes[11]));
                    valueBar.setColor(Color.parseColor(colorHexes[11]));
                    break;
                case R.id.color13:
                    ViewUtil.setBackground(this, R.drawable.color13, swatch13);
                    colorPicker.setColor(Color.parseColor(colorHexes[12]));
                    valueBar.setColor(Color.parseColor(colorHexes[12]));
                    break;
                case R.id.color14:
                    ViewUtil.setBackground(this, R.drawable.color14, swatch14);
                    colorPicker.setColor(Color.parseColor(colorHexes[13]));
                    valueBar.setColor(Color.parseColor(colorHexes[13]));
                    break;
                case R.id.color15:
                    ViewUtil.setBackground(this, R.drawable.color15, swatch15);
                    colorPicker.setColor(Color.parseColor(colorHexes[14]));
                    valueBar.setColor(Color.parseColor(colorHexes[14]));
                    break;
                case R.id.color16:
                    ViewUtil.setBackground(this, R.drawable.color16, swatch16);
                    colorPicker.setColor(Color.parseColor(colorHexes[15]));
                    valueBar.setColor(Color.parseColor(colorHexes[15]));
                    break;
            }
        } else {

            // Any click, the setting toggle included, leads here while permission is missing. The
            // answer comes back to onActivityResult.
            requestOverlayPermission(1234);
        }
    }

    /**
     * Handles every request code the same way, since it checks the permission itself rather than
     * resultCode. If granted, it stores "Permission" so notifyService will send from now on. If
     * still refused, it shows a dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (OverlayPermission.canDrawOverlays(MainSetting2.this)) {
            SharedPreferences sharefPref = getApplicationContext().getSharedPreferences("MyShare", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharefPref.edit();
            editor.putBoolean("Permission", true);
            editor.commit();
            // The switch turns on, but serviceState and the stored "state" are left as they were.
            optionSwitch.setChecked(true);
            // Resends serviceIntent with whatever action it last carried. After onCreate, that is
            // "StartService", unless a later handler changed it.
            notifyService();

        } else {
            // Asked again whenever the user comes back without granting.
            showPermissionDialog();
        }

    }


    /**
     * The dialog cannot be dismissed by back or an outside tap, so only OK or Cancel closes it.
     * Both listeners get this activity to act on.
     */
    public final void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainSetting2.this);
        builder.setMessage("You need to allow permission");
        builder.setPositiveButton("OK", new PermissionOkListener(this));
        builder.setNegativeButton("Cancel", new PermissionCancelListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The code is passed to startActivityForResult. onActivityResult does not check it.
     */
    public void requestOverlayPermission(int code) {
        String pType = "package";
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // Builds the URI "package:<this app's package>", which opens the overlay settings for this
        // app directly instead of the full list.
        myIntent.setData(Uri.parse(new StringBuilder(pType).append(":").append(getPackageName()).toString()));
        startActivityForResult(myIntent, code);
    }

    /**
     * Saves one corner flag per change, with checked stored as 0 and unchecked as 1, then tells
     * the service. It also runs for the setChecked(true) calls at the end of onCreate.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // lb and tb only hold the key for the current case. The pairing of left/right with either
        // variable has no effect.
        String lb, tb;
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyShare",
                MODE_PRIVATE);

        switch (buttonView.getId()) {

            // The key is "LT" for both states, and only the value changes. Each commit writes at
            // once, before the message below.
            case R.id.lefttop:
                if (isChecked) {
                    leftTopState = 0;
                    tb = "LT";
                    prefs.edit().putInt(tb, 0).commit();
                } else {
                    leftTopState = 1;
                    tb = "LT";
                    prefs.edit().putInt(tb, 1).commit();
                }
                break;

            // Same pattern for the bottom-left box under "LB".
            case R.id.leftbottom:
                if (isChecked) {
                    leftBottomState = 0;
                    lb = "LB";
                    prefs.edit().putInt(lb, 0).commit();
                } else {
                    leftBottomState = 1;
                    lb = "LB";
                    prefs.edit().putInt(lb, 1).commit();
                }

                break;
            // Top-right box under "RT".
            case R.id.righttop:
                if (isChecked) {
                    rightTopState = 0;
                    tb = "RT";
                    prefs.edit().putInt(tb, 0).commit();
                } else {
                    rightTopState = 1;
                    tb = "RT";
                    prefs.edit().putInt(tb, 1).commit();
                }
                break;

            // Bottom-right box under "RB".
            case R.id.rightbottom:
                if (isChecked) {
                    rightBottomState = 0;
                    lb = "RB";
                    prefs.edit().putInt(lb, 0).commit();
                } else {
                    rightBottomState = 1;
                    lb = "RB";
                    prefs.edit().putInt(lb, 1).commit();
                }

                break;

        }
        // "UpdateCheckbox" carries no corner extra. The new flags are only in the "MyShare"
        // preferences committed above. It is sent whatever serviceState is, unlike colour and
        // seek-bar updates.
        serviceIntent.setAction("UpdateCheckbox");
        notifyService();

    }

    /**
     * The single exit point for messages to the service. It checks the stored "Permission" flag on
     * every call instead of asking the system, so a revoked permission is not noticed here. A null
     * serviceIntent also sends nothing.
     */
    public void notifyService() {
        SharedPreferences sharedPref = getApplicationContext()
                .getSharedPreferences("MyShare", MODE_PRIVATE);
        // "Permission" is false until onCreate or onActivityResult sees overlay permission. Until
        // then every action is dropped, not queued.
        if (!sharedPref.getBoolean("Permission", false))
            return;
        // startService delivers the intent with its current action and all the extras it has
        // gathered.
        if (serviceIntent != null)
            startService(serviceIntent);
    }

    /**
     * Only defers to Activity. The service is not stopped here, so the overlay keeps its last
     * state after this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does not re-check permission or reload preferences. Values change only through onCreate and
     * the handlers above.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
