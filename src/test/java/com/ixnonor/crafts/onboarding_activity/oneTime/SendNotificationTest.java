/*
 * Sends the one-time offer broadcast to the sendNotification receiver through a PendingIntent,
 * with notifications enabled in the prefs. It then checks that exactly one notification was
 * posted, on one of two channels, with a title, and with a tap intent that opens MainActivity
 * carrying the one-time notification extra.
 */
package com.ixnonor.crafts.onboarding_activity.oneTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SendNotificationTest {

    @Test
    public void alarmBroadcastPostsTheOneTimeOfferNotification() throws Exception {
        Context ctx = AppTestSupport.context();
        // The notifications pref is committed on before the broadcast is handled.
        AppTestSupport.prefs().edit().putBoolean("notification", true).commit();
        // the broadcast MainActivity's daily alarm sends
        Intent alarm = new Intent(ctx, sendNotification.class);
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // send() delivers the broadcast to the sendNotification receiver; idle lets it run and
        // post before the checks.
        PendingIntent.getBroadcast(ctx, 106, alarm, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).send();
        AppTestSupport.idle();

        List<Notification> posted = shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        // Either channel is accepted, so the test holds whichever one the receiver picks.
        assertTrue(n.getChannelId().equals("BeautyTips") || n.getChannelId().equals("Others"));
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).length() > 0);
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The tap opens MainActivity with this boolean extra, spelled exactly as the app reads it.
        assertTrue(open.getBooleanExtra("fromOneTimeNotifiacation", false));
    }
}
