/*
 * Checks the article pager in the articles tab and in SecondMainActivity. It covers feed order and
 * paragraph rendering, listening through text to speech, a failed fetch, and the share items. Two
 * shadows replace TextToSpeech: one counts as speaking from speak until stop, and the other
 * finishes each utterance on a separate thread. open launches the screen with "articlefragment"
 * added to the given extras and waits until progressView is gone. page locates a built page by its
 * horizontal offset. paragraphs reads the expected text from the served article data.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.idle;
import static testsupport.AppTestSupport.text;
import static testsupport.AppTestSupport.waitUntil;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ArticleSlidingFragmentTest {

    /** No speech engine runs here: this one counts as speaking from speak() until stop(). */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            // True after the first speak until the next stop, so the fragment sees an utterance in
            // progress between clicks.
            return getLastSpokenText() != null && !isStopped();
        }
    }

    /** As a real engine: each utterance finishes on the engine's own thread. */
    @Implements(TextToSpeech.class)
    public static class EngineThreadTextToSpeech extends ShadowTextToSpeech {
        /**
         * Filled by speak and read by the test thread after waiting, hence a thread-safe list.
         * Being static, it is shared by every instance of this shadow.
         */
        static final List<String> spoken = new CopyOnWriteArrayList<>();

        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            spoken.add(text.toString());
            UtteranceProgressListener listener = getUtteranceProgressListener();
            // onDone is called off the main thread, as a real engine does, so the test covers how
            // the fragment handles a callback from another thread.
            new Thread(() -> listener.onDone(utteranceId)).start();
            // Reports success without keeping any queue, so nothing counts as speaking.
            return TextToSpeech.SUCCESS;
        }
    }

    /** Opens the article screen as MainActivity.openArticle does, and waits for its pages. */
    private static ArticleSlidingFragment open(Intent extras) {
        AppTestSupport.startServer();
        // "articlefragment" is always added, so callers only pass the article id or nothing.
        SecondMainActivity host = Robolectric.buildActivity(SecondMainActivity.class, extras.putExtra("articlefragment", true)).setup().get();
        ArticleSlidingFragment fragment = (ArticleSlidingFragment) host.getSupportFragmentManager().findFragmentById(R.id.second_main_container);
        // progressView is hidden once the pages are loaded.
        waitUntil(() -> fragment.getView().findViewById(R.id.progressView).getVisibility() == View.GONE);
        return fragment;
    }

    /** The page at a position (the selected one or a neighbour). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager places page n at left = n × width, while child order can differ. For
            // example, with a width of 480, position 1 is the child whose left is 480.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Thrown when that page has not been built yet.
        throw new AssertionError("no page at " + position);
    }

    private static List<String> paragraphs(String id) throws Exception {
        // "decsription" is the key as spelled in the served article data.
        JSONArray list = new JSONObject(AppTestSupport.serverData("articles/" + id + ".json")).getJSONArray("decsription");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            out.add(list.getString(i));
        }
        return out;
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static Intent shared() {
        // Every share goes through a chooser, so the test returns the send intent it wraps.
        Intent chooser = AppTestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void articlesTabShowsTheFeedNewestFirstWithItsParagraphs() throws Exception {
        AppTestSupport.prefs().edit().putBoolean("purchased", true).apply();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.openTab(main, R.id.articleRead);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The feed holds four articles. The wait also needs one built page before reading it.
        waitUntil(() -> pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0);

        // the feed's last article comes first
        assertEquals("A Simple Striped Dishcloth", text(page(pager, 0), R.id.main_title));
        assertEquals("Choosing Yarn and Hook Sizes", text(page(pager, 1), R.id.main_title));
        ViewGroup paras = page(pager, 0).findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < paras.getChildCount(); i++) {
            texts.add(text(paras.getChildAt(i), R.id.main_title1));
            // img[0] heads the page; img[1] and img[2] go with the first two paragraphs, the third has none
            assertEquals(i < 2, ((ImageView) paras.getChildAt(i).findViewById(R.id.main_image1)).getDrawable() != null);
        }
        // The page shown first is article 4, whose paragraphs appear in order.
        assertEquals(paragraphs("4"), texts);
        Spanned first = (Spanned) ((TextView) paras.getChildAt(0).findViewById(R.id.main_title1)).getText();
        RelativeSizeSpan[] capital = first.getSpans(0, 1, RelativeSizeSpan.class);
        // The first character of the first paragraph is enlarged 2.5 times, as a drop capital.
        assertEquals(2.5f, capital[0].getSizeChange(), 0f);
    }

    @Test
    public void listeningOnTheArticlesTabEndsOnThePageRead() {
        AppTestSupport.prefs().edit().putBoolean("purchased", true).apply();
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.openTab(main, R.id.articleRead);
        ViewPager pager = main.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getChildCount() > 1); // the next page is built after the one shown
        View read = page(pager, 0);
        click(read, R.id.listen_button);
        SystemClock.sleep(500); // the first paragraph lasts past the buttons' swap
        idle();
        // By this point the read has ended: Listen is back, the on-state button is hidden, and the
        // controls are gone.
        assertEquals(View.VISIBLE, visibility(read, R.id.listen_button));
        assertEquals(View.INVISIBLE, visibility(read, R.id.listen_button_on));
        assertEquals(View.GONE, visibility(read, R.id.ttsControlView));
    }

    @Test
    @Config(shadows = EngineThreadTextToSpeech.class)
    public void aRealEngineFinishesOnItsOwnThreadAndTheControlsStillGiveWayToListen() throws Exception {
        ArticleSlidingFragment fragment = open(new Intent().putExtra("id", "1"));
        View page = page(fragment.viewPager, 0);
        click(page, R.id.listen_button);
        SystemClock.sleep(500);
        // The controls hide only after the thread-delivered onDone of the last paragraph has been
        // handled, so the test waits for that.
        waitUntil(() -> visibility(page, R.id.ttsControlView) == View.GONE);
        // Each paragraph was spoken once, in order, by the time the controls hid.
        assertEquals(paragraphs("1"), EngineThreadTextToSpeech.spoken);
        assertEquals(View.VISIBLE, visibility(page, R.id.listen_button));
        assertEquals(View.INVISIBLE, visibility(page, R.id.listen_button_on));

        // leaving the screen shuts the engine down
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment shuts its TextToSpeech down.
        assertTrue(shadowOf(fragment.tts).isShutdown());
    }

    @Test
    public void aFailedRequestEndsTheProgressWithAMessage() {
        AppTestSupport.startServer();
        // Only created, so the client can be pointed at a dead proxy before start and resume
        // trigger the fetch.
        ActivityController<SecondMainActivity> screen = Robolectric.buildActivity(SecondMainActivity.class, new Intent().putExtra("articlefragment", true)).create();
        AsyncHttpClient client = screen.get().appAssistant.getAsyncHttpClient();
        // No retries and no timeout, so the failure arrives quickly.
        client.setMaxRetriesAndTimeout(0, 0);
        client.setProxy("127.0.0.1", 1); // nothing listens there
        screen.start().resume().visible();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry, failed to grab article", ShadowToast.getTextOfLatestToast());
        // The progress view is hidden on failure too, not only after pages load.
        assertEquals(View.GONE, screen.get().findViewById(R.id.progressView).getVisibility());
    }

    @Test
    @Config(shadows = SpeakingTextToSpeech.class)
    public void anIdOpensOnlyThatArticleWhoseParagraphsListenReadsInTurnAndTheControlsMoveThrough() throws Exception {
        ArticleSlidingFragment fragment = open(new Intent().putExtra("id", "1"));
        View page = page(fragment.viewPager, 0);
        // With an id, the adapter holds just that article.
        assertEquals(1, fragment.viewPager.getAdapter().getCount());
        assertEquals("Your First Granny Square", text(page, R.id.main_title));
        ShadowTextToSpeech speech = shadowOf(fragment.tts);
        List<String> p = paragraphs("1");

        click(page, R.id.listen_button);
        // The controls appear as soon as Listen is clicked.
        assertEquals(View.VISIBLE, visibility(page, R.id.ttsControlView));
        // Idling lets each utterance's completion start the next, so all four paragraphs are
        // spoken.
        idle();
        // each finished paragraph starts the next; after the last one the controls give way to Listen
        assertEquals(p, speech.getSpokenTextList());
        assertTrue(speech.isStopped());
        assertEquals(View.VISIBLE, visibility(page, R.id.listen_button));
        assertEquals(View.INVISIBLE, visibility(page, R.id.listen_button_on));
        assertEquals(View.GONE, visibility(page, R.id.ttsControlView));

        // from here no idle: each click's sentence is checked before the engine would finish it
        for (int id : new int[] {R.id.listen_button, R.id.skipNext, R.id.skipNext, R.id.skipPrevious, R.id.skipPrevious, R.id.skipPrevious}) {
            click(page, id);
        }
        // Entries 0 to 3 are the full read above. Then Listen gives p0, next gives p1 and then p2,
        // and previous gives p1, p0, and p0 again, since previous stops at the first paragraph.
        assertEquals(Arrays.asList(p.get(0), p.get(1), p.get(2), p.get(1), p.get(0), p.get(0)), speech.getSpokenTextList().subList(4, 10));
        click(page, R.id.playAndPause);
        // The first playAndPause stops speech as a pause.
        assertTrue(speech.isStopped());
        click(page, R.id.playAndPause);
        // The second playAndPause resumes from the current paragraph, p0, which becomes entry 10.
        assertEquals(Arrays.asList(p.get(0)), speech.getSpokenTextList().subList(10, 11));
        // Stop ends speech and restores the Listen button.
        click(page, R.id.stopTtsBtn);
        assertTrue(speech.isStopped());
        assertEquals(View.VISIBLE, visibility(page, R.id.listen_button));
        assertEquals(View.GONE, visibility(page, R.id.ttsControlView));
    }

    @Test
    public void shareItemsSendThePageImageWithTheShortLinkElseTheLongLink() {
        ArticleSlidingFragment fragment = open(new Intent());
        idle(); // the first page's short link arrives
        String pkg = fragment.getActivity().getPackageName();
        View first = page(fragment.viewPager, 0);
        View second = page(fragment.viewPager, 1);
        // The first page's short-link text, with a random lowercase alphanumeric path.
        String shortLink = "Read full article. Download app. \nhttps://links.example/[0-9a-z]+ \n";

        click(first, R.id.whatsapp);
        Intent sent = shared();
        assertEquals(Intent.ACTION_SEND + " image/jpeg", sent.getAction() + " " + sent.getType());
        String sendApp = sent.getPackage();
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches(shortLink));
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content provider whose authority is built from the package
        // name. The file itself sits in external storage under Android/data/<package>/Files.
        assertEquals(pkg + ".my.package.name.provider", image.getAuthority());
        assertTrue(image.getPath().endsWith("/" + pkg + "/Files/Article_share_image.jpg"));
        // The shared file must have been written and be non-empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/Files/Article_share_image.jpg").length() > 0);
        // the send and post items each aim at their own app
        click(first, R.id.twitter);
        String postApp = shared().getPackage();
        assertTrue(sendApp != null && postApp != null && !sendApp.equals(postApp));

        // the next page has no short link until it is selected; share11 is already selected there
        click(second, R.id.share11);
        sent = shared();
        // share11 sets no package, so the system chooser lists every app.
        assertNull(sent.getPackage());
        String message = sent.getStringExtra(Intent.EXTRA_TEXT);
        // Without a short link, the text falls back to the long link, which holds the article's
        // address and the package.
        assertTrue(message.matches("Read full article. Download app. \nhttps://links.example/\\?link=https://content.example/article/3&apn=.*&amv=13 \n"));
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The same message is also put on the clipboard.
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Selecting page 1 requests its short link, and idling lets it arrive before sharing
        // again.
        fragment.viewPager.setCurrentItem(1, false);
        idle();
        click(second, R.id.whatsapp);
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).matches(shortLink));
    }
}
