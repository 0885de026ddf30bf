/*
 * Stand-in for the support library's AlertController, whose release build shrank the names; only
 * the nested parameter holder that ActivityMain fills is here. base.DialogHelper builds the
 * dialog from it.
 */
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {

    public static class b_2 {
        /** Message. */
        public CharSequence h;
        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        /** Negative button text and listener. */
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        /** Cancelable. */
        public boolean m;
    }
}
