/*
 * A WorkManager job that posts the streak reminder through ReminderNotifier on the "Others"
 * channel.
 */
package com.ixnonor.crafts.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixnonor.crafts.fragment.streak.StreakActivity;

import learn.knitting.Crochet.step.R;

/**
 * The daily streak reminder (tag "StreakNotify"). Tapping it opens the streak screen.
 */
public class WmStreakNotify extends Worker {

    /**
     * Passed to ReminderNotifier as the notification id. It is kept apart from 201 and 202, which
     * the premium reminders use.
     */
    static final int NOTIFICATION_ID = 203;

    public WmStreakNotify(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // Unlike the premium reminders, this intent carries no extras.
        Intent intent = new Intent(getApplicationContext(), StreakActivity.class);
        ReminderNotifier.post(getApplicationContext(), "Others", NOTIFICATION_ID, intent,
                R.string.reminder_streak_title, R.string.reminder_streak_text);
        // This always reports success, so a run is never retried.
        return Result.success();
    }
}
