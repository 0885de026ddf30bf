/*
 * Stand-in for the removed ad network's hook that ran as a settings screen was left. Ads are not
 * rebuilt, so leaving a screen does nothing more here.
 */
package com.talbebex.notchbatterybar;

public class ExitHelper {

    public static void onExit() {
    }
}
