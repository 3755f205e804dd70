/*
 * Launches MainActivity twice from a launcher intent and reads Robolectric's record of the last
 * permission request, to check that the notification permission is asked on the first start only.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTestSupport;

/** MainActivity's request for the notification permission. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySettingsTest {

    private static MainActivity start() {
        // WorkManager is set up before each launch because MainActivity schedules work when it
        // starts.
        AppTestSupport.initWorkManager();
        return AppStart.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Joins the last request's permissions with commas; null when this activity has requested
     * none.
     */
    private static String requested(MainActivity main) {
        return shadowOf(main).getLastRequestedPermission() == null ? null
                : String.join(",", shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionLauncherAsksOnceWhileNotificationsAreOn() {
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, requested(start()));
        // The flag the first start stores is what stops the second start from asking again.
        assertTrue(AppTestSupport.prefs().getBoolean("NotifyPermissionAsked", false));
        // Asked already: the next start does not ask again.
        assertNull(requested(start()));
    }
}
