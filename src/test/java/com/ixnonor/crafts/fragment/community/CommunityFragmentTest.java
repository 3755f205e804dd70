/*
 * Covers the community page both as a tab in MainActivity's premium bar and as the standalone
 * CommunityActivity. Each test checks which asset page is loaded with which query string, which
 * WebViewClient handles it, and where in-page links lead. The promo test relies on open() counting
 * as one opening each time and on promosShown() adding up every promo shown during the test. The
 * offline test uses AppTestSupport.online to make the activity show its retry dialog before
 * anything loads.
 */
package com.ixnonor.crafts.fragment.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.idle;
import static testsupport.AppTestSupport.prefs;
import static testsupport.AppTestSupport.started;
import static testsupport.AppTestSupport.tapLink;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import app.assistant.AppAssistant;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import learn.knitting.Crochet.step.R;
import promo.PromoDialog;
import testsupport.AppTestSupport;

/** The community page, as the premium bar's tab and as CommunityActivity: page and client, promo, offline. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    /**
     * Each call builds a new CommunityActivity and runs its queued work, so every call is a fresh
     * opening of the page.
     */
    static WebView open() {
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        idle();
        return community.findViewById(R.id.community_webView);
    }

    /**
     * Counts every PromoDialog shown since the test began, not only the newest, so the total grows
     * across calls to open().
     */
    static long promosShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PromoDialog).count();
    }

    /** AppAssistant detects the network only on every third call, so the network parameter is left aside. */
    private static void assertSameParameters(String expected, String loaded) {
        // Each "network=" pair loses its value but keeps its separators, so "a=1&network=wifi&b=2"
        // and "a=1&network=&b=2" both become "a=1&&b=2" and compare equal.
        assertEquals(expected.replaceAll("network=\\w*", ""), loaded.replaceAll("network=\\w*", ""));
    }

    @Test
    public void communityTabShowsTheCategoryPageWhoseAppLinksGoToTheDeepLinkHandler() throws Exception {
        // The bar is chosen explicitly because it is the one that holds the community tab.
        MainActivity main = AppTestSupport.startMainWithBar(R.id.nav_view_premium).get();
        main.findViewById(R.id.nav_view_premium).findViewById(R.id.communityFragment).performClick();
        idle();
        WebView web = main.findViewById(R.id.community_webView);
        assertSameParameters("file:///android_asset/milanCategory/index.html?" + main.appUtils.getUrlParams(main),
                shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if the file is absent, so this shows that the loaded page
        // really ships with the app; the stream is closed straight away.
        main.getAssets().open("milanCategory/index.html").close();
        assertTrue(shadowOf(web).getWebViewClient() instanceof categorypage.HomeWebViewClient);

        // tapLink is true when the client takes the link itself rather than letting the WebView
        // load it; this premium link starts the onboarding screen.
        assertTrue(tapLink(web, "https://nailartrstream.in/buypremium"));
        assertEquals(OnBoardingMainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void communityActivityShowsTheCommunityPageWhoseAppLinksStartTheMainScreen() throws Exception {
        // With showCommunity set, CommunityActivity loads onboarding/home.html; without it, as in
        // the offline test, it loads the category page.
        prefs().edit().putBoolean("showCommunity", true).apply();
        WebView web = open();
        // An AppAssistant built with null for its last two arguments is used here only to compute
        // the same query string the activity appends.
        String params = new AppAssistant(web.getContext(), null, null).getUrlParams(web.getContext());
        assertSameParameters("file:///android_asset/onboarding/home.html?" + params, shadowOf(web).getLastLoadedUrl());
        web.getContext().getAssets().open("onboarding/home.html").close();
        assertTrue(shadowOf(web).getWebViewClient() instanceof communitypage.CommunityWebViewClient);

        assertTrue(tapLink(web, "nailartrstream://app/article/3/knots"));
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity receives the link in its "link" extra with the scheme dropped and the app
        // prefix replaced by the site host, exactly as the expected string shows.
        assertEquals("nailartrstream.in/article/3/knots", main.getStringExtra("link"));
    }

    @Test
    public void promoShowsOnEveryThirdOpeningForUnpaidUsersAndOpensTheOffer() {
        // Running totals after openings one to four are 1, 1, 1, 2: the first opening shows a
        // promo, the next two do not, and the fourth shows the second one.
        for (int expected : new int[] {1, 1, 1, 2}) {
            open();
            assertEquals(expected, promosShown());
        }
        Dialog promo = ShadowDialog.getLatestDialog();
        // The promo's button starts the onboarding screen and also dismisses the dialog.
        promo.findViewById(R.id.promoButton).performClick();
        assertEquals(OnBoardingMainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(promo.isShowing());

        // Resetting the count to 0 makes the next opening one that would show a promo for an
        // unpaid user, so a total that stays at 2 shows that purchased users get none.
        prefs().edit().putBoolean("purchased", true).putInt("hotAndNewOpenCount", 0).apply();
        open();
        assertEquals(2, promosShown());
    }

    @Test
    public void offlineItsDialogRetriesOnceOnlineOrLeaves() {
        // Offline, the activity shows the no-connection dialog and loads no URL at all.
        AppTestSupport.online(false);
        WebView web = open();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(web.getContext().getString(R.string.no_connection), shadowOf(offline).getTitle().toString());
        assertNull(shadowOf(web).getLastLoadedUrl());
        AppTestSupport.online(true);
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Retrying once online loads the category page, since showCommunity is not set in this
        // test.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/milanCategory/index.html?&"));

        AppTestSupport.online(false);
        web = open();
        // On a fresh activity that is offline again, the negative button finishes it instead of
        // retrying.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(((CommunityActivity) web.getContext()).isFinishing());
    }
}
