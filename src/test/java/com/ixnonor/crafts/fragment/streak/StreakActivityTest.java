/*
 * Starts StreakActivity with a stored streak count and checks that it hosts StreakFragment in its
 * container and that the fragment shows that count.
 */
package com.ixnonor.crafts.fragment.streak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import learn.knitting.Crochet.step.R;
import streak.StreakFragment;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class StreakActivityTest {

    @Test
    public void showsTheStreakCountInItsFragment() {
        // Written with commit before the activity is built, so the fragment reads 12 when it is
        // created.
        AppTestSupport.prefs().edit().putInt("VideoStreakCount", 12).commit();
        StreakActivity activity = Robolectric.buildActivity(StreakActivity.class).setup().get();
        AppTestSupport.idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_streak) instanceof StreakFragment);
        TextView count = activity.findViewById(R.id.streak_count);
        // isShown also requires every ancestor to be visible, so a hidden fragment container fails
        // here.
        assertTrue(count.isShown());
        assertEquals("12", count.getText().toString());
    }
}
