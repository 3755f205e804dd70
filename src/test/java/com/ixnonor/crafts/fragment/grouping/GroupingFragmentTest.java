/*
 * Checks the groups tab in the keto bottom bar. Whether the tab exists depends on the
 * "groupingDatas" preference: a cached value with an empty groups array leaves it out, a cached
 * group adds it, and with nothing cached it is still added. When the tab opens, cached groups show
 * at once while the server's answer is written back to the same preference; with nothing cached,
 * the server's groups are shown. shownGroups flattens each laid-out row to one string so whole
 * screens can be compared, and tapping an app opens OtherAppsActivity for it.
 */
package com.ixnonor.crafts.fragment.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.prefs;
import static testsupport.AppTestSupport.text;
import static testsupport.AppTestSupport.waitUntil;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough to lay out every group's row
public class GroupingFragmentTest {

    /**
     * Runs before every test, so the preference is stored before any MainActivity starts and picks
     * its bar.
     */
    @Before
    public void ketoBar() {
        // the keto bar is the one that holds the groups tab
        prefs().edit().putBoolean("purchased", true).apply();
    }

    /**
     * findItem on this menu returns null when the groups tab was not added.
     */
    private static Menu tabs(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).getMenu();
    }

    /** Each shown group as "name: description: app app". */
    private static List<String> shownGroups(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.groupingRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ViewGroup apps = row.findViewById(R.id.groupApps);
            String shown = text(row, R.id.groupName) + ": " + text(row, R.id.groupDescription) + ":";
            for (int j = 0; j < apps.getChildCount(); j++) {
                shown += " " + text(apps.getChildAt(j), R.id.groupAppName);
            }
            rows.add(shown);
        }
        return rows;
    }

    @Test
    public void groupsTabComesWithCachedGroupsWhichShowAtOnceWhileTheAnswerRefreshesTheCache() {
        // A cached value whose groups array is empty leaves the groups tab out of the bar.
        prefs().edit().putString("groupingDatas", "{\"home\":{\"groups\":[]}}").apply();
        assertNull(tabs(AppTestSupport.startMain()).findItem(R.id.groupingFragment));

        // One cached group is enough for the tab to appear.
        prefs().edit().putString("groupingDatas", "{\"home\":{\"groups\":[{\"name\":\"Saved group\",\"shortDescription\":\"From before\","
                + "\"apps\":[{\"name\":\"Old App\"}]}]}}").apply();
        MainActivity main = AppTestSupport.startMain();
        assertNotNull(tabs(main).findItem(R.id.groupingFragment));
        AppTestSupport.openTab(main, R.id.groupingFragment);
        // The cached group is shown as soon as the tab opens, before any server answer.
        assertEquals(Arrays.asList("Saved group: From before: Old App"), shownGroups(main));

        // Waits until the server's answer, which includes "More crafts", has been written over the
        // cache. The screen still shows the cached group afterwards, so the answer only refreshes
        // the stored copy.
        waitUntil(() -> prefs().getString("groupingDatas", "").contains("More crafts"));
        assertEquals(Arrays.asList("Saved group: From before: Old App"), shownGroups(main));
    }

    @Test
    public void freshGroupsShowWithTheirOwnAppsAndTappingAnAppOpensIt() {
        // With no cached value the tab is still added, and its content comes from the server.
        MainActivity main = AppTestSupport.startMain();
        // nothing cached yet: the tab is there, and it shows the server's groups
        assertNotNull(tabs(main).findItem(R.id.groupingFragment));
        AppTestSupport.openTab(main, R.id.groupingFragment);
        // Waits for all three of the server's groups to be laid out.
        waitUntil(() -> shownGroups(main).size() == 3);

        // "Coming soon" has no "apps": it shows none (not the previous group's)
        assertEquals(Arrays.asList(
                "Learn to crochet: Step-by-step lessons for your first stitches: Stitch Basics Amigurumi Friends",
                "Coming soon: New craft courses are on their way:",
                "More crafts: Knitting and embroidery to try next: Knit Along"), shownGroups(main));
        // The server's answer is stored in "groupingDatas", so it becomes the cached value for the
        // next start.
        assertTrue(prefs().getString("groupingDatas", "").contains("Learn to crochet"));

        RecyclerView list = main.findViewById(R.id.groupingRecyclerView);
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.groupApps)).getChildAt(0).performClick();
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(OtherAppsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("example.crochet.stitches", opened.getStringExtra("appName"));
    }
}
