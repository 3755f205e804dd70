/*
 * Checks the main screen's home splash under Robolectric: which server message appears given the
 * record of messages already clicked, what its button or image opens, and how the click grows that
 * record. Each test seeds preferences, launches the main screen, reads the dialog's views, clicks,
 * and then inspects the started intents and the stored preferences. The last test checks when
 * course visibility data is fetched. Course visibility is fetched on the first start, fetched
 * again when the stored day is not today, and left alone otherwise.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.prefs;
import static testsupport.AppTestSupport.serverData;
import static testsupport.AppTestSupport.text;
import static testsupport.AppTestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySplashTest {

    @Before
    public void setUp() {
        // Clears the static flag, which outlives each activity, so every test starts as a fresh
        // launch that can show the splash.
        MainActivity.splashShown = false;
        // PicassoProvider gives Picasso its context. Registering it under the package-based
        // authority lets the dialog's image loading run under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class, AppTestSupport.context().getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Reads the expected text of the n-th home splash from the data the content server serves, so
     * the tests hold no copy of the messages.
     */
    private static String message(int n) throws Exception {
        return new JSONObject(serverData("splashes/home/" + n + ".json")).getString("message");
    }

    /** Launches the app and waits for its splash message dialog. */
    private static View splash() {
        AppTestSupport.startMain();
        return AppTestSupport.splashMessage();
    }

    @Test
    public void firstSplashMessageShowsAndItsDisplayButtonClosesIt() throws Exception {
        View dialog = splash();

        assertEquals(message(1), text(dialog, R.id.textFlash));
        assertEquals("Got it", text(dialog, R.id.buttonText));
        // Message 1 also sets all three feature flags, which start out false.
        assertTrue(prefs().getBoolean("showAds", false) && prefs().getBoolean("showAssistant", false)
                && prefs().getBoolean("showNewAndHot", false));
        dialog.findViewById(R.id.flashButton).performClick();
        assertFalse(dialog.isShown());
        // The record starts with "empty", and each clicked message is appended after " | ". After
        // the first click it is "empty | " followed by message 1.
        assertEquals("empty | " + message(1), prefs().getString("messageSplash", ""));
    }

    @Test
    public void clickedMessagesAreSkippedButAnUnlimitedUrlMessageShowsAgainAndOpensItsLink() throws Exception {
        // Messages 1 to 3 are already recorded, so message 4 is the next one to show.
        String clicked = "empty | " + message(1) + " | " + message(2) + " | " + message(3);
        // With the purchase flag set, showAds stays false, as checked below.
        prefs().edit().putString("messageSplash", clicked).putBoolean("removeAdsPurchased", true).apply();
        View dialog = splash();

        assertEquals(message(4), text(dialog, R.id.textFlash));
        assertFalse(prefs().getBoolean("showAds", true));
        dialog.findViewById(R.id.imageFlash).performClick();
        Intent browser = AppTestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://content.example/guides/abbreviations", browser.getAction() + " " + browser.getDataString());
        assertFalse(dialog.isShown());
        // Message 4 is appended to the record after the three seeded entries.
        assertEquals(clicked + " | " + message(4), prefs().getString("messageSplash", ""));
    }

    @Test
    public void inappMessageOpensItsLinkThroughTheAppsDeepLinks() throws Exception {
        prefs().edit().putString("messageSplash", "empty | " + message(1)).apply();
        View dialog = splash();

        assertEquals(message(2), text(dialog, R.id.textFlash));
        dialog.findViewById(R.id.flashButton).performClick();
        // Runs the main looper for 10 ms, because the deep-link start only appears after the click
        // once the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent article = AppTestSupport.nextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals("2", article.getStringExtra("id"));
        assertFalse(dialog.isShown());
    }

    @Test
    public void urlMessageOfTheAppsOwnHostOpensItsPageInTheApp() throws Exception {
        prefs().edit().putString("messageSplash", "empty | " + message(1) + " | " + message(2)).apply();
        View dialog = splash();

        assertEquals(message(3), text(dialog, R.id.textFlash));
        dialog.findViewById(R.id.flashButton).performClick();
        AppTestSupport.started(); // the browser view every url message also starts: started last, it comes first
        Intent page = AppTestSupport.started();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        // The in-app page receives the message's own link as the "url" argument.
        assertEquals("https://content.example/guides/hooks", page.getBundleExtra("args").getString("url"));
    }

    @Test
    public void courseVisibilityIsFetchedWhenMissingAndThenOnceADay() {
        String courses = serverData("courses.json");
        AppTestSupport.startMain();
        // The first start has no stored visibility, so it fetches; the wait ends when the stored
        // value equals the served courses file.
        waitUntil(() -> courses.equals(prefs().getString("courseVisibility", "")));

        // A stale value with an old day forces a refetch on the next start.
        prefs().edit().putString("courseVisibility", "old").putString("CourseVisibleSeed", "01-Jan-2000").apply();
        AppTestSupport.startMain();
        // The day is rewritten to today, in dd-MMM-yyyy form, by the time startMain returns.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()), prefs().getString("CourseVisibleSeed", ""));
        waitUntil(() -> courses.equals(prefs().getString("courseVisibility", "")));

        // already fetched today: no request is made
        prefs().edit().putString("courseVisibility", "old").apply();
        // Clears the captured log so the check below sees only entries written during this third
        // start.
        ShadowLog.clear();
        AppTestSupport.startMain();
        assertTrue(ShadowLog.getLogsForTag("afwefawe").isEmpty());
        assertEquals("old", prefs().getString("courseVisibility", ""));
    }
}
