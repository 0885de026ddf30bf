/*
 * Sets a view's background to the drawable with the given resource id, loaded through the
 * context's resources.
 */
package util;

import android.content.Context;
import android.view.View;

public final class ViewUtil {

    public static void setBackground(Context context, int drawableId, View view) {
        view.setBackground(context.getResources().getDrawable(drawableId));
    }
}
