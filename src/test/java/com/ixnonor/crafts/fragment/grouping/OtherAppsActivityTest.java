/*
 * Checks OtherAppsActivity, which loads a bundled page in a WebView through AppWebViewClient. The
 * page is newhome.html with a query string built from the app's own package, fixed flags, the
 * "appName" extra and, in night mode, a dark flag. Offline, nothing loads: the dialog's positive
 * button loads the page once the network is back, and its negative button finishes the activity.
 */
package com.ixnonor.crafts.fragment.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import appgroups.AppWebViewClient;
import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

    /**
     * The fixed start of every expected URL: the asset page, assistantPremium=0, the app's own
     * package as appname, and a country value that is empty in these tests.
     */
    private static final String PAGE = "file:///android_asset/onboarding/newhome.html"
            + "?assistantPremium=0&appname=learn.knitting.Crochet.step&country=";

    private static OtherAppsActivity open() {
        // The app named in this extra is the one whose page is shown; it reappears as the final
        // appname parameter.
        Intent intent = new Intent().putExtra("appName", "org.example.yarn");
        return Robolectric.buildActivity(OtherAppsActivity.class, intent).setup().get();
    }

    private static WebView web(OtherAppsActivity screen) {
        return screen.findViewById(R.id.newHome_webView);
    }

    @Test
    public void loadsTheAppsPageWithItsParametersThroughAppWebViewClient() throws Exception {
        OtherAppsActivity screen = open();
        String url = shadowOf(web(screen)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PAGE));
        // The URL therefore carries appname twice: the app's own package near the start, and the
        // extra's package at the very end after the fixed flags.
        assertTrue(url, url.endsWith("&n2021&android&account=rstream&appname=org.example.yarn"));
        // read() returns -1 for an empty stream, so this shows the asset is present and has
        // content.
        assertTrue(screen.getAssets().open("onboarding/newhome.html").read() >= 0);
        assertTrue(shadowOf(web(screen)).getWebViewClient() instanceof AppWebViewClient);
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeAddsTheDarkFlag() {
        String url = shadowOf(web(open())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PAGE));
        // In night mode "&dark" comes after the appname parameter, so it is the last item in the
        // query.
        assertTrue(url, url.endsWith("&appname=org.example.yarn&dark"));
    }

    @Test
    public void offlineDialogRetryLoadsOnceOnlineAndCancelCloses() {
        AppTestSupport.online(false);
        OtherAppsActivity screen = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
        // Offline, no URL is loaded until the dialog is answered.
        assertNull(shadowOf(web(screen)).getLastLoadedUrl());

        AppTestSupport.online(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(shadowOf(web(screen)).getLastLoadedUrl().startsWith(PAGE));
        // Retrying loads the page and leaves the activity open.
        assertFalse(screen.isFinishing());

        AppTestSupport.online(false);
        OtherAppsActivity other = open();
        // A second activity, opened while offline again, is finished by the dialog's negative
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertTrue(other.isFinishing());
    }
}
