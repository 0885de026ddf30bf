/*
 * Runs the app as a launcher would and prints the screen it ends on. It builds the activity named
 * by the package's launch intent and waits 3 seconds of main-looper time. It then builds the
 * activity that the first screen started, using that same intent, and prints the visible view tree
 * under the content root.
 */
package com.talbebex.notchbatterybar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric, its host here, as a launcher does: the manifest's launcher
 * activity comes up, its 3 s pass, and the screen it opens is printed. Not part of the test run;
 * README has the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry, so the test follows whatever activity the
        // manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launchFrom(launch);
        System.out.println(splash.getClass().getSimpleName() + " is up");
        // The first screen opens the next one after its delay. Without this wait no intent is
        // queued, and `launchFrom` fails on null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity next = launchFrom(shadowOf(splash).getNextStartedActivity());
        System.out.println(next.getClass().getSimpleName() + " is up; its screen shows:");
        print(next.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * The intent is passed on, so the built activity sees the same extras it would have received
     * from the system. `asSubclass` throws if the named class is not an Activity.
     */
    private static Activity launchFrom(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Walks the tree depth first and skips invisible or gone views together with their children.
     * CompoundButton is tested before TextView because it is itself a TextView. An ImageView is
     * printed only when it has an id, as the name of the drawable resource it was made from. Only
     * ViewGroups are descended into.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        if (view instanceof CompoundButton) {
            System.out.println("  " + name + ((TextView) view).getText() + (((CompoundButton) view).isChecked() ? " [on]" : " [off]"));
        } else if (view instanceof TextView) {
            System.out.println("  " + name + ((TextView) view).getText());
        } else if (view instanceof ImageView && !name.isEmpty()) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("  " + name + "image " + view.getResources().getResourceEntryName(image));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
