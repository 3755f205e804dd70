/*
 * Starts MainActivity under Robolectric with a test WorkManager and reads back what it left
 * behind: notification channels, three tagged reminder work requests and the streak milestone
 * dialog. start() runs setup() and drains the main looper, so work posted during creation has run
 * before any check. Work is looked up by tag, and its WorkSpec is read from WorkManager's own
 * database to get the delay and interval. Prefs persist across starts within a test, so a later
 * start sees the gate flags and date an earlier one stored.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import learn.knitting.Crochet.step.R;
import streak.StreakDialog;
import testsupport.AppTestSupport;

/** What MainActivity does for reminders and streaks: channels, the three scheduled reminders, the milestone dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRemindersTest {

    private final Context ctx = AppTestSupport.context();

    @Before
    public void setUp() {
        // Runs before WorkManager is set up, so every start in these tests has both ready.
        AppTestSupport.startServer();
        AppTestSupport.initWorkManager();
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup();
        // Drains posted tasks, so scheduling done after setup() has finished before the checks
        // run.
        AppTestSupport.idle();
        return controller;
    }

    private static List<WorkInfo> work(String tag) throws Exception {
        // Blocks on the future; WorkInfos for cancelled requests are still returned, which the
        // per-day test counts on.
        return WorkManager.getInstance(AppTestSupport.context()).getWorkInfosByTag(tag).get();
    }

    private static WorkSpec spec(WorkInfo info) {
        // The public WorkInfo has no delay or interval, so the stored WorkSpec is read from
        // WorkManager's database by the request's id.
        return WorkManagerImpl.getInstance(AppTestSupport.context()).getWorkDatabase().workSpecDao()
                .getWorkSpec(info.getId().toString());
    }

    /**
     * Counts the entries in the given state, so a replaced request can be told from its successor
     * under the same tag.
     */
    private static int count(List<WorkInfo> infos, WorkInfo.State state) {
        int n = 0;
        for (WorkInfo info : infos) {
            if (info.getState() == state) {
                n++;
            }
        }
        return n;
    }

    private static List<StreakDialog> streakDialogs() {
        List<StreakDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof StreakDialog) {
                found.add((StreakDialog) dialog);
            }
        }
        return found;
    }

    @Test
    public void createsTheTwoNotificationChannels() {
        start();
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        NotificationChannel tips = nm.getNotificationChannel("BeautyTips");
        NotificationChannel others = nm.getNotificationChannel("Others");
        assertNotNull(tips);
        assertNotNull(others);
        assertEquals("Tips and Suggestions", tips.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, tips.getImportance());
        assertEquals("Others", others.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, others.getImportance());
    }

    @Test
    public void schedulesTheThreeRemindersWithTheirTiming() throws Exception {
        long before = System.currentTimeMillis();
        start();

        List<WorkInfo> morning = work("newPremiumNotify");
        assertEquals(1, morning.size());
        assertEquals(WorkInfo.State.ENQUEUED, morning.get(0).getState());
        WorkSpec morningSpec = spec(morning.get(0));
        // One-time request, so only its initial delay sets when it fires.
        assertFalse(morningSpec.isPeriodic());
        // due at the next 10:00 (the delay is counted in whole minutes)
        Calendar ten = Calendar.getInstance();
        ten.setTimeInMillis(before);
        ten.set(Calendar.HOUR_OF_DAY, 10);
        ten.set(Calendar.MINUTE, 0);
        ten.set(Calendar.SECOND, 0);
        // A 10:00 that is already past moves to tomorrow; for example, a start at 10:30 expects
        // 10:00 the next day.
        if (ten.getTimeInMillis() <= before) {
            ten.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A positive value means the work would run before 10:00; since the delay is in whole
        // minutes, up to two minutes early or one minute late is accepted.
        long early = ten.getTimeInMillis() - (before + morningSpec.initialDelay);
        assertTrue("morning reminder " + early + " ms before 10:00", early > -TimeUnit.MINUTES.toMillis(1) && early < TimeUnit.MINUTES.toMillis(2));

        List<WorkInfo> evening = work("premiumNotifyEvening");
        assertEquals(1, evening.size());
        assertEquals(WorkInfo.State.ENQUEUED, evening.get(0).getState());
        WorkSpec eveningSpec = spec(evening.get(0));
        assertTrue(eveningSpec.isPeriodic());
        // Evening reminder repeats every three days, with the first run two days after the start.
        assertEquals(TimeUnit.DAYS.toMillis(3), eveningSpec.intervalDuration);
        assertEquals(TimeUnit.DAYS.toMillis(2), eveningSpec.initialDelay);

        List<WorkInfo> streak = work("StreakNotify");
        assertEquals(1, streak.size());
        assertEquals(WorkInfo.State.ENQUEUED, streak.get(0).getState());
        assertFalse(spec(streak.get(0)).isPeriodic());
        // Streak reminder is a one-time request due 24 hours after the start.
        assertEquals(TimeUnit.HOURS.toMillis(24), spec(streak.get(0)).initialDelay);
    }

    @Test
    public void gatePrefsScheduleEachReminderOnceAndTheStreakReminderOncePerDay() throws Exception {
        start();
        // Same dd-MMM-yyyy pattern and locale the app stores in streakNotifySeed.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Each premium reminder's gate pref is set to false once it is scheduled; the default true
        // makes a missing key fail.
        assertFalse(AppTestSupport.prefs().getBoolean("newPremiumNotify", true));
        assertFalse(AppTestSupport.prefs().getBoolean("premiumNotifyEvening", true));
        assertEquals(today, AppTestSupport.prefs().getString("streakNotifySeed", ""));

        // a later start on the same day adds nothing
        start();
        assertEquals(1, work("newPremiumNotify").size());
        assertEquals(1, work("premiumNotifyEvening").size());
        assertEquals(1, work("StreakNotify").size());

        // on a new day the streak reminder is replaced; the premium reminders stay as they were
        AppTestSupport.prefs().edit().putString("streakNotifySeed", "01-Jan-2000").commit();
        start();
        List<WorkInfo> streak = work("StreakNotify");
        // The old streak request stays listed as cancelled next to its enqueued successor, and the
        // seed moves to today.
        assertEquals(2, streak.size());
        assertEquals(1, count(streak, WorkInfo.State.CANCELLED));
        assertEquals(1, count(streak, WorkInfo.State.ENQUEUED));
        assertEquals(today, AppTestSupport.prefs().getString("streakNotifySeed", ""));
        assertEquals(1, work("newPremiumNotify").size());
        assertEquals(1, work("premiumNotifyEvening").size());
    }

    @Test
    public void streakMilestoneShowsItsDialogOnceAndOtherCountsNothing() {
        // commit() writes synchronously, so onCreate reads these values.
        AppTestSupport.prefs().edit().putBoolean("streakIncreased", true).putInt("VideoStreakCount", 7).commit();
        ActivityController<MainActivity> controller = start();

        List<StreakDialog> dialogs = streakDialogs();
        assertEquals(1, dialogs.size());
        StreakDialog dialog = dialogs.get(0);
        assertTrue(dialog.isShowing());
        assertEquals("Lucky Streak Symphony", ((TextView) dialog.findViewById(R.id.streak_dialog_title)).getText().toString());
        // Count 7 is a milestone: its dialog has its own title, the count text and the
        // streak/5.png asset image.
        assertEquals("7 day streak", ((TextView) dialog.findViewById(R.id.streak_dialog_count)).getText().toString());
        ImageView image = dialog.findViewById(R.id.streak_dialog_image);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(asset("streak/5.png")));
        // The flag is cleared once the dialog shows, so the next resume shows nothing.
        assertFalse(AppTestSupport.prefs().getBoolean("streakIncreased", true));
        dialog.findViewById(R.id.streak_dialog_ok).performClick();
        assertFalse(dialog.isShowing());

        // once: the next resume shows nothing, and a count that is no milestone shows nothing
        controller.pause().resume();
        AppTestSupport.idle();
        assertEquals(1, streakDialogs().size());
        // Count 4 with the flag set shows no dialog, but the flag is still cleared.
        AppTestSupport.prefs().edit().putBoolean("streakIncreased", true).putInt("VideoStreakCount", 4).commit();
        controller.pause().resume();
        AppTestSupport.idle();
        assertEquals(1, streakDialogs().size());
        assertFalse(AppTestSupport.prefs().getBoolean("streakIncreased", true));
    }

    private Bitmap asset(String path) {
        // Loads from the app's assets; sameAs above compares the pixels of this bitmap and the
        // dialog's.
        try {
            return BitmapFactory.decodeStream(ctx.getAssets().open(path));
        } catch (Exception e) {
            // Turns a missing or unreadable asset into a test failure, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
