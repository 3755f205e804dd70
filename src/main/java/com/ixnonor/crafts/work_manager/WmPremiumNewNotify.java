/*
 * A WorkManager job that posts one reminder notification each time it runs. The tap opens
 * MainActivity, and the two extras on the intent tell it which entry point the tap came from.
 */
package com.ixnonor.crafts.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixnonor.crafts.activity.MainActivity;

import learn.knitting.Crochet.step.R;

/**
 * The morning premium reminder (tag "newPremiumNotify"). Tapping it opens MainActivity, which logs
 * the intro source and opens the premium offer.
 */
public class WmPremiumNewNotify extends Worker {

    /**
     * Passed to ReminderNotifier as the notification id. It is kept apart from 202 and 203, which
     * the other reminder workers use.
     */
    static final int NOTIFICATION_ID = 201;

    public WmPremiumNewNotify(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromEnterPremiumIntro", true);
        intent.putExtra("fromCardView", "fromCardNotifyPremium");
        ReminderNotifier.post(getApplicationContext(), "BeautyTips", NOTIFICATION_ID, intent,
                R.string.reminder_premium_morning_title, R.string.reminder_premium_morning_text);
        // This always reports success, so WorkManager never retries this run.
        return Result.success();
    }
}
