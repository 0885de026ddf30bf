/*
 * Starts FrameworkService2 whenever this receiver gets a broadcast. Unless the "state" value in
 * "MyShare" is 1, it also cancels notification 101 after starting the service.
 */
package com.talbebex.notchbatterybar;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The default of 0 means a missing "state" key takes the path that cancels the
        // notification.
        if (context.getSharedPreferences("MyShare", Context.MODE_PRIVATE).getInt("state", 0) == 1) {
            context.startService(new Intent(context, FrameworkService2.class));
            return;
        }
        context.startService(new Intent(context, FrameworkService2.class));
        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
    }
}
