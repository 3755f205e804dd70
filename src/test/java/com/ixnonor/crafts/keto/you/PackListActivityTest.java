/*
 * Opens PackListActivity with a Pack passed as an intent extra and checks what the screen shows:
 * the collapsing toolbar title, its image, the hidden start button, and one RecyclerView row per
 * item through PackAdapter. A second test gives the pack an image URL, waits for the toolbar image
 * to replace the default tile, and confirms that the request reached ContentServer.
 */
package com.ixnonor.crafts.keto.you;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import adapters.PackAdapter;
import contentserver.ContentServer;
import learn.knitting.Crochet.step.R;
import packs.Pack;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PackListActivityTest {

    private static PackListActivity open(String imageUrl) {
        // The items are a mutable ArrayList. The image URL may be null, which exercises the
        // default tile.
        Pack pack = new Pack("Morning pack", imageUrl, new ArrayList<>(Arrays.asList("Squats", "Plank")));
        // itemPremium is passed as the string "true", not as a boolean.
        Intent intent = new Intent().putExtra("pack_extra", pack).putExtra("itemPremium", "true");
        PackListActivity activity = Robolectric.buildActivity(PackListActivity.class, intent).setup().get();
        // Idling lets the RecyclerView lay out its rows, so that findViewByPosition returns a
        // view.
        AppTestSupport.idle();
        return activity;
    }

    @Test
    public void showsThePackTitleDefaultTileAndItems() {
        PackListActivity screen = open(null);

        assertEquals("Morning pack", ((CollapsingToolbarLayout) screen.findViewById(R.id.collapsing_toolbar)).getTitle());
        ImageView image = screen.findViewById(R.id.collapsing_toolbar_bg);
        // A null image URL leaves the default diet tile as the toolbar drawable.
        assertEquals(R.drawable.tile_default_diet, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.startButton).getVisibility());

        RecyclerView items = screen.findViewById(R.id.exercisesRecyclerView);
        assertTrue(items.getAdapter() instanceof PackAdapter);
        assertEquals(2, items.getAdapter().getItemCount());
        // Position 1 is the second item, so its name is Plank.
        View second = items.getLayoutManager().findViewByPosition(1);
        assertEquals("Plank", ((TextView) second.findViewById(R.id.packItemName)).getText().toString());
    }

    @Test
    public void showsThePackImageFromItsUrl() {
        AppTestSupport.startServer();
        ImageView image = open("https://content.example/images/article-1.png").findViewById(R.id.collapsing_toolbar_bg);

        // The image arrives asynchronously, so the test waits until the drawable is no longer the
        // default tile. It then checks that the request was recorded as host and path, without the
        // scheme.
        AppTestSupport.waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.tile_default_diet);
        assertTrue(ContentServer.requests().contains("content.example/images/article-1.png"));
    }
}
