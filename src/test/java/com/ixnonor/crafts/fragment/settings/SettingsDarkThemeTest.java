package com.ixnonor.crafts.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** Settings' dark theme is premium only: unpaid users are led to the offer instead. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDarkThemeTest {

    private final SharedPreferences prefs = AppTestSupport.prefs();

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static SettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.idle();
        return settings;
    }

    @Test
    public void unpaidUsersGetTheOfferNotTheDarkTheme() {
        SettingsActivity settings = open();
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        settings.findViewById(R.id.darkTheme).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.discovered_premium), shadowOf(dialog).getTitle().toString());
        assertEquals(-1, prefs.getInt("themeOfApp", -1));
        assertEquals(nightMode, AppCompatDelegate.getDefaultNightMode());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent offer = AppTestSupport.nextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("fromCardView", offer.getStringExtra("fromCardView"));
    }

    @Test
    public void paidUsersSwitchToTheDarkTheme() {
        prefs.edit().putBoolean("purchased", true).apply();
        open().findViewById(R.id.darkTheme).performClick();
        assertEquals(2, prefs.getInt("themeOfApp", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
