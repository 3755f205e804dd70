/*
 * Checks FavoriteActivity against rows written directly into AssistantHelper's favorites table.
 * seed stores rows before the activity opens, open builds the activity and lets its loading
 * finish, and text reads a cell from a laid-out row. One favorite gives a single-column list whose
 * rows open the player in SecondMainActivity, several give a two-column grid, none shows the empty
 * layout. Offline, no adapter is attached until the retry dialog is used after the network
 * returns.
 */
package com.ixnonor.crafts.fragment.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.SecondMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import helper.AssistantHelper;
import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /** Stores favorites (code, title, channel) in the helper's own table. */
    private static void seed(String[]... favorites) {
        // Writes through the same helper the activity reads from. Each array binds in order to
        // code, title and channel, so it must hold exactly three values.
        AssistantHelper helper = new AssistantHelper(AppTestSupport.context());
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String[] favorite : favorites) {
            db.execSQL("INSERT INTO favorites (code, title, channel) VALUES (?, ?, ?)", favorite);
        }
        // The helper is closed so the activity's own connection sees the committed rows.
        helper.close();
    }

    private static FavoriteActivity open() {
        // setup takes the activity through to resumed; idle then lets queued loading finish before
        // anything is asserted.
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewByPosition gives null for a position that is not laid out, which would make this
        // throw; the lists here are small enough that every position is on screen.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void oneFavoriteIsListedInOneColumnAndOpensInThePlayer() {
        seed(new String[]{"v1", "Granny square", "Crochet corner"});
        FavoriteActivity favorites = open();
        RecyclerView list = favorites.findViewById(R.id.favoriteRecyclerView);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.noDataLayout).getVisibility());
        // A single favorite keeps a plain, non-grid layout manager, so it takes the full width.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Granny square", text(list, 0, R.id.articleTitle));
        assertEquals("Crochet corner", text(list, 0, R.id.articleChannel));

        // Tapping the row starts SecondMainActivity with playerfragment set and the row's code,
        // title and channel as extras.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent player = shadowOf(favorites).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("playerfragment", false));
        assertEquals("v1", player.getStringExtra("code"));
        assertEquals("Granny square", player.getStringExtra("title"));
        assertEquals("Crochet corner", player.getStringExtra("channel"));
    }

    @Test
    public void severalFavoritesFillATwoColumnGrid() {
        seed(new String[]{"v1", "Granny square", "A"}, new String[]{"v2", "Shell stitch", "B"},
                new String[]{"v3", "Magic ring", "C"});
        RecyclerView list = open().findViewById(R.id.favoriteRecyclerView);

        // Three favorites switch the list to a grid with two spans.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 2 holds the third row seeded, so the list keeps the order the rows were
        // inserted in.
        assertEquals("Magic ring", text(list, 2, R.id.articleTitle));
    }

    @Test
    public void noFavoritesShowsTheEmptyLayout() {
        // Nothing is seeded, so the empty layout shows and the list is hidden.
        FavoriteActivity favorites = open();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.noDataLayout).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.favoriteRecyclerView).getVisibility());
    }

    @Test
    public void offlineRetryDialogAttachesTheListOnceOnline() {
        seed(new String[]{"v1", "Granny square", "A"}, new String[]{"v2", "Shell stitch", "B"});
        AppTestSupport.online(false);
        FavoriteActivity favorites = open();
        RecyclerView list = favorites.findViewById(R.id.favoriteRecyclerView);
        // While offline the list view exists, but no adapter has been attached yet.
        assertNull(list.getAdapter());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(favorites.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());

        AppTestSupport.online(true);
        // Retrying once online attaches the adapter with both seeded favorites.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
