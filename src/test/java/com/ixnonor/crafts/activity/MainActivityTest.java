/*
 * The tests start MainActivity after seeding preferences and then check its bars, menus, back
 * handling and links. ids flattens a menu into its item ids, and shown finds the fragment the nav
 * host is displaying. startBar asserts that exactly one bottom bar is visible and that it sits on
 * home. The "purchased" flag settles which bar is used: paid users always get the keto bar, and
 * unpaid users get either that bar or the premium one. open drains earlier activity starts,
 * launches with a "link" extra, and returns the first activity the link started.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.idle;
import static testsupport.AppTestSupport.openTab;
import static testsupport.AppTestSupport.prefs;
import static testsupport.AppTestSupport.startMain;
import static testsupport.AppTestSupport.startMainWithBar;
import static testsupport.AppTestSupport.started;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.ixnonor.crafts.fragment.ArticleSlidingFragment;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.fragment.community.CommunityFragment;
import com.ixnonor.crafts.fragment.grouping.GroupingFragment;
import com.ixnonor.crafts.fragment.newHome.BabyLed;
import com.ixnonor.crafts.fragment.settings.SettingsFragment;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** The main screen: its bars and tabs, back with the exit dialog, and the links given in the `link` extra. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's link host. Paths under it are routed to screens, while the same path on another
     * host starts nothing.
     */
    static final String HOST = "https://nailartrstream.in/";
    /**
     * One home group in the shape the grouping screen reads from "groupingDatas".
     */
    static final String GROUPS = "{\"home\":{\"groups\":[{\"id\":\"1\",\"name\":\"Learn to crochet\"}]}}";

    /**
     * Set by open, so tests can inspect the activity a link produced.
     */
    MainActivity main;

    /**
     * Item ids in menu order, so a whole bar or drawer can be compared against an expected list.
     */
    static List<Integer> ids(Menu menu) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }

    static Fragment shown(MainActivity main) {
        // The NavHostFragment in main_content_fragment holds the destination fragments; its
        // primary navigation fragment is the one on screen.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The one bar shown (bottomNav), on the home tab. */
    static int startBar(MainActivity main) {
        // The five bottom bars. The loop requires each one to be visible exactly when it is
        // bottomNav, so only one ever shows.
        int[] bars = {R.id.nav_view_premium, R.id.nav_view_keto, R.id.nav_view_baby, R.id.nav_view_athul, R.id.nav_view};
        for (int id : bars) {
            assertEquals(id == main.bottomNav.getId(), main.findViewById(id).getVisibility() == View.VISIBLE);
        }
        assertEquals(R.id.newHome, main.bottomNav.getSelectedItemId());
        assertTrue(shown(main) instanceof BabyLed);
        return main.bottomNav.getId();
    }

    /** Starts the main screen with the link; returns the activity it started (null if none). */
    Intent open(String link) {
        // Pops every start left from earlier launches, so the value returned below can only come
        // from this link.
        while (started() != null) {
        }
        prefs().edit().putInt("appOpenedtime", 0).apply(); // keeps the every-other-start offer out
        main = startMain(new Intent().putExtra("link", link)).get();
        // Runs 20 ms of main-looper work, so link handling posted during start gets to run.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Null when the link started nothing.
        return started();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void unpaidUsersDrawEitherBarPaidUsersGetKetoAllStartOnHome() {
        // startMainWithBar fails if a bar never comes in 40 draws
        assertEquals(R.id.nav_view_premium, startBar(startMainWithBar(R.id.nav_view_premium).get()));
        assertEquals(R.id.nav_view_keto, startBar(startMainWithBar(R.id.nav_view_keto).get()));
        // Once purchased, the premium bar is no longer drawn: six starts in a row all get the keto
        // bar.
        prefs().edit().putBoolean("purchased", true).apply();
        for (int i = 0; i < 6; i++) {
            assertEquals(R.id.nav_view_keto, startBar(startMain(new Intent()).get()));
        }
    }

    @Test
    public void eachKetoTabShowsItsDestination() {
        prefs().edit().putBoolean("purchased", true).putString("groupingDatas", GROUPS).apply();
        main = startMain(new Intent()).get();
        List<Integer> tabs = Arrays.asList(R.id.newTrackHomeFragment, R.id.newHome, R.id.articleRead,
                R.id.groupingFragment, R.id.settingsFragment2);
        // The keto bar's five tabs, in menu order.
        assertEquals(tabs, ids(main.bottomNav.getMenu()));
        // The track home destination must be exactly Fragment, since the check compares exact
        // classes rather than using instanceof.
        Class<?>[] screens = {Fragment.class, BabyLed.class, ArticleSlidingFragment.class, GroupingFragment.class,
                SettingsFragment.class};
        for (int i = tabs.size() - 1; i >= 0; i--) {
            openTab(main, tabs.get(i));
            // Each tab must move the navigator to the destination with the same id.
            assertEquals(tabs.get(i).intValue(), main.navigator.getCurrentDestination().getId());
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void premiumBarKeepsCommunityAndItsOfferItemReturnsToHomeOnResume() {
        ActivityController<MainActivity> controller = startMainWithBar(R.id.nav_view_premium);
        main = controller.get();
        // The premium bar swaps the articles tab for community and the grouping tab for the offer
        // item.
        assertEquals(Arrays.asList(R.id.newTrackHomeFragment, R.id.newHome, R.id.communityFragment,
                R.id.onBoardingMainActivity, R.id.settingsFragment2), ids(main.bottomNav.getMenu()));
        openTab(main, R.id.communityFragment);
        assertTrue(shown(main) instanceof CommunityFragment);

        // The offer item starts another activity instead of navigating to a destination.
        openTab(main, R.id.onBoardingMainActivity);
        assertOpens(OnBoardingMainActivity.class, started());
        // Pausing and resuming stands in for returning from that activity, after which selection
        // and content go back to home.
        controller.pause().resume();
        idle();
        assertEquals(R.id.newHome, main.bottomNav.getSelectedItemId());
        assertTrue(shown(main) instanceof BabyLed);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void itemsAreRemovedUnderTheirConditions() {
        // on tablets the keto drawer holds every item, so each rule shows in its menu
        prefs().edit().putBoolean("purchased", true).apply();
        main = startMain(new Intent()).get();
        NavigationView drawer = main.findViewById(R.id.navigation_view_keto);
        assertEquals(Arrays.asList(R.id.newTrackHomeFragment, R.id.newHome, R.id.articleRead, R.id.groupingFragment,
                R.id.settingsFragment2), ids(drawer.getMenu()));

        // Together these settings replace the articles item with the course list and add
        // community. The grouping item stays.
        prefs().edit().putBoolean("showNewAndHot", true).putString("courseLangs", "en,fr")
                .putString("languageset", "fr").putString("groupingDatas", GROUPS).apply();
        drawer = startMain(new Intent()).get().findViewById(R.id.navigation_view_keto);
        assertEquals(Arrays.asList(R.id.newTrackHomeFragment, R.id.newHome, R.id.dietListFragment,
                R.id.communityFragment, R.id.groupingFragment, R.id.settingsFragment2), ids(drawer.getMenu()));
    }

    @Test
    public void backGoesToTrackHomeThenTheExitDialogCancelsOrCloses() {
        main = startMain(new Intent()).get();
        openTab(main, R.id.settingsFragment2);
        // The first back press goes from settings to home.
        main.onBackPressed();
        idle();
        assertEquals(R.id.newHome, main.bottomNav.getSelectedItemId());
        // The second back press goes from home to track home, and the navigator follows.
        main.onBackPressed();
        idle();
        assertEquals(R.id.newTrackHomeFragment, main.bottomNav.getSelectedItemId());
        assertEquals(R.id.newTrackHomeFragment, main.navigator.getCurrentDestination().getId());

        main.onBackPressed();
        // No dialog exists straight after the third press; it only appears once 5 ms of
        // main-looper time runs.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.sure_to_exit), shadowOf(exit).getMessage().toString());
        // Cancel dismisses the dialog and keeps the activity open.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing() || main.isFinishing());

        main.onBackPressed();
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void articleLinksOpenTheArticleOnTheSecondScreen() {
        // AppStartTest shows SplashScreen passing the link on
        Intent article = open(HOST + "article/3");
        assertOpens(SecondMainActivity.class, article);
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals("3", article.getStringExtra("id"));

        // The "articles" path carries no id, so the article screen gets an empty one.
        article = open(HOST + "articles");
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals("", article.getStringExtra("id"));
    }

    @Test
    public void courseHomeAndArticlePageLinksSelectTheirTabs() {
        prefs().edit().putBoolean("purchased", true).apply(); // the keto bar, which has the articles tab
        open(HOST + "homePage");
        // The homePage link selects track home.
        assertEquals(R.id.newTrackHomeFragment, main.bottomNav.getSelectedItemId());
        open(HOST + "PageArticle");
        // PageArticle selects the articles tab, which only the keto bar has.
        assertEquals(R.id.articleRead, main.bottomNav.getSelectedItemId());

        // With no "courseLangs", a course link stays on track home.
        open(HOST + "courses/knitting");
        assertEquals(R.id.newTrackHomeFragment, main.navigator.getCurrentDestination().getId());
        prefs().edit().putString("courseLangs", "en,es").apply();
        // Once "courseLangs" lists "en", the same link opens the course list.
        open(HOST + "courses/knitting");
        assertEquals(R.id.dietListFragment, main.navigator.getCurrentDestination().getId());
    }

    @Test
    public void tagCategoryAndVideoLinksOpenTheVideoScreens() {
        Intent videos = open(HOST + "tags/Granny%20squares");
        assertOpens(SecondMainActivity.class, videos);
        assertTrue(videos.getBooleanExtra("videofragment", false));
        // The percent-encoded tag is decoded ("%20" becomes a space) and used as both code and
        // name.
        assertEquals("Granny squares", videos.getStringExtra("code"));
        assertEquals("Granny squares", videos.getStringExtra("name"));
        assertTrue(videos.getBooleanExtra("tag", false));

        videos = open(HOST + "category/Amigurumi");
        assertTrue(videos.getBooleanExtra("videofragment", false));
        assertEquals("Amigurumi", videos.getStringExtra("name"));
        // Reading with a default of true shows that "tag" is present and false for a category.
        assertFalse(videos.getBooleanExtra("tag", true));

        Intent player = open(HOST + "video/x7Yq2");
        // A video link opens the player with the path's last segment as its code.
        assertTrue(player.getBooleanExtra("playerfragment", false));
        assertEquals("x7Yq2", player.getStringExtra("code"));

        assertNull(open("https://elsewhere.example/tags/Granny%20squares")); // only the app's link host
    }

    @Test
    public void shareLinksSendTheTextToTheNamedAppOrTheChooser() throws Exception {
        // A known app name in the path gives a direct send aimed at that app's package, with the
        // rest of the path as the text.
        Intent send = open(HOST + "share/whatsapp/Try this stitch");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Try this stitch", send.getStringExtra(Intent.EXTRA_TEXT));

        // A made-up activity that accepts text/plain sends, so a chooser built for an unknown app
        // name has a target to list.
        ComponentName notes = new ComponentName("example.notes", "example.notes.Share");
        ShadowPackageManager packages = shadowOf(AppTestSupport.context().getPackageManager());
        packages.addActivityIfNotPresent(notes);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addDataType("text/plain");
        packages.addIntentFilterForActivity(notes, sends);
        Intent chooser = open(HOST + "share/unknownapp/Try this stitch");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent names that activity, so the link resolved the send target before
        // building the chooser.
        assertEquals(notes, inner.getComponent());
        assertEquals("Try this stitch", inner.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inAppWebLinksStartTheMainScreenWithTheWebview() {
        // openurl relaunches the main screen in its webview fragment. The target address goes in
        // "args" with "params" set to true.
        Intent web = open(HOST + "openurl/https://example.org/guide");
        assertOpens(MainActivity.class, web);
        assertEquals("webview", web.getStringExtra("fragment"));
        Bundle args = web.getBundleExtra("args");
        assertEquals("https://example.org/guide", args.getString("url"));
        assertTrue(args.getBoolean("params"));

        args = open(HOST + "openurl2/https://example.org/plain#noparams").getBundleExtra("args");
        // openurl2 keeps the whole address, including the part after "#", and sets "params" to
        // false.
        assertEquals("https://example.org/plain#noparams", args.getString("url"));
        assertFalse(args.getBoolean("params", true));
        // the old host's openurl2 link too
        args = open("http://thecookbk.com/openurl2/https://example.org/old").getBundleExtra("args");
        assertEquals("https://example.org/old", args.getString("url"));

        // referralurl passes its address with "referal" set.
        args = open(HOST + "referralurl/https://example.org/invite").getBundleExtra("args");
        assertEquals("https://example.org/invite", args.getString("url"));
        assertTrue(args.getBoolean("referal"));

        // The feedback link opens the same webview path with the "feedback" argument set.
        assertTrue(open(HOST + "feedback").getBundleExtra("args").getBoolean("feedback"));
    }

    @Test
    public void premiumCommunityExternalAndReviewLinks() {
        // Seeds a monthly price for the premium card to show.
        prefs().edit().putString("monthlyPrice", "$4.99").apply();
        // fullAppConsumable starts no activity; it shows the premium dialog in place.
        assertNull(open(HOST + "fullAppConsumable"));
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertNotNull(premium.findViewById(R.id.premiumcardview));
        Intent offer = open(HOST + "buypremium");
        assertOpens(OnBoardingMainActivity.class, offer);
        // buypremium opens the offer screen and passes the "fromCardView" extra with its own name
        // as the value.
        assertEquals("fromCardView", offer.getStringExtra("fromCardView"));
        assertOpens(CommunityActivity.class, open(HOST + "hotAndNew"));

        // openurlexternally hands the address to a plain VIEW intent instead of the in-app
        // webview.
        Intent view = open(HOST + "openurlexternally/https://example.org/yarn");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/yarn", view.getDataString());
        view = open(HOST + "review");
        // The review link opens the store page for this package and shows a toast.
        assertEquals("market://details?id=" + main.getPackageName(), view.getDataString());
        assertEquals(main.getString(R.string.review_on_play), ShadowToast.getTextOfLatestToast());
    }
}
