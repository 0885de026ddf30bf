/*
 * Drives FrameworkService1 from a settings screen. It reads the saved colour, radius, horizontal
 * bonus, opacity, on/off state and four corner flags from MyShare into the views. It reports each
 * later change by re-sending one shared Intent with a new action and sometimes an extra. The state
 * field gates colour, size and resume updates, but corner changes go out regardless. Apart from
 * two direct StartService sends in onCreate, every send passes through startServiceIfEnabled,
 * which needs the Permission flag that is stored once overlay permission is seen granted. Eight
 * theme buttons write Themes1 to MyPref and then flip the on/off state.
 */
package com.talbebex.notchbatterybar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.talbebex.notchbatterybar.larswerkman.holocolorpicker.ColorPicker;
import com.talbebex.notchbatterybar.larswerkman.holocolorpicker.OpacityBar;
import com.talbebex.notchbatterybar.larswerkman.holocolorpicker.ValueBar;

import util.AppPrefs;
import helper.PermissionCancelListener;
import util.OverlayPermission;
import helper.PermissionOkListener;

/**
 * The activity registers itself as the listener for the colour picker, both seek bars, the sixteen
 * swatches, the setting row and the four corner check boxes. The overridden callbacks below are
 * therefore the entry points for those controls. Only the back arrow and the eight theme buttons
 * use anonymous listeners of their own.
 */
