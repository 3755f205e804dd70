/*
 * Drives MainActivity's home tab under Robolectric and checks what its WebView loads, how taps on
 * its links are routed, where the assistant and voice buttons lead, and how the no-connection
 * dialog behaves. Each test starts a fresh MainActivity through startMain. page() finds the tab's
 * WebView. The loaded URL is compared with assertPageWithParameters, which rebuilds the expected
 * URL from the app's own getQueryParams. Links are tapped with tapLink, and started() reports the
 * next activity that was launched. MainActivity.listItems is static and outlives single tests, so
 * the last test clears it before use.
 */
package com.ixnonor.crafts.fragment.newHome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.idle;
import static testsupport.AppTestSupport.prefs;
import static testsupport.AppTestSupport.startMain;
import static testsupport.AppTestSupport.started;
import static testsupport.AppTestSupport.tapLink;
import static testsupport.AppTestSupport.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** The home tab: its page, the links on it, the assistant and voice buttons, the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class BabyLedTest {

    /**
     * Asset page that every home-tab load starts with; the app's query string and any suffix such
     * as "&dark" follow it.
     */
    static final String PAGE = "file:///android_asset/babyled/index.html";

    static WebView page(MainActivity main) {
        return main.findViewById(R.id.newHome_webView);
    }

    /**
     * The tab is set up while MainActivity inflates, before it counts this start, and AppAssistant
     * detects the network only on every third call: load count and network aside.
     */
    static void assertPageWithParameters(MainActivity main, String end) {
        // Builds the expected URL from the same getQueryParams call the app makes, so each test
        // spells out only its trailing suffix.
        String expected = PAGE + main.appUtils.getQueryParams(main) + end;
        String loaded = shadowOf(page(main)).getLastLoadedUrl();
        // Both sides lose their network and loadcount pairs before the comparison:
        // "a=1&network=wifi&loadcount=3" and "a=1&network=&loadcount=2" both reduce to "a=1&&", so
        // only the other parameters and their order must match.
        assertEquals(expected.replaceAll("network=\\w*|loadcount=\\d+", ""), loaded.replaceAll("network=\\w*|loadcount=\\d+", ""));
    }

    @Test
    public void homeTabLoadsTheBabyledPageWithTheAppParameters() throws Exception {
        MainActivity main = startMain(new Intent()).get();
        assertPageWithParameters(main, "");
        // Opening the asset throws IOException when the page is not packaged, which fails the
        // test; the stream is closed at once because only its presence matters.
        main.getAssets().open("babyled/index.html").close();
        assertTrue(shadowOf(page(main)).getWebViewClient() instanceof homeweb.HomeWebViewClient);
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeAsksForTheDarkPageEachTimeTheHomeTabComesBack() {
        MainActivity main = startMain(new Intent()).get();
        // Under the night qualifier the app appends "&dark" after its parameters.
        assertPageWithParameters(main, "&dark");
        AppTestSupport.openTab(main, R.id.settingsFragment2);
        // Going to settings and back makes the home tab set its page up again, so the second check
        // proves the dark suffix is added on every return and not only at first start.
        main.onBackPressed();
        idle();
        assertPageWithParameters(main, "&dark");
    }

    @Test
    public void homePageLinksGoToTheDeepLinkHandlerOutsideOrStayInPlace() {
        MainActivity main = startMain(new Intent()).get();
        // the app's scheme reaches handleDeepLink with the activity: goback presses back
        assertTrue(tapLink(page(main), "nailartrstream://app/goback"));
        assertEquals(R.id.newTrackHomeFragment, main.navigator.getCurrentDestination().getId());

        // A web link is handed out as an ACTION_VIEW intent that carries the exact URL, instead of
        // being loaded inside the page.
        assertTrue(tapLink(page(main), "https://example.org/pattern"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/pattern", view.getDataString());

        // tapLink returning false means the WebView handles the navigation itself, so an anchor
        // within the page starts no activity.
        assertFalse(tapLink(page(main), PAGE + "#more"));
        assertNull(started());
    }

    @Test
    public void assistantImageAndVoiceButtonOpenTheirScreens() {
        // Without the showAssistant pref the assistant image is hidden; the pref is set before a
        // second start because it is read when the screen is built.
        assertEquals(View.GONE, startMain(new Intent()).get().findViewById(R.id.assistantImageView).getVisibility());
        AppTestSupport.prefs().edit().putBoolean("showAssistant", true).apply();
        MainActivity main = startMain(new Intent()).get();
        View assistant = main.findViewById(R.id.assistantImageView);
        assertEquals(View.VISIBLE, assistant.getVisibility());
        assistant.performClick();
        Intent offer = started();
        assertEquals(OnBoardingMainActivity.class.getName(), offer.getComponent().getClassName());
        // This extra value selects the assistant offer in OnBoardingMainActivity rather than the
        // general premium offer.
        assertEquals("fromRemyAssistant", offer.getStringExtra("fromCardView"));

        main.findViewById(R.id.main_fab_voice).performClick();
        Intent search = started();
        assertEquals(SecondMainActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("searchFragment", false));
    }

    @Test
    public void offlineRetryLoadsThePageOnceOnline() {
        // When the app starts offline, the tab shows the no-connection dialog instead of loading
        // the page.
        AppTestSupport.online(false);
        MainActivity main = startMain(new Intent()).get();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());

        // Pressing Retry while still offline builds a new dialog, as assertNotSame checks, and
        // still loads no URL.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offline, again);
        assertNull(shadowOf(page(main)).getLastLoadedUrl());

        AppTestSupport.online(true);
        // The same Retry button, pressed once online, loads the full page.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertPageWithParameters(main, "");
    }

    @Test
    public void offlineCancelSelectsTheTrackHomeTab() {
        AppTestSupport.online(false);
        MainActivity main = startMain(new Intent()).get();
        // Cancel dismisses the dialog and moves navigation to the track home destination.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(R.id.newTrackHomeFragment, main.navigator.getCurrentDestination().getId());
    }

    @Test
    public void homeStoresARandomCategoryAndTheCategoryNamesFillTheSearchItemsOnce() {
        List<String> categories = Arrays.asList("Granny squares", "Amigurumi", "Blankets", "Hats and scarves", "Dishcloths");
        MainActivity.listItems.clear(); // kept for the whole run, where any earlier home tab's answer may add to it
        MainActivity main = AppTestSupport.startMain();
        // The category is stored asynchronously, so the test polls for the key instead of
        // asserting right after the start.
        waitUntil(() -> prefs().contains("randomCategory"));

        // Equality with the five names in their order shows that each name was added exactly once.
        assertEquals(categories, main.listItems);
        assertTrue(categories.contains(prefs().getString("randomCategory", "")));

        // the home tab again: a second answer adds no name twice
        prefs().edit().remove("randomCategory").apply();
        // Removing randomCategory first lets the next waitUntil detect the second answer. If the
        // key stayed, the wait would pass at once and the duplicate check would run too early.
        AppTestSupport.openTab(main, R.id.settingsFragment2);
        AppTestSupport.openTab(main, R.id.newHome);
        waitUntil(() -> prefs().contains("randomCategory"));
        assertEquals(categories, main.listItems);
    }
}
