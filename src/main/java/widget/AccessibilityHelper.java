/*
 * Keeps touchExplorationEnabled equal to the system's touch exploration state. The constructor
 * registers a TouchExplorationListener wrapping a HelperCallback that holds this helper, then
 * reads the current state. updateTouchExploration is the static setter for the field.
 */
package widget;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import app.accessibility.TouchExplorationCallback;
import app.accessibility.TouchExplorationListener;

/**
 * Follows whether touch exploration (TalkBack) is on: it starts from the current state and
 * registers a listener that records every change.
 */
public class AccessibilityHelper {
    public boolean touchExplorationEnabled;

    public AccessibilityHelper(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Registering before the read leaves no gap in which a change could go unrecorded.
        manager.addTouchExplorationStateChangeListener(new TouchExplorationListener(new HelperCallback(this)));
        touchExplorationEnabled = manager.isTouchExplorationEnabled();
    }

    public static void updateTouchExploration(AccessibilityHelper helper, boolean enabled) {
        helper.touchExplorationEnabled = enabled;
    }

    public static class HelperCallback implements TouchExplorationCallback {
        public final AccessibilityHelper helper;

        public HelperCallback(AccessibilityHelper helper) {
            this.helper = helper;
        }
    }
}
