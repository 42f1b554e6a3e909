/*
 * Builds MainActivity under Robolectric and checks that its view pager offers the five titled
 * pages in order. It then checks that both the pager and the page currently on screen were laid
 * out with a nonzero height.
 */
package com.brarevan.heart_rate_monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithFivePages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        String[] titles = { "Measure", "Result", "History", "Info", "Setting" };
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        assertTrue(pager.getHeight() > 0);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen, so
            // that page is the one whose height is checked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        assertTrue(page.getHeight() > 0);
        // Runs the rest of the lifecycle so the activity ends destroyed before the next test
        // builds its own.
        controller.pause().stop().destroy();
    }
}
