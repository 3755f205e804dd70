/*
 * Starts the app through AppStart.launch with a link extra. It checks that MainActivity got the
 * link, shows its bottom bar on the home tab, and loads the bundled home page with the app's query
 * parameters.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherPassesItsLinkOnAndMainScreenShowsTheHomeTab() {
        // WorkManager is set up for tests before launch starts activities that enqueue reminders.
        AppTestSupport.initWorkManager();
        String link = "https://nailartrstream.in/review";
        MainActivity main = AppStart.launch(new Intent().putExtra("link", link));

        assertEquals(link, main.getIntent().getStringExtra("link"));
        // The link survives both the splash hand-off and MainActivity's own reading of it.
        assertEquals(link, main.deepLink);
        assertEquals(View.VISIBLE, main.bottomNav.getVisibility());
        assertEquals(R.id.newHome, main.bottomNav.getSelectedItemId());
        String url = shadowOf((WebView) main.findViewById(R.id.newHome_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/babyled/index.html?"));
        // Drops the first character of the query string and compares the next 39, so the home URL
        // has to carry the same parameters. The query string must be at least 40 characters long,
        // or substring throws.
        assertTrue(url, url.contains(main.appUtils.getQueryParams(main).substring(1, 40)));
    }
}
