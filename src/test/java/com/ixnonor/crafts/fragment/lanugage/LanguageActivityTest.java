/*
 * Follows a language change from start to end. MainActivity fetches the app's language list and
 * stores it with a multiplelanguages flag, the settings tab then shows a change-language card, and
 * the card opens LanguageActivity with the languages in a ListView. Picking one stores its code in
 * languageset and restarts the app at SplashScreen, which starts a MainActivity whose
 * configuration uses the picked locale.
 */
package com.ixnonor.crafts.fragment.lanugage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.prefs;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void severalLanguagesBringSettingsLanguageCardWhoseListPickRestartsTheAppInThatLanguage() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // Waits until the fetched language list has set the multiplelanguages flag.
        AppTestSupport.waitUntil(() -> prefs().getBoolean("multiplelanguages", false));
        // Both sides go through JSONObject.toString, so whitespace or layout differences in the
        // server file do not affect the comparison.
        assertEquals(new JSONObject(AppTestSupport.serverData("languages/learn.knitting.Crochet.step.json")).toString(),
                prefs().getString("appLanguages", ""));
        AppTestSupport.openTab(main, R.id.settingsFragment2);
        // With several languages stored, the settings tab shows the change-language card.
        View card = main.findViewById(R.id.changelanguage);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();

        // Built from the intent the card tap started, so any extras the settings screen passes are
        // kept.
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.languageList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i).toString());
        }
        // Each language is shown by its own name, in the order of the stored list.
        assertEquals(Arrays.asList("English", "español", "français", "Deutsch", "italiano", "português"), names);
        // Position 0, English, is checked as the current language before any pick.
        assertEquals(0, list.getCheckedItemPosition());

        // Picking position 1 stores "es", finishes the screen and starts SplashScreen with exactly
        // NEW_TASK and CLEAR_TOP, which clears the old screens.
        shadowOf(list).performItemClick(1);
        assertEquals("es", prefs().getString("languageset", ""));
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
        // The splash screen starts MainActivity; its locale being "es" shows that the stored
        // languageset is applied when the app starts again.
        Robolectric.buildActivity(SplashScreen.class, restart).setup();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