public class MainThemeActivity extends Activity implements ColorPicker.OnColorChangedListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * toggleOption reads this switch's checked state, not the state field, to decide which way to
     * flip. The two must be kept in step whenever either one is changed. No change listener is
     * attached to it, so setChecked here only updates the view.
     */
    public Switch aSwitch;
    public ColorPicker colorPicker;
    public SeekBar radiusSeekBar;
    public SeekBar horizontalSeekBar;
    /**
     * One Intent is reused for every message to FrameworkService1, and each sender sets its action
     * just before sending. Extras such as Color, Radius and HorizontalBonus stay on it once put,
     * so later sends of any action carry the last value of each. It is null until onCreate builds
     * it, which startServiceIfEnabled checks before sending.
     */
    public Intent serviceIntent;
    /**
     * The MyPref file, which holds Themes1. The single editor below is shared by all eight theme
     * buttons, and each button applies right after its own put.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Helper whose preferences hold the first-run keys GSS_DATA_INIT and GSS_DISPLAY. Those keys
     * are kept apart from the MyPref and MyShare files used elsewhere in this class.
     */
    public AppPrefs prefsHelper;
    /**
     * Shows the radius progress divided by ten using integer division. For example, a progress of
     * 60 shows as 6, and 65 shows as 6 too.
     */
    public TextView dataTextView;
    /**
     * Shows the horizontal seek bar progress divided by ten, the same way as the radius label.
     */
    public TextView horizontalTextView;
    /**
     * Holds 0 until onCreate reads the stored state, 1 while the overlay is on and 2 after it is
     * turned off. Colour, size and resume updates are only sent at 1. A stored 2 leaves this at 0
     * on the next launch, which still blocks them until toggleOption runs.
     */
    public int state;
    /**
     * Swatch views for ids color1 to color16. imageViewN shows colorss[N-1], and every background
     * this class sets on imageViewN is drawable colorN.
     */
    public ImageView imageView16,imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,imageView9,imageView10,imageView11,
            imageView12,imageView13,imageView14,imageView15;
    /**
     * ll is the R.id.setting row, which toggles on/off through onClick. btn1 to btn8 store theme
     * indexes 0 to 7.
     */
    public LinearLayout ll,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8;
    /**
     * Opened on the same MyPref file as prefs, so both see the same Themes1 value.
     */
    public SharedPreferences itemPrefs;
    public OpacityBar opacityBar;
    public ValueBar valueBar;
    /**
     * Corner check boxes for left-bottom, left-top, right-top and right-bottom, which map to the
     * MyShare keys LB, LT, RT and RB.
     */
    public CheckBox leftBottom,leftTop,rightTop,rightBottom;
    /**
     * Corner flags: 0 means checked and 1 means unchecked. A missing key reads as 0, so on a first
     * run every corner starts checked.
     */
    public int lb,lt,rt,rb;
    /**
     * Index i is the colour of the swatch view with id color(i+1), held in imageView(i+1). For
     * example, color10 uses colorss[9] and color16 uses colorss[15]. Changing the order breaks both
     * onClick and updateSwatchSelection.
     */
    public String[] colorss = {"#33b5e5", "#aa66cc", "#99cc00", "#fe4444", "#ff8800", "#9933cc", "#e58586",
            "#fe5da3","#67b869","#0284fe","#ffbb33","#cc0000","#669900","#cccccc","#d4a88d", "#7948ef"};

    /**
     * ExitHelper.onExit runs before finish(). The layout's back arrow is wired to this method in
     * onCreate, so both ways out take the same path.
     */
    @Override
    public void onBackPressed() {
        ExitHelper.onExit();
        finish();
    }

    /**
     * Handles the sixteen swatches and the setting row. Without overlay permission, any of these
     * clicks only opens the permission screen and returns, so neither the colour nor the on/off
     * state changes until permission is granted. For example, a tap on color3 resets the other
     * fifteen backgrounds, redraws color3, then moves the picker and value bar to colorss[2].
     */
    @Override
    public void onClick(View v) {
        if(!OverlayPermission.canDrawOverlays(this)){
            // The 1234 code is not checked in onActivityResult; the outcome is judged only by
            // asking for the permission again there.
            requestOverlayPermission(1234);
            return;
        }
        // Reset the swatch backgrounds before the clicked one is drawn again
        switch (v.getId()) {
            case R.id.color1:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color10:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color11:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color12:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color13:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color14:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color15:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color16:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                break;
            case R.id.color2:
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color3:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color4:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color5:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color6:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color7:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color8:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
            case R.id.color9:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                break;
        }
        // The second pass redraws the clicked swatch and sets the picker and value bar to its
        // colorss entry, using the index N-1 for view colorN. The setting row id is handled only
        // here.
        switch (v.getId()) {
            case R.id.color1:
                imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
                // The value bar is set to the same colour as the picker, so both start from the
                // swatch colour after a click.
                this.colorPicker.setColor(Color.parseColor(this.colorss[0]));
                this.valueBar.setColor(Color.parseColor(this.colorss[0]));
                break;
            case R.id.color10:
                imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
                // Swatches color10 to color16 use indexes 9 to 15; for example, color10 reads
                // colorss[9] and color16 reads colorss[15].
                this.colorPicker.setColor(Color.parseColor(this.colorss[9]));
                this.valueBar.setColor(Color.parseColor(this.colorss[9]));
                break;
            case R.id.color11:
                imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
                this.colorPicker.setColor(Color.parseColor(this.colorss[10]));
                this.valueBar.setColor(Color.parseColor(this.colorss[10]));
                break;
            case R.id.color12:
                imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
                this.colorPicker.setColor(Color.parseColor(this.colorss[11]));
                this.valueBar.setColor(Color.parseColor(this.colorss[11]));
                break;
            case R.id.color13:
                imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
                this.colorPicker.setColor(Color.parseColor(this.colorss[12]));
                this.valueBar.setColor(Color.parseColor(this.colorss[12]));
                break;
            case R.id.color14:
                imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
                this.colorPicker.setColor(Color.parseColor(this.colorss[13]));
                this.valueBar.setColor(Color.parseColor(this.colorss[13]));
                break;
            case R.id.color15:
                imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
                this.colorPicker.setColor(Color.parseColor(this.colorss[14]));
                this.valueBar.setColor(Color.parseColor(this.colorss[14]));
                break;
            case R.id.color16:
                imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
                this.colorPicker.setColor(Color.parseColor(this.colorss[15]));
                this.valueBar.setColor(Color.parseColor(this.colorss[15]));
                break;
            case R.id.color2:
                imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
                this.colorPicker.setColor(Color.parseColor(this.colorss[1]));
                this.valueBar.setColor(Color.parseColor(this.colorss[1]));
                break;
            case R.id.color3:
                imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
                this.colorPicker.setColor(Color.parseColor(this.colorss[2]));
                this.valueBar.setColor(Color.parseColor(this.colorss[2]));
                break;
            case R.id.color4:
                imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
                this.colorPicker.setColor(Color.parseColor(this.colorss[3]));
                this.valueBar.setColor(Color.parseColor(this.colorss[3]));
                break;
            case R.id.color5:
                imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
                this.colorPicker.setColor(Color.parseColor(this.colorss[4]));
                this.valueBar.setColor(Color.parseColor(this.colorss[4]));
                break;
            case R.id.color6:
                imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
                this.colorPicker.setColor(Color.parseColor(this.colorss[5]));
                this.valueBar.setColor(Color.parseColor(this.colorss[5]));
                break;
            case R.id.color7:
                imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
                this.colorPicker.setColor(Color.parseColor(this.colorss[6]));
                this.valueBar.setColor(Color.parseColor(this.colorss[6]));
                break;
            case R.id.color8:
                imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
                this.colorPicker.setColor(Color.parseColor(this.colorss[7]));
                this.valueBar.setColor(Color.parseColor(this.colorss[7]));
                break;
            case R.id.color9:
                imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
                this.colorPicker.setColor(Color.parseColor(this.colorss[8]));
                this.valueBar.setColor(Color.parseColor(this.colorss[8]));
                break;
            // The setting row reaches toggleOption only after the overlay check at the top of
            // onClick passes. The theme buttons call toggleOption directly, without that check.
            case R.id.setting:
                toggleOption();
                break;
        }
    }

    /**
     * Builds the screen in a fixed order: first-run preferences, service start and permission
     * check, view lookup, listener wiring, then restoring saved values. Listeners are attached
     * before the saved values are applied, so the setProgress and setChecked calls below run the
     * same callbacks as user input. state is still 0 while the colour is restored, so
     * onColorChanged sends nothing at that point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The back arrow calls onBackPressed, so it runs ExitHelper.onExit just as the system back
        // key does.
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // MyPref holds only Themes1 in this class. MyShare, opened below, holds the colour, sizes,
        // opacity, state, corner flags and Permission that this class reads.
        prefs = getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsHelper = new AppPrefs(this);

        // First run only: a missing GSS_DATA_INIT reads as -1, so both keys are written once with
        // synchronous commits, and later launches skip this block.
        if (this.prefsHelper.preferences.getInt("GSS_DATA_INIT", -1) == -1) {
            SharedPreferences.Editor initEditor = this.prefsHelper.preferences.edit();
            initEditor.putInt("GSS_DATA_INIT", 1);
            initEditor.commit();
            SharedPreferences.Editor displayEditor = this.prefsHelper.preferences.edit();
            displayEditor.putInt("GSS_DISPLAY", 0);
            displayEditor.commit();
        }
        // MyShare is reopened by name in several methods. getSharedPreferences returns the same
        // instance for a name within the process, so edits made through any of them are visible to
        // the others.
        SharedPreferences sharePrefs = getApplicationContext().getSharedPreferences(
                "MyShare", Context.MODE_PRIVATE);

        // Built here, before any listener that uses it is registered. startServiceIfEnabled treats
        // a null intent as nothing to send.
        serviceIntent = new Intent(this, FrameworkService1.class);
        serviceIntent.setAction("StartService");
        // This send and the one inside the check below call startService directly, bypassing the
        // Permission flag. The service therefore receives StartService once without overlay
        // permission and twice with it.
        startService(serviceIntent);

        if (OverlayPermission.canDrawOverlays(this)) {
            startService(serviceIntent);
            // Storing Permission as true is what lets startServiceIfEnabled send later. Nothing in
            // this class ever sets it back to false.
            SharedPreferences.Editor editor = sharePrefs.edit();
            editor.putBoolean("Permission", true);
            editor.commit();
        } else {
            // Opens the system overlay settings while onCreate keeps running. onActivityResult
            // decides what happens when the user returns.
            requestOverlayPermission(1234);
        }

        colorPicker = findViewById(R.id.colorPicker);
        opacityBar = findViewById(R.id.seekbarOpacity);
        valueBar = findViewById(R.id.seekbarColor);
        radiusSeekBar = findViewById(R.id.radius);
        dataTextView = findViewById(R.id.textRadius);
        // The label is set from the layout's initial progress. The saved progress applied later
        // updates it through onProgressChanged, because the listener is attached first; if the
        // value does not change, this text is already right.
        dataTextView.setText(radiusSeekBar.getProgress()/10+"");
        horizontalSeekBar = findViewById(R.id.horirantalLen);
        horizontalTextView = findViewById(R.id.texthorirantal);
        horizontalTextView.setText(horizontalSeekBar.getProgress()/10+"");
        aSwitch = findViewById(R.id.option);
        ll = findViewById(R.id.setting);
        // View ids color1 to color16 map one-to-one onto imageView1 to imageView16, matching the
        // colorss order that onClick and updateSwatchSelection rely on.
        imageView1 = findViewById(R.id.color1);
        imageView2 = findViewById(R.id.color2);
        imageView3 = findViewById(R.id.color3);
        imageView4 = findViewById(R.id.color4);
        imageView5 = findViewById(R.id.color5);
        imageView6 = findViewById(R.id.color6);
        imageView7 = findViewById(R.id.color7);
        imageView8 = findViewById(R.id.color8);
        imageView9 = findViewById(R.id.color9);
        imageView10 = findViewById(R.id.color10);
        imageView11 = findViewById(R.id.color11);
        imageView12 = findViewById(R.id.color12);
        imageView13 = findViewById(R.id.color13);
        imageView14 = findViewById(R.id.color14);
        imageView15 = findViewById(R.id.color15);
        imageView16 = findViewById(R.id.color16);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);

        TextView l1 = findViewById(R.id.l1);
        TextView l2 = findViewById(R.id.l2);
        TextView l3 = findViewById(R.id.l3);
        TextView l4 = findViewById(R.id.l4);
        TextView l5 = findViewById(R.id.l5);
        TextView l6 = findViewById(R.id.l6);
        TextView l7 = findViewById(R.id.l7);
        TextView l8 = findViewById(R.id.l8);

        leftTop = findViewById(R.id.lefttop);
        leftBottom = findViewById(R.id.leftbottom);
        rightTop = findViewById(R.id.righttop);
        rightBottom = findViewById(R.id.rightbottom);

        // Attach the opacity and value bars to the picker and sync them with its color
        colorPicker.opacityBar = opacityBar;
        colorPicker.opacityBar.setColorPicker(colorPicker);
        colorPicker.opacityBar.setColor(colorPicker.color);
        colorPicker.valueBar = valueBar;
        colorPicker.valueBar.setColorPicker(colorPicker);
        colorPicker.valueBar.setColor(colorPicker.color);
        colorPicker.setOldCenterColor(colorPicker.getColor());
        // Registered after the bars are linked to the picker. The colour restore further down
        // still comes after this, but state is 0 at that moment, so onColorChanged sends nothing
        // then.
        colorPicker.setOnColorChangedListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        horizontalSeekBar.setOnSeekBarChangeListener(this);
        // All sixteen swatches and the setting row share this activity's onClick, which tells them
        // apart by view id.
        imageView16.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        ll.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        imageView9.setOnClickListener(this);
        imageView10.setOnClickListener(this);
        imageView11.setOnClickListener(this);
        imageView12.setOnClickListener(this);
        imageView13.setOnClickListener(this);
        imageView14.setOnClickListener(this);
        imageView15.setOnClickListener(this);
        // Registered before the saved flags are applied below. Each setChecked(true) that actually
        // changes a box therefore runs onCheckedChanged, rewriting 0 to MyShare and sending
        // UpdateCheckbox if Permission is stored.
        leftBottom.setOnCheckedChangeListener(this);
        leftTop.setOnCheckedChangeListener(this);
        rightBottom.setOnCheckedChangeListener(this);
        rightTop.setOnCheckedChangeListener(this);
        // Black is the fallback colour. It matches no colorss entry, so updateSwatchSelection
        // below resets all sixteen swatches when nothing was saved.
        int color = sharePrefs.getInt("color", Color.BLACK);
        colorPicker.setColor(color);
        valueBar.setColor(color);
        // Defaults of 60 show as 6 in the labels. The raw progress, not the label value, is what
        // onStopTrackingTouch later sends.
        radiusSeekBar.setProgress(sharePrefs.getInt("radius", 60));
        horizontalSeekBar.setProgress(sharePrefs.getInt("horizontalBonus", 60));
        // Opacity is only written when the overlay is turned off, in toggleOption or the turnOff
        // path below. This restores the value from the last turn-off, or 250 if none.
        opacityBar.setOpacity(sharePrefs.getInt("opacity", 250));
        SharedPreferences.Editor editor = sharePrefs.edit();
        // Any stored value other than 2, including the -1 of a first run, counts as on: the switch
        // is checked, state becomes 1 and 1 is written. A stored 2 leaves the switch as the layout
        // set it and state at 0.
        if (sharePrefs.getInt("state", -1) != 2) {
            aSwitch.setChecked(true);
            this.state = 1;
            editor.putInt("state", 1);
        }
        editor.commit();
        // Redraws the swatch whose colorss entry equals the restored colour, or all sixteen when
        // none matches.
        updateSwatchSelection(color);
        // A launch whose intent carries id=turnOff switches off from outside the screen. It sends
        // Off, stores state 2 and the current opacity, cancels the notification with id 101, and
        // brings the home screen forward. A normal launch has no such extra, so the null check
        // skips this block.
        String action = getIntent().getStringExtra("id");
        if (action != null && action.equals("turnOff")) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                    "MyShare", Context.MODE_PRIVATE);
            aSwitch.setChecked(false);
            serviceIntent.setAction("Off");
            // Sent only if Permission is already stored; otherwise Off just stays set as
            // serviceIntent's action until the next sender replaces it.
            startServiceIfEnabled();
            aSwitch.setChecked(false);
            state = 2;
            // A fresh editor on MyShare, because the earlier editor was already committed above.
            editor = sharedPreferences.edit();
            editor.putInt("opacity", opacityBar.getOpacity());
            editor.putInt("state", state);
            editor.commit();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(101);
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
        }
        // A missing flag reads as 0, which means checked. Only flags stored as 1 by
        // onCheckedChanged leave a box unset here, keeping whatever state the layout gave it.
        lb = sharePrefs.getInt("LB", 0);
        lt = sharePrefs.getInt("LT", 0);
        rt = sharePrefs.getInt("RT", 0);
        rb = sharePrefs.getInt("RB", 0);
        if(rt==0){
            rightTop.setChecked(true);
        }
        if(lb==0){
            leftBottom.setChecked(true);
        }
        if(lt==0){
            leftTop.setChecked(true);
        }
        if(rb==0){
            rightBottom.setChecked(true);
        }

        // Both callbacks only refresh the swatch backgrounds. Sending the colour to the service
        // happens separately in onColorChanged.
        colorPicker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                updateSwatchSelection(color);
            }
        });
        valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int color) {
                updateSwatchSelection(color);
            }
        });

        itemPrefs = getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        itemPrefs.getInt("Themes1", 0);

        // Each theme button writes its index to Themes1, from btn1 as 0 through btn8 as 7, then
        // calls toggleOption. With the switch on, picking a theme turns it off; with the switch
        // off, it turns it on. These clicks skip the overlay permission check that onClick makes.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 0);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, unlike the commit calls used for MyShare.
                prefsEditor.apply();
                toggleOption();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 1);
                prefsEditor.apply();
                toggleOption();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 2);
                prefsEditor.apply();
                toggleOption();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 3);
                prefsEditor.apply();
                toggleOption();
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 4);
                prefsEditor.apply();
                toggleOption();
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 5);
                prefsEditor.apply();
                toggleOption();
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 6);
                prefsEditor.apply();
                toggleOption();
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putInt("Themes1", 7);
                prefsEditor.apply();
                toggleOption();
            }
        });
    }

    /**
     * Compares someColor with each colorss entry from index 0 upward and redraws the first match.
     * parseColor on a six-digit string gives full alpha, and the comparison uses the whole int, so
     * only an exactly equal opaque colour matches. With no match, for example Color.BLACK, all
     * sixteen backgrounds are reset.
     */
    public void updateSwatchSelection(int someColor) {

        if (someColor == Color.parseColor(colorss[0])) {
            imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
        } else if (someColor == Color.parseColor(colorss[1])) {
            imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
        } else if (someColor == Color.parseColor(colorss[2])) {
            imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
        } else if (someColor == Color.parseColor(colorss[3])) {
            imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
        } else if (someColor == Color.parseColor(colorss[4])) {
            imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
        } else if (someColor == Color.parseColor(colorss[5])) {
            imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
        } else if (someColor == Color.parseColor(colorss[6])) {
            imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
        } else if (someColor == Color.parseColor(colorss[7])) {
            imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
        } else if (someColor == Color.parseColor(colorss[8])) {
            imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
        } else if (someColor == Color.parseColor(colorss[9])) {
            imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
        } else if (someColor == Color.parseColor(colorss[10])) {
            imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
        } else if (someColor == Color.parseColor(colorss[11])) {
            imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
        } else if (someColor == Color.parseColor(colorss[12])) {
            imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
        } else if (someColor == Color.parseColor(colorss[13])) {
            imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
        } else if (someColor == Color.parseColor(colorss[14])) {
            imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
        } else if (someColor == Color.parseColor(colorss[15])) {
            imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
        } else {
            imageView1.setBackground(getResources().getDrawable(R.drawable.color1));
            imageView2.setBackground(getResources().getDrawable(R.drawable.color2));
            imageView3.setBackground(getResources().getDrawable(R.drawable.color3));
            imageView4.setBackground(getResources().getDrawable(R.drawable.color4));
            imageView5.setBackground(getResources().getDrawable(R.drawable.color5));
            imageView6.setBackground(getResources().getDrawable(R.drawable.color6));
            imageView7.setBackground(getResources().getDrawable(R.drawable.color7));
            imageView8.setBackground(getResources().getDrawable(R.drawable.color8));
            imageView9.setBackground(getResources().getDrawable(R.drawable.color9));
            imageView10.setBackground(getResources().getDrawable(R.drawable.color10));
            imageView11.setBackground(getResources().getDrawable(R.drawable.color11));
            imageView12.setBackground(getResources().getDrawable(R.drawable.color12));
            imageView13.setBackground(getResources().getDrawable(R.drawable.color13));
            imageView14.setBackground(getResources().getDrawable(R.drawable.color14));
            imageView15.setBackground(getResources().getDrawable(R.drawable.color15));
            imageView16.setBackground(getResources().getDrawable(R.drawable.color16));
        }
    }

    /**
     * Ignores newColor and reads the picker's current colour, putting it as the Color extra.
     * Nothing is sent unless state is 1, so colour changes while off, or during onCreate's
     * restore, are not forwarded. The extra stays on serviceIntent afterwards, so a later
     * UpdateColor from toggleOption or onResume reuses it.
     */
    @Override
    public void onColorChanged(int newColor) {
        if (state == 1) {
            serviceIntent.putExtra("Color", colorPicker.getColor());
            serviceIntent.setAction("UpdateColor");
            startServiceIfEnabled();
        }
    }

    /**
     * The request code is not checked; in this class only requestOverlayPermission starts an
     * activity for a result. If the permission is now granted, Permission is stored, the switch is
     * checked, and serviceIntent is re-sent with whatever action it last had. state is left
     * unchanged, so a toggle after returning sends Off, because toggleOption reads the now-checked
     * switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome is decided by asking again rather than by resultCode.
        if (OverlayPermission.canDrawOverlays(this)) {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                    "MyShare", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("Permission", true);
            editor.commit();
            aSwitch.setChecked(true);
            startServiceIfEnabled();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Maps each corner box to its key and field, storing checked as 0 and unchecked as 1; for
     * example, unticking rightbottom sets rb and RB to 1. It then sends UpdateCheckbox with no
     * extra and without looking at state, so corner changes go out even while off, as long as
     * Permission is stored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String str;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "MyShare", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        switch (buttonView.getId()) {
            case R.id.leftbottom:
                str = "LB";
                if (isChecked) {
                    lb = 0;
                    editor.putInt(str, 0);
                } else {
                    lb = 1;
                    editor.putInt(str, 1);
                }
                break;
            case R.id.lefttop:
                str = "LT";
                if (isChecked) {
                    lt = 0;
                    editor.putInt(str, 0);
                } else {
                    lt = 1;
                    editor.putInt(str, 1);
                }
                break;
            case R.id.righttop:
                str = "RT";
                if (isChecked) {
                    rt = 0;
                    editor.putInt(str, 0);
                } else {
                    rt = 1;
                    editor.putInt(str, 1);
                }
                break;
            case R.id.rightbottom:
                str = "RB";
                if (isChecked) {
                    rb = 0;
                    editor.putInt(str, 0);
                } else {
                    rb = 1;
                    editor.putInt(str, 1);
                }
                break;
        }
        // commit finishes before the intent is dispatched, so MyShare already holds the new flag
        // when UpdateCheckbox is sent.
        editor.commit();
        serviceIntent.setAction("UpdateCheckbox");
        startServiceIfEnabled();
    }

    /**
     * Adds nothing to the default, because MyShare changes are committed as they happen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only refreshes the label of the bar that moved, dividing by ten with integer division; for
     * example, 47 shows as 4. Programmatic setProgress calls in onCreate also pass through here,
     * and the service only hears of a value in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.radius) {
            dataTextView.setText((radiusSeekBar.getProgress())/10+"");
        }
        if (seekBar.getId() == R.id.horirantalLen) {
            horizontalTextView.setText(horizontalSeekBar.getProgress()/10+"");
        }
    }

    /**
     * Runs after onCreate on every launch and on each return to the screen, for example from the
     * overlay settings. On a fresh launch with state 1, UpdateColor therefore follows the
     * StartService sends from onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes a bar that is on: after a turn-off, or with off stored when the screen
        // opened (state still 0), turning the overlay back on here would undo it.
        if (state != 1) return;
        serviceIntent.setAction("UpdateColor");
        startServiceIfEnabled();
        aSwitch.setChecked(true);
        this.state = 1;
    }

    /**
     * Nothing is sent when a drag starts; the value goes out once, when the drag ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Works only while on. The raw progress, not the tenth shown in the label, is put as Radius or
     * HorizontalBonus, so a label of 6 may stand for 60 to 69. Both extras stay on serviceIntent,
     * so each later send carries the last value of both.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.state == 1) {
            if (seekBar.getId() == R.id.radius) {
                serviceIntent.putExtra("Radius", radiusSeekBar.getProgress());
                serviceIntent.setAction("UpdateRadius");
            }
            if (seekBar.getId() == R.id.horirantalLen) {
                serviceIntent.putExtra("HorizontalBonus", horizontalSeekBar.getProgress());
                serviceIntent.setAction("UpdateHorizontalBonus");
            }
            startServiceIfEnabled();
        }
    }

    /**
     * Flips based on the switch, not on state. If checked, it sends Off, unchecks, sets state 2
     * and saves the current opacity. If unchecked, it sends UpdateColor with whatever Color extra
     * was last put, checks the switch and sets state 1. Either way the new state is committed to
     * MyShare, which onCreate reads on the next launch.
     */
    public void toggleOption() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "MyShare", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (aSwitch.isChecked()) {
            serviceIntent.setAction("Off");
            startServiceIfEnabled();
            aSwitch.setChecked(false);
            state = 2;
            editor.putInt("opacity", opacityBar.getOpacity());
        } else {
            serviceIntent.setAction("UpdateColor");
            startServiceIfEnabled();
            aSwitch.setChecked(true);
            state = 1;
        }
        editor.putInt("state", state);
        editor.commit();
    }

    /**
     * The dialog is not cancelable, so back or a tap outside does not dismiss it. Only OK or
     * Cancel closes it, each handled by a listener object given this activity.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to allow permission");
        builder.setPositiveButton("OK", new PermissionOkListener(this));
        builder.setNegativeButton("Cancel", new PermissionCancelListener(this));
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Opens the system screen for this app's overlay permission, addressed by a package: URI built
     * from getPackageName(). The result comes back through onActivityResult with requestOverlay as
     * the request code.
     */
    public void requestOverlayPermission(int requestOverlay) {
        Intent permissionRequest = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        permissionRequest.setData(Uri.parse(new StringBuilder("package:").append(getPackageName()).toString()));
        startActivityForResult(permissionRequest, requestOverlay);
    }
    /**
     * Sends serviceIntent only when MyShare holds Permission as true (a missing key reads false)
     * and the intent exists. It reads the stored flag rather than asking the system again, and it
     * ignores state. Callers that must respect on/off, such as onColorChanged and
     * onStopTrackingTouch, check state themselves.
     */
    public final void startServiceIfEnabled() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "MyShare", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("Permission", false)) {
            if (serviceIntent != null) {
                startService(serviceIntent);
            }
        }
    }
}
