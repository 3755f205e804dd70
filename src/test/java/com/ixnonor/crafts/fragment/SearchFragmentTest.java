/*
 * Drives the home screen's search end to end under Robolectric. MainActivity loads the category
 * names into its static listItems, the voice button opens SecondMainActivity as the search screen,
 * and typed text filters the RecyclerView and toggles the no-results view. Tapping a result hands
 * its intent back to MainActivity, which then starts SecondMainActivity on the tapped category.
 * The shown helper reads the visible rows so each step can be checked against exact names.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.idle;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Only children that are laid out at the time are read, in on-screen order. Each child is cast
     * straight to TextView, so this relies on every row being a bare TextView.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void homeSearchButtonListsAndFiltersTheCategoriesIgnoringCaseAndOpensTheOneTapped() {
        // ads removed, so a category opens at once; the names are kept for the whole run
        AppTestSupport.prefs().edit().putBoolean("removeAdsPurchased", true).apply();
        // listItems is static and outlives one activity, so it is emptied first; otherwise the
        // size check below could pass on names left over from an earlier run.
        MainActivity.listItems.clear();
        MainActivity main = AppTestSupport.startMain(new Intent()).get();
        // Blocks until all five categories have loaded; the unfiltered check below compares
        // against exactly this list and its order.
        AppTestSupport.waitUntil(() -> MainActivity.listItems.size() == 5);
        main.findViewById(R.id.main_fab_voice).performClick();
        // Built with the intent the voice button started, so the search screen gets whatever
        // extras MainActivity attached.
        SecondMainActivity search = Robolectric.buildActivity(SecondMainActivity.class, AppTestSupport.started()).setup().get();
        idle();
        EditText box = search.findViewById(R.id.search_box);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        View noResults = search.findViewById(R.id.noresults);
        // With the box empty, every category is listed in the same order as listItems.
        assertEquals(MainActivity.listItems, shown(list));

        // Upper-case "AN" still matches "Granny squares", "Blankets" and "Hats and scarves",
        // because each contains "an" once case is ignored.
        box.setText("AN");
        idle();
        assertEquals(Arrays.asList("Granny squares", "Blankets", "Hats and scarves"), shown(list));
        assertEquals(View.GONE, noResults.getVisibility());

        // No category contains "lace", so the list is empty and the no-results view replaces it.
        box.setText("lace");
        idle();
        assertEquals(0, shown(list).size());
        assertEquals(View.VISIBLE, noResults.getVisibility());

        box.setText("hats");
        idle();
        assertEquals(View.GONE, noResults.getVisibility());
        list.getChildAt(0).performClick();
        // MainActivity takes the category's link and opens the category
        AppTestSupport.startMain(AppTestSupport.started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("videofragment", false));
        assertEquals("Hats and scarves", opened.getStringExtra("code"));
        assertEquals("Hats and scarves", opened.getStringExtra("name"));
    }
}
