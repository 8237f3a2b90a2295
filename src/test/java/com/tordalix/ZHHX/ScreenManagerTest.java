/*
 * Checks ScreenManager's stack of activities. Three activities are pushed and the top one finishes
 * itself. The test then confirms that currentActivity skips the finished one, popActivity finishes
 * only the new top, and popAllActivity finishes the rest and leaves no current activity.
 */
package com.tordalix.ZHHX;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Back pops the top screen, skipping screens that closed themselves; home pops them all. */
@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {

    @Test
    public void backAndHome() {
        // The same manager object is used for every push, lookup and pop below, so they all act on
        // one stack.
        ScreenManager sm = ScreenManager.getScreenManager();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        Activity c = Robolectric.buildActivity(Activity.class).setup().get();
        sm.pushActivity(a);
        sm.pushActivity(b);
        sm.pushActivity(c);
        c.finish();
        assertSame(b, sm.currentActivity());
        sm.popActivity();
        assertTrue(b.isFinishing());
        assertFalse(a.isFinishing());
        sm.popAllActivity();
        assertTrue(a.isFinishing());
        assertNull(sm.currentActivity());
    }
}
