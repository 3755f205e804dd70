/*
 * Drives MainActivity's path from a category tap to its list. showAdThenOpen shows the
 * interstitial, and then the remove-ads offer (AdsDialogFragment) is showing. The category list
 * (SecondMainActivity) opens only after that offer is closed or its purchase flow ends, and then
 * only after a short main-looper delay. Setup reuses the purchases test's reset of fake billing
 * and statics, and turns showAds on. The started-activity queue is drained as it is read, so each
 * check sees only the starts made since the previous one.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.onboarding_activity.AdsDialogFragment;
import com.ixnonor.crafts.onboarding_activity.AdsPopupDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** The interstitial before a category list, the remove-ads offer after it, and buying remove-ads there. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    private final SharedPreferences prefs = AppTestSupport.prefs();

    @Before
    public void setUp() throws Exception {
        // Clears fake purchases and the statics that outlive a start, so the next start loads an
        // interstitial again.
        MainActivityPurchasesTest.prepare();
        // showAds must be on for showAdThenOpen to show anything; the last part of
        // withoutAnAdTheListOpensDirectly turns it off to show that this flag alone skips the ad.
        prefs.edit().putBoolean("showAds", true).apply();
    }

    @After
    public void tearDown() {
        // Fake purchases set by a test would otherwise still be owned in the next test.
        AppTestSupport.noPurchases();
    }

    private static MainActivity startWithAd() {
        MainActivity main = AppTestSupport.startMain(new Intent()).get();
        // Drops the starts made while launching, so listsOpened counts only what the step under
        // test opened.
        MainActivityPurchasesTest.clearStarts();
        return main;
    }

    /** Runs the list's short delay and returns the category lists opened since the last call. */
    private static List<Intent> listsOpened() {
        // The list is started after a delay; without moving the looper's clock forward no intent
        // is queued yet and the list would look unopened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return MainActivityPurchasesTest.started(SecondMainActivity.class);
    }

    private static void listOpened(String category) {
        List<Intent> lists = listsOpened();
        // Exactly one: two intents would mean the list was opened twice for a single tap.
        assertEquals(1, lists.size());
        assertTrue(lists.get(0).getBooleanExtra("videofragment", false));
        assertEquals(category, lists.get(0).getStringExtra("code"));
        assertEquals(category, lists.get(0).getStringExtra("name"));
    }

    private static AdsDialogFragment showAdAndGetOffer(MainActivity main, String category) {
        main.showAdThenOpen(category, category, false, true);
        AppTestSupport.idle();
        // The offer must be the newest dialog and already showing once the ad step has run on the
        // main looper.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof AdsDialogFragment);
        assertTrue(offer.isShowing());
        return (AdsDialogFragment) offer;
    }

    @Test
    public void adShowsThenTheRemoveAdsOfferAndClosingItOpensTheList() {
        MainActivity main = startWithAd();
        // Events logged by the start itself are counted here so that only events from
        // showAdThenOpen are searched.
        int logged = FirebaseAnalytics.getInstance(main).getEvents().size();
        AdsDialogFragment offer = showAdAndGetOffer(main, "Granny squares");
        List<String> events = FirebaseAnalytics.getInstance(main).getEvents();
        assertTrue(events.subList(logged, events.size()).contains("FullScreenAdShownMain"));
        assertEquals("$2.99", ((TextView) offer.findViewById(R.id.adsDialogPrice)).getText().toString());
        // Even after the delay has passed, the list waits while the offer is open.
        assertTrue(listsOpened().isEmpty());

        offer.findViewById(R.id.adsDialogClose).performClick();
        assertFalse(offer.isShowing());
        listOpened("Granny squares");

        // the ad counts as shown: the next category opens straight away
        main.showAdThenOpen("Blankets", "Blankets", false, true);
        listOpened("Blankets");
        // Same object as before: the second category built no new offer, because the ad was
        // already used.
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adThatFailsToShowOpensTheListAtOnce() {
        MainActivity main = startWithAd();
        showAdAndGetOffer(main, "Granny squares").findViewById(R.id.adsDialogClose).performClick();
        listOpened("Granny squares");
        Dialog offer = ShadowDialog.getLatestDialog();

        // Clearing the flag makes MainActivity try the interstitial again, but that ad was used
        // and not reloaded, so it fails and the list opens with no new offer.
        MainActivity.setFirstAdShown(false);
        main.showAdThenOpen("Blankets", "Blankets", false, true);
        AppTestSupport.idle();
        listOpened("Blankets");
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAnAdTheListOpensDirectly() throws Exception {
        // a link opens the category before any ad has loaded
        AppTestSupport.startMain(new Intent().putExtra("link", "https://nailartrstream.in/category/Granny%20squares"));
        listOpened("Granny squares");

        // an ad is loaded but showAds is off
        MainActivityPurchasesTest.resetStatics();
        MainActivity main = startWithAd();
        prefs.edit().putBoolean("showAds", false).apply();
        main.showAdThenOpen("Blankets", "Blankets", false, true);
        AppTestSupport.idle();
        listOpened("Blankets");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void buyingRemoveAdsInTheOfferTurnsAdsOffShowsThePopupOnceAndContinuesToTheList() {
        prefs.edit().putBoolean("appOpened", true).apply();
        MainActivity main = startWithAd();
        AdsDialogFragment offer = showAdAndGetOffer(main, "Granny squares");

        // unpaid: the purchase flow ends without a purchase and the list opens
        offer.findViewById(R.id.adsDialogBuy).performClick();
        AppTestSupport.idle();
        // The default is the opposite of the expected value, so a key that was never written fails
        // the check instead of passing.
        assertFalse(prefs.getBoolean("removeAdsPurchased", true));
        assertTrue(prefs.getBoolean("showAds", false));
        listOpened("Granny squares");

        // From here on the fake store has the remove-ads purchase to return when the next flow
        // ends.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("remove_ads_iap", 1, false, "r1")));
        offer.findViewById(R.id.adsDialogBuy).performClick();
        AppTestSupport.idle();
        assertTrue(prefs.getBoolean("removeAdsPurchased", false));
        assertFalse(prefs.getBoolean("showAds", true));
        AdsPopupDialog popup = null;
        // Scans every dialog shown in this test; a second AdsPopupDialog fails "shown once", and
        // if there is none, popup stays null and the click below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AdsPopupDialog) {
                assertTrue("shown once", popup == null);
                popup = (AdsPopupDialog) dialog;
            }
        }
        // The list now waits behind the popup instead of opening when the flow ends.
        assertTrue(listsOpened().isEmpty());

        // Closing the popup also closes the offer and continues to the list that was tapped first.
        popup.findViewById(R.id.buttonAction).performClick();
        assertFalse(popup.isShowing());
        assertFalse(offer.isShowing());
        listOpened("Granny squares");
    }
}
