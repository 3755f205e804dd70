/*
 * SecondMainActivity places one fragment in second_main_container, chosen by a boolean extra.
 * shown starts the content server, launches the activity with the given extras, requires its
 * appAssistant to exist, and returns that fragment. The article case also checks that the
 * fragment's arguments carry the extras and that the article's data is requested.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixnonor.crafts.fragment.ArticleSlidingFragment;
import com.ixnonor.crafts.fragment.SearchFragment;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SecondMainActivityTest {

    static Fragment shown(Intent extras) {
        AppTestSupport.startServer();
        // The extras are copied onto an explicit intent, so only they decide which screen is
        // placed.
        Intent intent = new Intent(AppTestSupport.context(), SecondMainActivity.class).putExtras(extras);
        SecondMainActivity second = Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
        assertNotNull(second.appAssistant);
        return second.getSupportFragmentManager().findFragmentById(R.id.second_main_container);
    }

    @Test
    public void itsExtraPicksTheScreenAndTheArticleScreenGetsTheExtras() {
        assertTrue(shown(new Intent().putExtra("searchFragment", true)) instanceof SearchFragment);

        // the extras MainActivity.openArticle gives for a link to article 2
        Fragment article = shown(new Intent().putExtra("articlefragment", true).putExtra("id", "2").putExtra("push", true));
        assertTrue(article instanceof ArticleSlidingFragment);
        assertEquals("2", article.getArguments().getString("id"));
        assertTrue(article.getArguments().getBoolean("push"));
        // The article is fetched in the background, so this waits. Only the request's start is
        // matched because more query parameters follow the "&".
        AppTestSupport.waitUntil(() -> ContentServer.requests().stream()
                .anyMatch(r -> r.startsWith("content.example/otherapps/videoFeeds/article_json.php?id=2&")));
    }
}
