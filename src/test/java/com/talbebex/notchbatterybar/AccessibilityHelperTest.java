/*
 * Checks that AccessibilityHelper takes the state present when it is built, then follows later
 * changes made through Robolectric's shadow AccessibilityManager.
 */
package com.talbebex.notchbatterybar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.accessibility.AccessibilityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.AccessibilityHelper;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityHelperTest {

    @Test
    public void touchExplorationChangesReachTheHelper() {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityManager manager = app.getSystemService(AccessibilityManager.class);
        shadowOf(manager).setTouchExplorationEnabled(true);
        AccessibilityHelper helper = new AccessibilityHelper(app);
        assertTrue(helper.touchExplorationEnabled);

        // No new helper is built here, so these flips reach the existing one only through the
        // listener registered in its constructor, which the shadow notifies.
        shadowOf(manager).setTouchExplorationEnabled(false);
        assertFalse(helper.touchExplorationEnabled);
        shadowOf(manager).setTouchExplorationEnabled(true);
        assertTrue(helper.touchExplorationEnabled);
    }
}
