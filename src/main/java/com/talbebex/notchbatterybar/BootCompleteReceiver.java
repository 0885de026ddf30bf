package com.talbebex.notchbatterybar;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public void onReceive(Context context2, Intent intent) {
        this.context = context2;
        // FrameworkService2 is started either way. Notification 101 is cancelled only when state
        // is not 1.
        if (context2.getSharedPreferences("MyShare", 0).getInt("state", 0) == 1) {
            context2.startService(new Intent(context2, FrameworkService2.class));
            return;
        }
        context2.startService(new Intent(context2, FrameworkService2.class));
        ((NotificationManager) this.context.getSystemService("notification")).cancel(101);
    }
}
