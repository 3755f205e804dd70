/*
 * Opens PrivacyAndTerms with either the privacy or the terms extra and checks the URL its WebView
 * loads, comparing only a fixed prefix and suffix of the query string. A second test walks through
 * the no-connection dialog. Retry while offline loads nothing, Retry once online loads the page
 * and keeps the screen open, and Cancel finishes the screen.
 */
package com.ixnonor.crafts.onboarding_activity;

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
import org.robolectric.shadows.ShadowAlertDialog;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsTest {

    /**
     * Fixed start of the query string, up to the country value, which the tests leave open; TAIL
     * is the fixed end.
     */
    private static final String PARAMS = "?assistantPremium=0&appname=learn.knitting.Crochet.step&country=";
    private static final String TAIL = "&n2021&android&account=rstream&apptitle=Crochet Step by Step";

    private static PrivacyAndTerms open(String extra) {
        // The extra's key and value are the same word, for example privacy mapped to privacy, and
        // the key chooses which page loads.
        return Robolectric.buildActivity(PrivacyAndTerms.class, new Intent().putExtra(extra, extra)).setup().get();
    }

    private static String loaded(PrivacyAndTerms screen) {
        return shadowOf((WebView) screen.findViewById(R.id.privacyandtermsWebview)).getLastLoadedUrl();
    }

    @Test
    public void loadsThePrivacyOrTermsPageWithTheAppParameters() {
        String privacy = loaded(open("privacy"));
        // Only the prefix and suffix are checked, so whatever lies between them, starting with the
        // country value, may vary.
        assertTrue(privacy, privacy.startsWith("https://company.example/wellness/privacy.php" + PARAMS));
        assertTrue(privacy, privacy.endsWith(TAIL));

        String terms = loaded(open("termsofuse"));
        assertTrue(terms, terms.startsWith("https://company.example/wellness/terms.php" + PARAMS));
        assertTrue(terms, terms.endsWith(TAIL));
    }

    @Test
    public void offlineDialogRetriesUntilOnlineAndCancelCloses() {
        AppTestSupport.online(false);
        PrivacyAndTerms screen = open("privacy");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
        // While offline, the dialog appears and nothing is loaded.
        assertNull(loaded(screen));

        // Still offline: Retry shows the dialog again and loads nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        assertNull(loaded(screen));

        AppTestSupport.online(true);
        // Once online, Retry loads the privacy page and the screen stays open.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(loaded(screen), loaded(screen).startsWith("https://company.example/wellness/privacy.php" + PARAMS));
        assertFalse(screen.isFinishing());

        AppTestSupport.online(false);
        PrivacyAndTerms other = open("termsofuse");
        // Cancel on a fresh screen's offline dialog finishes that screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertTrue(other.isFinishing());
    }
}
