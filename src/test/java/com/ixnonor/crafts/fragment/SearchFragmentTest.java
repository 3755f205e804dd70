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
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchFiltersTheCategoriesIgnoringCaseAndOpensTheOneTapped() {
        // ads removed, so a category opens at once
        AppTestSupport.prefs().edit().putBoolean("removeAdsPurchased", true).apply();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.waitUntil(() -> main.listItems.size() == 5);
        main.navigator.navigate(R.id.searchFragment2);
        idle();
        EditText box = main.findViewById(R.id.search_box);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        View noResults = main.findViewById(R.id.noresults);
        assertEquals(main.listItems, shown(list));

        box.setText("AN");
        idle();
        assertEquals(Arrays.asList("Granny squares", "Blankets", "Hats and scarves"), shown(list));
        assertEquals(View.GONE, noResults.getVisibility());

        box.setText("lace");
        idle();
        assertEquals(0, shown(list).size());
        assertEquals(View.VISIBLE, noResults.getVisibility());

        box.setText("bl");
        idle();
        assertEquals(View.GONE, noResults.getVisibility());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("videofragment", false));
        assertEquals("Blankets", opened.getStringExtra("code"));
        assertEquals("Blankets", opened.getStringExtra("name"));
    }
}
