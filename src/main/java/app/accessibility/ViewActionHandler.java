/*
 * Declares a boolean check on a view, with its arguments passed as a subclass of the empty Args
 * type.
 */
package app.accessibility;

import android.view.View;

public interface ViewActionHandler {

    public static abstract class Args {
    }

    boolean test(View view, Args args);
}
