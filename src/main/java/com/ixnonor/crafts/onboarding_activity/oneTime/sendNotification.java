/*
 * When the broadcast arrives, it builds an Intent for MainActivity carrying the
 * "fromOneTimeNotifiacation" flag and hands it to ReminderNotifier. ReminderNotifier posts it on
 * the "BeautyTips" channel, or posts nothing while notifications are turned off.
 */
package com.ixnonor.crafts.onboarding_activity.oneTime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.work_manager.ReminderNotifier;

import learn.knitting.Crochet.step.R;

/**
 * Woken daily by the alarm that MainActivity sets (request code 106). Posts the one-time-offer
 * notification, which opens MainActivity with "fromOneTimeNotifiacation" (spelled as MainActivity
 * reads it).
 */
public class sendNotification extends BroadcastReceiver {

    /**
     * Used as both the notification id and the PendingIntent request code, so a new post replaces
     * the previous one.
     */
    static final int NOTIFICATION_ID = 204;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("calendartime", "sendNotification received");
        Intent openIntent = new Intent(context, MainActivity.class);
        openIntent.putExtra("fromOneTimeNotifiacation", true);
        // ReminderNotifier sets the flags on this Intent and checks the "notification" preference.
        ReminderNotifier.post(context, "BeautyTips", NOTIFICATION_ID, openIntent,
                R.string.reminder_one_time_title, R.string.reminder_one_time_text);
    }
}
