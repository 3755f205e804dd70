package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** The settings tab of the main screen and MainActivity's request for the notification permission. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySettingsTest {

    private static MainActivity start() {
        return AppStart.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static String requested(MainActivity main) {
        return shadowOf(main).getLastRequestedPermission() == null ? null
                : String.join(",", shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionLauncherAsksOnceWhileNotificationsAreOn() {
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, requested(start()));
        assertTrue(AppTestSupport.prefs().getBoolean("NotifyPermissionAsked", false));
        // Asked already: the next start does not ask again.
        assertNull(requested(start()));
    }

    @Test
    public void settingsTabTurnsNotificationsOnAndTheNextStartAsks() {
        AppTestSupport.prefs().edit().putBoolean("notification", false).commit();
        MainActivity main = start();
        assertNull(requested(main));

        main.bottomNav.setSelectedItemId(R.id.settingsFragment2);
        AppTestSupport.idle();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.NeedHelpRelative).getVisibility());
        main.findViewById(R.id.autoMay).performClick();
        assertTrue(AppTestSupport.prefs().getBoolean("notification", false));
        assertFalse(AppTestSupport.prefs().getBoolean("NotifyPermissionAsked", true));

        assertEquals(Manifest.permission.POST_NOTIFICATIONS, requested(start()));
    }
}
