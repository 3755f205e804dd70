/*
 * Runs each reminder worker through WorkManager and inspects what it posted. run() clears earlier
 * notifications, enqueues a one-time request, waits for it to succeed, and returns the posted
 * list. tap() checks that exactly one proper notification was posted and returns its tap intent.
 * The last test feeds the premium reminder's tap intent into MainActivity, collects every activity
 * started, and confirms that the premium offer opened and that its analytics event was logged
 * after the tap.
 */
package com.ixnonor.crafts.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.fragment.streak.StreakActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTestSupport;

/** The three reminder workers, run through WorkManager as the scheduled work is. */
@RunWith(RobolectricTestRunner.class)
public class ReminderWorkersTest {

    private final Context ctx = AppTestSupport.context();
    /**
     * run clears this manager before each worker, so its list reflects one worker at a time.
     */
    private final NotificationManager nm = ctx.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        // WorkManager must be initialised before each test's enqueue calls.
        AppTestSupport.initWorkManager();
    }

    /** Runs the worker and returns what it posted. */
    private List<Notification> run(Class<? extends ListenableWorker> worker) throws Exception {
        // Cancelling first means the returned list holds only what this worker posted, even when
        // run is called several times in one test.
        nm.cancelAll();
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        // getResult().get() blocks until the enqueue operation completes, and idle then lets the
        // work run.
        WorkManager.getInstance(ctx).enqueue(request).getResult().get();
        AppTestSupport.idle();
        // The worker must succeed even when it posts nothing, as with notifications off.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(ctx).getWorkInfoById(request.getId()).get().getState());
        return shadowOf(nm).getAllNotifications();
    }

    /** The notification's tap intent, after checking it is a proper visible reminder. */
    private Intent tap(List<Notification> posted) {
        // Each run must post exactly one notification, on one of the two known channels, with a
        // non-empty title and an activity intent.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertTrue(n.getChannelId(), Arrays.asList("BeautyTips", "Others").contains(n.getChannelId()));
        assertFalse(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().isEmpty());
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachReminderPostsItsNotificationWithItsTapIntent() throws Exception {
        AppTestSupport.prefs().edit().putBoolean("notification", true).commit();

        // The morning and evening premium reminders both open MainActivity with
        // fromCardNotifyPremium and differ only in their boolean extra.
        Intent morning = tap(run(WmPremiumNewNotify.class));
        assertEquals(MainActivity.class.getName(), morning.getComponent().getClassName());
        assertTrue(morning.getBooleanExtra("fromEnterPremiumIntro", false));
        assertEquals("fromCardNotifyPremium", morning.getStringExtra("fromCardView"));

        Intent evening = tap(run(WmPremiumlNotify.class));
        assertEquals(MainActivity.class.getName(), evening.getComponent().getClassName());
        assertTrue(evening.getBooleanExtra("fromEnterPremiumHome", false));
        assertEquals("fromCardNotifyPremium", evening.getStringExtra("fromCardView"));

        Intent streak = tap(run(WmStreakNotify.class));
        assertEquals(StreakActivity.class.getName(), streak.getComponent().getClassName());
    }

    @Test
    public void withNotificationsOffNoReminderIsPosted() throws Exception {
        AppTestSupport.prefs().edit().putBoolean("notification", false).commit();
        // With the pref false, the streak worker still succeeds but posts nothing.
        assertTrue(run(WmStreakNotify.class).isEmpty());
    }

    @Test
    public void tappingThePremiumReminderOpensThePremiumOffer() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prefs().edit().putBoolean("notification", true).commit();
        Intent morning = tap(run(WmPremiumNewNotify.class));
        // The event count before the tap, so only events logged after it are searched.
        int logged = FirebaseAnalytics.getInstance(ctx).getEvents().size();

        // Starts MainActivity with the notification's own intent, as a tap would.
        Robolectric.buildActivity(MainActivity.class, morning).setup();
        AppTestSupport.idle();

        List<String> started = new ArrayList<>();
        Intent next;
        // Drains every activity the application started, since others may be started before the
        // premium offer; an intent without a component is recorded by its string form.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(OnBoardingMainActivity.class.getName()));
        List<String> events = FirebaseAnalytics.getInstance(ctx).getEvents();
        // Only the events logged after the baseline are searched.
        assertTrue(events.subList(logged, events.size()).contains("NotificationfromPremium"));
    }
}
