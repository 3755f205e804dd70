/*
 * Opens OnBoardingMainActivity with a fromCardView extra that picks the offer, then checks the
 * title and price it shows and what pressing Buy does to the stored preferences. The purchases the
 * buy flow sees are set through BillingClient.setTestPurchases and cleared before and after every
 * test. AppAssistant.premiumProductId is static and is set before each test.
 */
package com.ixnonor.crafts.onboarding_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.text;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import app.assistant.AppAssistant;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import dialogs.AssistantPopupDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** The premium offer screen: its price, the assistant offer, and buying through PremiumBillingManager. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingMainActivityTest {

    /**
     * Shared preferences that the screen under test reads and writes.
     */
    private final SharedPreferences prefs = AppTestSupport.prefs();

    @Before
    public void setUp() {
        // Clearing test purchases both before and after each test keeps one test's purchase list
        // from reaching another.
        AppTestSupport.noPurchases();
        AppAssistant.premiumProductId = "rstream_premium__iap";
    }

    @After
    public void tearDown() {
        AppTestSupport.noPurchases();
    }

    private static OnBoardingMainActivity open(String fromCardView) {
        OnBoardingMainActivity offer = Robolectric.buildActivity(OnBoardingMainActivity.class,
                new Intent().putExtra("fromCardView", fromCardView)).setup().get();
        AppTestSupport.idle();
        return offer;
    }

    @Test
    public void premiumOfferShowsItsPriceAndBuyingEndsUnpaid() {
        // The stored monthlyPrice is what the premium offer displays.
        prefs.edit().putString("monthlyPrice", "$9.99").apply();
        OnBoardingMainActivity offer = open("fromCardView");
        assertEquals(offer.getString(R.string.offer_premium_title), text(offer, R.id.onboardingTitle));
        assertEquals("$9.99", text(offer, R.id.onboardingPrice));

        offer.findViewById(R.id.onboardingBuy).performClick();
        AppTestSupport.idle();
        // With no purchases, buying records that the user left without buying and sets
        // showDismissNotify, while premiumapp stays false.
        assertTrue(prefs.getBoolean("NotBuyLastPageIntro", false));
        assertTrue(prefs.getBoolean("showDismissNotify", false));
        assertFalse(prefs.getBoolean("premiumapp", false));
    }

    @Test
    public void assistantOfferShowsItsPriceAndItsPurchaseUnlocksTheAssistantWithOnePopup() {
        prefs.edit().putBoolean("appOpened", true).apply();
        OnBoardingMainActivity offer = open("fromRemyAssistant");
        assertEquals(offer.getString(R.string.offer_assistant_title), text(offer, R.id.onboardingTitle));
        // The assistant offer shows $4.99 with no monthlyPrice stored, and the assistant is still
        // locked before buying.
        assertEquals("$4.99", text(offer, R.id.onboardingPrice));
        assertFalse(prefs.getBoolean("assistantNewPremium", false));

        // The purchase list the buy flow sees now holds one purchase of the assistant product.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("premium_assistant_iap", 1, false, "a1")));
        offer.findViewById(R.id.onboardingBuy).performClick();
        AppTestSupport.idle();
        assertTrue(prefs.getBoolean("assistantNewPremium", false));
        // Every AssistantPopupDialog shown is counted, not only the latest, so a popup shown twice
        // is caught.
        int popups = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            popups += dialog instanceof AssistantPopupDialog ? 1 : 0;
        }
        assertEquals(1, popups);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup's OK button dismisses it.
        popup.findViewById(R.id.assistantPopupOk).performClick();
        assertFalse(popup.isShowing());
    }
}
