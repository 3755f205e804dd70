/*
 * Opens SettingsActivity through a Robolectric controller and checks its cards for unpaid and
 * paying users, where each card leads, and the fallbacks. Preferences are written before open()
 * because the screen reads them when it is built. click() runs the posted work and returns the
 * next started intent, and opens() also checks which screen it targets. The store-rating test
 * registers a fake browser so the market intent fails and the web page is used instead. The
 * dark-theme tests change AppCompatDelegate's default night mode, which is process-wide, so
 * resetNightMode restores it after every test.
 */
package com.ixnonor.crafts.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.prefs;
import static testsupport.AppTestSupport.text;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Store page address, expected both as the share text and as the rating fallback when no
     * market app answers.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=learn.knitting.Crochet.step";

    /**
     * Set by open() so tests can reach the live activity through controller.get(), as the
     * theme-cycle test does on every pass.
     */
    private ActivityController<SettingsActivity> controller;

    @After
    public void resetNightMode() {
        // AppCompatDelegate keeps the default night mode statically and it outlives the activity;
        // resetting it keeps the cycle test's last mode out of later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    private Activity open() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        return controller.get();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Clicks, drains the main looper so posted work runs, then returns the next activity the
     * screen started, or null when there is none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Works like click but also fails when the started screen is not the given class.
     */
    private static Intent opens(Activity activity, int id, Class<?> screen) {
        Intent intent = click(activity, id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void unpaidUserSeesVersionFreeRemoveAdsAndTheDefaultCards() {
        Activity settings = open();

        // The exact label comes from the test build's version name.
        assertEquals("Version 1.0", text(settings, R.id.version));
        assertEquals(settings.getString(R.string.settings_remove_ads), text(settings, R.id.RemoveAdsText));
        assertTrue(settings.findViewById(R.id.RemoveAds).isEnabled());
        assertEquals(View.VISIBLE, visibility(settings, R.id.RemoveAdsarrow));
        assertEquals(View.GONE, visibility(settings, R.id.NeedHelpRelative));
        // The help card and the language card are hidden for a default user; the language card
        // shows once multiplelanguages is true, as the next test checks.
        assertEquals(View.GONE, visibility(settings, R.id.changelanguage));
        // The package name has no "kids" in it, so the request-category card stays.
        assertEquals(View.VISIBLE, visibility(settings, R.id.newCategory));
        // With no themeOfApp stored, the theme label reads Auto.
        assertEquals("Auto", text(settings, R.id.darkThemearrow));
    }

    @Test
    public void payingUserSeesPremiumLabelDisabledRemoveAdsAndLanguageCard() {
        // commit writes synchronously, so the activity sees these values when it is built.
        // themeOfApp 2 equals AppCompatDelegate.MODE_NIGHT_YES, which is labelled Dark.
        prefs().edit().putBoolean("monthlySubscribed", true)
                .putBoolean("multiplelanguages", true).putInt("themeOfApp", 2).commit();
        Activity settings = open();

        assertEquals(settings.getString(R.string.premium_user), text(settings, R.id.RemoveAdsText));
        assertFalse(settings.findViewById(R.id.RemoveAds).isEnabled());
        assertEquals(View.GONE, visibility(settings, R.id.RemoveAdsarrow));
        assertEquals(View.VISIBLE, visibility(settings, R.id.changelanguage));
        assertEquals("Dark", text(settings, R.id.darkThemearrow));
    }

    @Test
    public void cardsOpenTheirTargets() {
        prefs().edit().putBoolean("multiplelanguages", true).commit();
        Activity settings = open();

        assertEquals("fromCardView", opens(settings, R.id.RemoveAds, OnBoardingMainActivity.class).getStringExtra("fromCardView"));
        // Reading false against a default of true proves the Remove Ads click stored
        // premiumFromSettings as false rather than leaving it absent.
        assertFalse(prefs().getBoolean("premiumFromSettings", true));
        assertEquals("changePrefs", opens(settings, R.id.changePrefs, OnBoardingMainActivity.class).getStringExtra("changePrefs"));
        opens(settings, R.id.newCategory, SignupActivity.class);
        opens(settings, R.id.changelanguage, LanguageActivity.class);
        opens(settings, R.id.favs, FavoriteActivity.class);
        assertEquals("privacy", opens(settings, R.id.privacyPolicy, PrivacyAndTerms.class).getStringExtra("privacy"));
        assertEquals("termsofuse", opens(settings, R.id.TermsOfUse, PrivacyAndTerms.class).getStringExtra("termsofuse"));

        // Tell a friend goes through a chooser. The actual share is the ACTION_SEND intent inside
        // its EXTRA_INTENT, with the store page as its text.
        Intent chooser = click(settings, R.id.tellFriendRelative);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        Intent rate = click(settings, R.id.RateApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=learn.knitting.Crochet.step", rate.getDataString());
        // The bit is tested with a mask because other flags may also be set on the intent.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);

        Intent moreApps = click(settings, R.id.moreappsRelative);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", moreApps.getDataString());
    }

    @Test
    public void rateOpensTheStoreWebPageWhereNoMarketAppExists() throws Exception {
        Activity settings = open();
        // Only a browser answers, so starting the market intent throws ActivityNotFoundException.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browser, web);
        // checkActivities(true) makes startActivity throw for intents that no registered activity
        // resolves. Only the https filter of the fake browser is registered, so the market intent
        // fails and the https page resolves.
        shadowOf(settings.getApplication()).checkActivities(true);

        // The fallback carries the store page, and no second intent follows it.
        assertEquals(STORE, click(settings, R.id.RateApp).getDataString());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void notificationsCardWithoutThePermissionShowsOffAndTogglesThePref() {
        // NotifyPermissionAsked is true and POST_NOTIFICATIONS is not granted, so the card starts
        // off and opening the screen writes the notification pref as false.
        prefs().edit().putBoolean("NotifyPermissionAsked", true).commit();
        Activity settings = open();
        // The first label uses R.string.off, while toggling later shows notify_off; each is
        // asserted as it stands.
        assertEquals(settings.getString(R.string.off), text(settings, R.id.autoMayarrow));
        assertFalse(prefs().getBoolean("notification", true));

        // The first click turns notifications on and writes the pref as true.
        settings.findViewById(R.id.autoMay).performClick();
        assertEquals(settings.getString(R.string.notify_on), text(settings, R.id.autoMayarrow));
        assertTrue(prefs().getBoolean("notification", false));
        // So that MainActivity asks for the permission again.
        assertFalse(prefs().getBoolean("NotifyPermissionAsked", true));

        // The second click turns them back off and writes false.
        settings.findViewById(R.id.autoMay).performClick();
        assertEquals(settings.getString(R.string.notify_off), text(settings, R.id.autoMayarrow));
        assertFalse(prefs().getBoolean("notification", true));
    }

    @Test
    public void notificationsCardWithThePermissionShowsOn() {
        // With the permission granted, the card reads on and no notification pref is written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity settings = open();
        assertEquals(settings.getString(R.string.notify_on), text(settings, R.id.autoMayarrow));
        assertFalse(prefs().contains("notification"));
    }

    @Test
    public void darkThemeCardOffersPremiumToUnpaidUsers() {
        Activity settings = open();
        // Without a purchase, the theme card opens the premium dialog instead of changing the
        // theme.
        settings.findViewById(R.id.darkTheme).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.discovered_premium), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertFalse(dialog.isShowing());
        Intent offer = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("fromCardView", offer.getStringExtra("fromCardView"));
        // No theme is saved for an unpaid user.
        assertFalse(prefs().contains("themeOfApp"));
    }

    @Test
    public void darkThemeCardCyclesAutoDarkLightForPayingUsers() throws Exception {
        prefs().edit().putBoolean("purchased", true).commit();
        open();
        AppTestSupport.onlyDelegateOf(controller.get());
        // Parallel arrays: entry i is the label and mode expected after click i+1. Starting from
        // Auto, three clicks go Dark, Light and back to Auto.
        String[] labels = {"Dark", "Light", "Auto"};
        int[] modes = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO,
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int i = 0; i < labels.length; i++) {
            // The activity is fetched through the controller on every pass instead of through one
            // kept reference.
            controller.get().findViewById(R.id.darkTheme).performClick();
            AppTestSupport.idle();
            // After every click, the pref and the process-wide default night mode hold the same
            // mode constant.
            assertEquals(modes[i], prefs().getInt("themeOfApp", 0));
            assertEquals(modes[i], AppCompatDelegate.getDefaultNightMode());
            assertEquals(labels[i], text(controller.get(), R.id.darkThemearrow));
        }
    }
}
