package base;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class DialogHelper {

    /**
     * Collects the dialog's message, buttons and cancelable flag in {@link #params}; create()
     * builds the platform dialog from them.
     */
    public static class DialogBuilder {
        public final Context context;
        public final AlertController.b_2 params = new AlertController.b_2();

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(params.h);
            builder.setCancelable(params.m);
            builder.setPositiveButton(params.i, params.j);
            builder.setNegativeButton(params.k, params.l);
            return builder.create();
        }
    }
}
