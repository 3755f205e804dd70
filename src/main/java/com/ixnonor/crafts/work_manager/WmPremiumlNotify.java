/*
 * A WorkManager job that posts one reminder notification per run through ReminderNotifier. It
 * differs from WmPremiumNewNotify only in its id, its texts and the extra key it sets.
 */
package com.ixnonor.crafts.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixnonor.crafts.activity.MainActivity;

import learn.knitting.Crochet.step.R;

/**
 * The evening premium reminder (periodic, tag "premiumNotifyEvening"). Tapping it opens
 * MainActivity, which logs the home source and opens the premium offer.
 */
public class WmPremiumlNotify extends Worker {

    /**
     * Passed to ReminderNotifier as the notification id. It is kept apart from 201 and 203, which
     * the sibling reminder workers use.
     */
    static final int NOTIFICATION_ID = 202;

    public WmPremiumlNotify(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // This key differs from the morning worker's "fromEnterPremiumIntro", so MainActivity can
        // tell the two reminders apart.
        intent.putExtra("fromEnterPremiumHome", true);
        intent.putExtra("fromCardView", "fromCardNotifyPremium");
        ReminderNotifier.post(getApplicationContext(), "BeautyTips", NOTIFICATION_ID, intent,
                R.string.reminder_premium_evening_title, R.string.reminder_premium_evening_text);
        // This always reports success, so WorkManager never retries this run.
        return Result.success();
    }
}
