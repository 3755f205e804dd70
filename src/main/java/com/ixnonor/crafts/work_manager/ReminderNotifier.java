/*
 * Posts one notification whose tap opens the given Intent, using the same id for the notification
 * and its PendingIntent. It first checks the "notification" preference and returns without posting
 * when it is false. Any failure while building or posting is caught and printed.
 */
package com.ixnonor.crafts.work_manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import learn.knitting.Crochet.step.R;

/**
 * Posts one reminder notification that opens the given intent when tapped. Nothing is posted while
 * the "notification" preference (switched in Settings) is off. Shared by the reminder workers and
 * by the one-time-offer receiver.
 */
public final class ReminderNotifier {

    /**
     * Has no instances; only the static method is used.
     */
    private ReminderNotifier() {
    }

    /** The id is used both as the notification id and as the PendingIntent request code. */
    public static void post(Context context, String channelId, int id, Intent tapIntent, int titleRes, int textRes) {
        // Defaults to true, so notifications post until the preference is turned off.
        if (!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("notification", true)) {
            Log.d("remindernotify", "notifications are off, not posting " + id);
            return;
        }
        try {
            // setFlags replaces any flags the caller put on the Intent.
            tapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
            // request code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, tapIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            String title = context.getString(titleRes);
            String text = context.getString(textRes);
            // BigTextStyle shows the full text when the notification is expanded; the collapsed
            // view may cut it short.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_launcher1)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            // Posting again with the same id replaces the earlier notification instead of adding a
            // new one.
            NotificationManagerCompat.from(context).notify(id, builder.build());
            Log.d("remindernotify", "posted " + id + " on " + channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
