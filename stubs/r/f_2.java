/*
 * Stand-in for the support library's notification builder, under the shrunk name the services
 * call: it builds the real android.app.Notification on the given channel.
 */
package r;

import android.app.Notification;
import android.content.Context;

public class f_2 {
    public final Context context;
    public final String channelId;
    public CharSequence title;
    public CharSequence text;
    /** The notification in the making; callers set its icon. */
    public Notification N = new Notification();

    public f_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Content title. */
    public f_2 c(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Content text. */
    public f_2 b(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Builds the notification. Needs API 26, as the callers' channel does. */
    public Notification a() {
        return new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(N.icon)
                .build();
    }
}
