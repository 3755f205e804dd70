package com.ixnonor.crafts.fragment.newHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.prefs;
import static testsupport.AppTestSupport.waitUntil;

import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BabyLedTest {

    @Test
    public void homeStoresARandomCategoryAndTheCategoryNamesFillTheSearchItemsOnce() {
        List<String> categories = Arrays.asList("Granny squares", "Amigurumi", "Blankets", "Hats and scarves", "Dishcloths");
        MainActivity main = AppTestSupport.startMain();
        waitUntil(() -> main.listItems.size() == categories.size());

        assertEquals(categories, main.listItems);
        assertTrue(categories.contains(prefs().getString("randomCategory", "")));

        // the home tab again: a second answer adds no name twice
        prefs().edit().remove("randomCategory").apply();
        AppTestSupport.openTab(main, R.id.settingsFragment2);
        AppTestSupport.openTab(main, R.id.newHome);
        waitUntil(() -> prefs().contains("randomCategory"));
        assertEquals(categories, main.listItems);
    }
}
