/*
 * Checks what the splash and main screens apply on start. The "languageset" preference becomes
 * both screens' resource locale. Each start adds one to "total_appload". Push topics are
 * subscribed only while "subscribed" is unset. An update manager is created only when
 * "updateVersionCode" differs from the running version code.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.assistant.AppAssistant;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartupTest {

    /**
     * Captured when the test instance is built, before the stored language is applied.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Locale.setDefault is process-wide, so restoring it keeps "es" from leaking into later
        // tests.
        Locale.setDefault(locale);
    }

    @Test
    public void storedLanguageIsAppliedToTheSplashAndTheMainScreen() {
        // commit writes at once, so the value is in place before either screen reads it.
        AppTestSupport.prefs().edit().putString("languageset", "es").commit();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity main = AppTestSupport.startMain(new Intent()).get();

        assertEquals("es", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void startCountsTheLoadSubscribesTopicsOnceAndChecksForAnUpdateOncePerVersion() {
        String pkg = AppTestSupport.context().getPackageName();
        MainActivity main = AppTestSupport.startMain(new Intent()).get();

        assertEquals(1, AppTestSupport.prefs().getInt("total_appload", 0));
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        assertTrue(topics.toString(), topics.containsAll(Arrays.asList("all", "apppromotion", pkg + "_en",
                "sim_" + AppAssistant.country, String.valueOf(AppAssistant.versionCode))));
        // Only the "_en"-suffixed topic is joined, never the bare package name.
        assertFalse(topics.contains(pkg));
        assertTrue(AppTestSupport.prefs().getBoolean("subscribed", false));
        assertNotNull(main.updateManager);

        // Leaving "all" and then finding it still absent after the second start shows that the
        // "subscribed" flag stops a second subscription.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
        // A stored version equal to the running one marks the update check as done, so the second
        // start leaves updateManager null.
        AppTestSupport.prefs().edit().putInt("updateVersionCode", AppAssistant.versionCode).commit();
        MainActivity again = AppTestSupport.startMain(new Intent()).get();

        assertEquals(2, AppTestSupport.prefs().getInt("total_appload", 0));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("all"));
        assertNull(again.updateManager);
    }
}
