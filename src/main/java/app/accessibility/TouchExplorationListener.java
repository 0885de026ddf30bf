/*
 * Adapts touch-exploration state changes from the AccessibilityManager to an AccessibilityHelper,
 * which it reaches through the wrapped callback. Equality and hash code come from the callback
 * alone, so two listeners wrapping equal callbacks count as the same listener in hash-based
 * collections.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityManager;

import widget.AccessibilityHelper;
import widget.AccessibilityHelper.HelperCallback;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TouchExplorationCallback callback;

    public TouchExplorationListener(TouchExplorationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        // Forward the new state to the helper that owns the wrapped callback
        AccessibilityHelper.updateTouchExploration(((HelperCallback) this.callback).helper, enabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TouchExplorationListener)) {
            return false;
        }
        return this.callback.equals(((TouchExplorationListener) obj).callback);
    }

    @Override
    public int hashCode() {
        return this.callback.hashCode();
    }
}
