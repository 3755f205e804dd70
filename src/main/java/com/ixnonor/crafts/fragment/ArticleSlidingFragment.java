/*
 * Shows a swipeable pager of articles fetched as a JSON feed. Each page carries a header image,
 * paragraphs with their own images, read-aloud controls driven by one shared TextToSpeech engine,
 * and share buttons that render the page to a JPEG. onCreateView builds the view once and then
 * calls loadArticles. loadArticles builds the feed URL, parses the response into the shared
 * articles list, reverses it and refreshes the adapter. ArticleLoadTask then hides the progress
 * view, schedules the swipe hint and requests the first share link. Every page and every speech
 * callback works on the same articles list, sentenceIndex and currentArticleIndex, and a swipe
 * resets the reading position and stops speech.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.CustomViewPager;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.ArticleItem;

import cz.msebera.android.httpclient.Header;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import app.assistant.AppAssistant;

import learn.knitting.Crochet.step.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class ArticleSlidingFragment extends Fragment {

    /**
     * Set to true in onCreateView. Nothing in this class sets it back, and because it is static it
     * is shared by every instance.
     */
    public static boolean isFragmentActive = false;
    /**
     * Backs the pager. onSuccess appends the parsed items and reverses them, and the adapter, the
     * page listeners and the speech callbacks all index into it by page position.
     */
    private ArrayList<ArticleItem> articles;
    public CustomViewPager viewPager;
    private View progressView;
    ArticlePagerAdapter pagerAdapter;
    AppAssistant appHelper;
    View rootView;

    View tutorialOverlay;
    /**
     * One flag for all pages, so the "swipe to read more" Snackbar at the end of an article shows
     * at most once for each fragment instance, whichever page reached the end first.
     */
    boolean snackbarShown = false;
    boolean autoPlayEnabled = false;
    boolean articleLoaded = false;
    /**
     * Read from the "scrolled" preference, and set (and saved) once the user reaches a page past
     * the second. It decides whether the tutorial overlay or an occasional toast is shown after
     * loading.
     */
    boolean scrolledOnce = false;
    /**
     * Taken from the "id" argument. When it is non-empty, loadArticles asks the feed for that
     * article instead of the general list.
     */
    String articleId = "";
    /**
     * Created by initTextToSpeech and shared by every page. Each page's buttons and its progress
     * listener drive this one engine.
     */
    public TextToSpeech tts = null;
    /**
     * Index of the next paragraph to speak, not of the one playing. Each speak call
     * post-increments it, so while paragraph 2 is being read it holds 3, and the skip and play
     * handlers subtract from it on that basis.
     */
    int sentenceIndex = 0;
    /**
     * The page whose paragraphs onDone keeps reading. onPageSelected and the Listen button set it,
     * so the chain follows the page where speech was started.
     */
    int currentArticleIndex = 0;

    /**
     * Height comes before width in the parameters. The bitmap is width × height in ARGB_8888,
     * filled with the view's background, or white if it has none, before the view draws itself;
     * anything past the given size is clipped.
     */
    private Bitmap renderViewToBitmap(View view, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the path under external storage, inside the app's package folder. The name is fixed,
     * so each share overwrites the previous image. Returns null only when the folder is missing
     * and cannot be created.
     */
    private File createShareImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"+ getActivity().getPackageName() +"/Files");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String imageSuffix = "share_image";
        String imageName="Article_"+ imageSuffix +".jpg";
        return new File(mediaStorageDir.getPath() + File.separator + imageName);
    }

    /**
     * QUEUE_FLUSH drops whatever is playing or queued, so only one paragraph sounds at a time.
     * Every utterance shares one id, so the listener cannot tell paragraphs apart and relies on
     * sentenceIndex. Null or empty text is logged and not spoken, so no utterance starts for it.
     */
    private void speak(String description){
        try{
            Log.e("tts callback text", description);
            if (tts!=null && description != null && !description.isEmpty()) {
                tts.speak(description, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
            } else {
                Log.e("tts","tts is null");
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 90. Returns null only when the target file cannot be
     * created. On a write error it logs and still returns the File, which may then be partial or
     * absent.
     */
    private File saveBitmap(Bitmap bitmapImage){
        File pictureFile = createShareImageFile();
        if (pictureFile == null) {
            Log.d("Articles",
                    "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("Articles", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("Articles", "Error accessing file: " + e.getMessage());
        }
        return pictureFile;
    }

    /**
     * The view and all its setup are made only on the first call, while rootView is null. Later
     * calls return the cached view unchanged, so the pager, adapter and engine are not rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try{
            this.setHasOptionsMenu(true);
        } catch (Exception e){
            e.printStackTrace();
        }

        isFragmentActive = true;
        if(rootView == null){
            rootView = inflater.inflate(R.layout.onboarding_viewpager, container, false);
            try {
                // Reuses the host activity's assistant when the host is SecondMainActivity and has
                // one. A different host makes the cast throw, and the catch, like a null field,
                // falls back to a new assistant.
                if (((SecondMainActivity) this.getActivity()).appAssistant != null) {
                    appHelper = ((SecondMainActivity) this.getActivity()).appAssistant;
                } else {
                    appHelper = new AppAssistant(this.getActivity(), null, null);
                }
            } catch (Exception e){
                appHelper = new AppAssistant(this.getActivity(), null, null);
            }

            try{
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.VISIBLE);
                // An empty click listener makes the progress view clickable, so taps on it are
                // consumed and do not reach the views beneath while loading.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                // The engine initialises asynchronously, so it is created here, well before the
                // user can press Listen on a loaded page.
                initTextToSpeech();
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                Bundle params = new Bundle();
                // The language preference defaults to "en" and is sent as the only event
                // parameter.
                params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(),
                        Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageLoaded",params);
            } catch (Exception e){e.printStackTrace();}

            try{
                // getArguments may be null. The catch then leaves articleId as the empty string,
                // which selects the general feed.
                articleId = this.getArguments().getString("id");
            } catch (Exception e){e.printStackTrace();}

            try{
                articles = new ArrayList<ArticleItem>();
            } catch (Exception e){ e.printStackTrace(); }

            try{
                pagerAdapter = new ArticlePagerAdapter(this.getContext());
            } catch (Exception e){ e.printStackTrace(); }

            try{
                AppAssistant.logContentSelection("Articles page", "Loaded", AppAssistant.simCountry, true);
            } catch (Exception e){ e.printStackTrace(); }

            try{
                // Restores whether the user has swiped before, so a returning user gets the
                // occasional toast instead of the tutorial overlay.
                scrolledOnce = this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("scrolled",false);
            } catch (Exception e){e.printStackTrace();}

            viewPager = rootView.findViewById(R.id.viewpager);
            try{
                tutorialOverlay = rootView.findViewById(R.id.tutorialOverlay);
                tutorialOverlay.setVisibility(View.GONE);
            } catch (Exception e){e.printStackTrace();}

            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Fires on every drag and settle frame, not just on a finished swipe. Touching
                    // the pager therefore restarts reading at the first paragraph and silences any
                    // speech in progress.
                    try{
                        sentenceIndex = 0;
                    } catch (Exception e){e.printStackTrace();}

                    try{
                        if(tts!=null && tts.isSpeaking()){
                                tts.stop();
                        }
                    } catch (Exception e){e.printStackTrace();}

                }
                @Override
                public void onPageScrollStateChanged(int position) {
                }
                @Override
                public void onPageSelected(int position) {

                    try{
                        // Later read by onDone to pick the article whose paragraphs it continues.
                        currentArticleIndex = position;
                    } catch (Exception e){e.printStackTrace();}

                    try{

                        try {
                            // Short links are made lazily, for the selected page and the one after
                            // it, so a share usually finds one ready. On the last page, position +
                            // 1 is past the end, get throws and the catch skips only the
                            // look-ahead.
                            if (articles.get(position).getShareLink() == null || articles.get(position).getShareLink().isEmpty()) {
                                generateShareLink(position, getActivity());
                            }
                            if (articles.get(position + 1).getShareLink() == null || articles.get(position + 1).getShareLink().isEmpty()) {
                                generateShareLink(position + 1, getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Moving past the second page (position 2 or more) counts as having
                        // learned to swipe. The flag is saved so later loads skip the overlay, and
                        // each such selection logs an analytics event.
                        if(position>1) {
                            scrolledOnce = true;
                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("scrolled", true).apply();

                            try{
                                Bundle params = new Bundle();
                                params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageSwipedforNext",params);
                            } catch (Exception e){e.printStackTrace();}
                        }

                        // The tutorial overlay is hidden as soon as any page other than the first
                        // is selected.
                        if(position>0)
                        try{
                            tutorialOverlay.setVisibility(View.GONE);
                        } catch (Exception e){e.printStackTrace();}

                    } catch (Exception e) {e.printStackTrace();}

                }
            });
            // Loads only when the network check passes. Otherwise nothing is requested and the
            // progress view made visible above stays on screen.
            if(AppAssistant.isNetworkAvailable(this.getContext(), true))
                loadArticles();

        }
        return rootView;
    }

    @Override
    public void onDestroy() {

        // Stops any speech and releases the engine before handing on to the superclass.
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The twitter menu item is consumed and does nothing; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.twitter)
            return true;

        return super.onOptionsItemSelected(item);

    }

    /**
     * Only stops speech. sentenceIndex is kept, so play resumes at the paragraph that was
     * interrupted.
     */
    @Override
    public void onPause() {
        try {
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Works in two steps. First it builds a long dynamic link locally around the article's deep
     * link, with minimum version 13. Then it asks the service to shorten a link wrapping that URI.
     * The result arrives asynchronously and is stored only on success. Until then shareLink stays
     * empty and the share handlers use their fallback URL.
     */
    void generateShareLink(final int index, Activity act){
        Uri deepLink = Uri.parse("https://content.example/article/" + articles.get(index).getId());
        Uri shortLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(deepLink)
                .setDomainUriPrefix("links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().setMinimumVersion(13).build())
                .buildDynamicLink().getUri();
        // Tying the listener to the activity makes Play services drop it when the activity stops,
        // so a late result does not run against a stopped screen.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(shortLink)
                .setDomainUriPrefix("links.example")
                .buildShortDynamicLink()
                .addOnCompleteListener(act, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        try {
                            if (task.isSuccessful()) {
                                Uri shortLink = task.getResult().getShortLink();
                                // Stored into the item at the captured index, whichever page is
                                // showing by then.
                                articles.get(index).setShareLink(shortLink + "");
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
    }

    /**
     * doInBackground does nothing. The task only runs onPostExecute on the main thread after the
     * parse, where it finishes the first-load steps.
     */
    public class ArticleLoadTask extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void item)
        {
            try {
                progressView.setVisibility(View.GONE);
            } catch (Exception e){e.printStackTrace();}

            try{
                pagerAdapter.notifyDataSetChanged();


                // Fires onFinish after 1.5 s; onTick does nothing. If the user has never swiped,
                // the overlay appears. Otherwise nextInt(5) picks one of 0..4, so the toast shows
                // about one load in five.
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        try {
                            Random random = new Random();
                            if (!scrolledOnce)
                                tutorialOverlay.setVisibility(View.VISIBLE);
                                else if(random.nextInt(5) == 1)
                                Toast.makeText(getActivity(), "Swipe to read more articles", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                try {
                    // onPageSelected is not called for the page shown first, so its share link is
                    // requested here.
                    generateShareLink(0, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e){ e.printStackTrace(); }
        }
    }

    /**
     * The URL has three parts. An id query plus getUrlParams is used when articleId is set, and
     * getQueryParams when it is not. Two package names add a fixed appname, and two others add a
     * language-specific appname. The response is then parsed into articles.
     */
    public void loadArticles(){
        try{
            String urlString;
            if(articleId != null && !articleId.isEmpty()) {
                try {
                    // Two package names also send a fixed appname. If the package lookup throws,
                    // the catch builds the same URL without it.
                    if (this.getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts"))
                        urlString = "https://content.example/otherapps/videoFeeds/article_json.php" + "?id=" + URLEncoder.encode(articleId) + appHelper.getUrlParams(this.getActivity()) + "&appname=com.ixnonor.crafts";
                    else {
                        urlString = "https://content.example/otherapps/videoFeeds/article_json.php" + "?id=" + URLEncoder.encode(articleId) + appHelper.getUrlParams(this.getActivity());
                    }
                }catch (Exception e){
                    urlString = "https://content.example/otherapps/videoFeeds/article_json.php" + "?id=" + URLEncoder.encode(articleId) + appHelper.getUrlParams(this.getActivity()); e.printStackTrace();
                }
            }
            else {
                try {
                    if (this.getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts"))
                        urlString = "https://content.example/otherapps/videoFeeds/article_json.php" + appHelper.getQueryParams(this.getActivity()) + "&appname=com.ixnonor.crafts";
                    else
                        urlString = "https://content.example/otherapps/videoFeeds/article_json.php" + appHelper.getQueryParams(this.getActivity());
                }
                            catch (Exception e){urlString = "https://content.example/otherapps/videoFeeds/article_json.php" + appHelper.getQueryParams(this.getActivity()); e.printStackTrace();}

            }


            // For this package the saved language picks an appname variant for ar, ru, fr, es or
            // pl. Any other language, "en" included, adds nothing.
            if (this.getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {
                if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                    urlString += "&appname=com.ixnonor.ketorecipes_ar";
                } else if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")) {
                    urlString += "&appname=com.ixnonor.ketorecipes_ru";
                } else if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                    urlString += "&appname=com.ixnonor.ketorecipes_fr";
                } else if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")) {
                    urlString += "&appname=com.ixnonor.ketorecipes_es";
                } else if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                    urlString += "&appname=com.ixnonor.ketorecipes_pl";
                }
            } else if (this.getContext().getPackageName().equals("learn.all.anime.drawing")) {
                if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                    urlString += "&appname=learn.all.anime.drawing_ar";
                } else if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                    urlString += "&appname=learn.all.anime.drawing_fr";
                } else if (this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("th")) {
                    urlString += "&appname=learn.all.anime.drawing_th";
                }
            }


            // The response handler is created on the main thread, which the library uses by
            // default to deliver onSuccess and onFailure. That lets these callbacks touch views
            // and the adapter directly.
            appHelper.getAsyncHttpClient().get(this.getActivity(), urlString, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    try {
                        // The body is decoded with the platform's default charset and must be a
                        // JSON array of article objects.
                        String responseText = new String(responseBody);
                        JSONArray articleArray = new JSONArray(responseText);
                        // Each object needs Title, Author, id, img and hastags. A missing key
                        // throws to the outer catch, which ends the whole parse. Items added so
                        // far stay in the list, but the adapter is not notified and the load task
                        // does not run.
                        for (int i = 0; i < articleArray.length(); i++) {
                            ArticleItem item = new ArticleItem();
                            item.setTitle(articleArray.getJSONObject(i).getString("Title"));
                            item.setAuthor(articleArray.getJSONObject(i).getString("Author"));
                            item.setId(articleArray.getJSONObject(i).getString("id"));
                            // img[0] is the header image; the paragraph images start at img[1].
                            item.setImage(articleArray.getJSONObject(i).getJSONArray("img").getString(0));
                            // Hashtags are kept as the JSON array's text, brackets and quotes
                            // included.
                            item.setHashtags(articleArray.getJSONObject(i).getJSONArray("hastags").toString());

                            ArrayList<String> descList = null;
                            try {

                                // The key is read with this exact spelling. If it is missing,
                                // descList stays null and the item is still added.
                                JSONArray paragraphArray = articleArray.getJSONObject(i).getJSONArray("decsription");
                                descList = new ArrayList<String>();
                                for (int j = 0; j < paragraphArray.length(); j++) {
                                    descList.add(paragraphArray.getString(j));
                                }
                            } catch (Exception e) {e.printStackTrace();}

                            // the first image is the header image, the rest belong to the paragraphs
                            ArrayList<String> imgList = null;
                            try {
                                JSONArray imageArray = articleArray.getJSONObject(i).getJSONArray("img");
                                imgList = new ArrayList<String>();
                                // Starting at 1 lines image i up with paragraph i. With four
                                // entries, img[1] to img[3] go to paragraphs 0 to 2 and img[0]
                                // stays the header.
                                for (int j = 1; j < imageArray.length(); j++) {
                                    imgList.add(imageArray.getString(j));
                                }
                            } catch (Exception e) {e.printStackTrace();}

                            item.setDescription(descList);
                            item.setImages(imgList);
                            articles.add(item);

                        }
                        // Reverses the whole list, so the last object in the feed becomes page 0.
                        Collections.reverse(articles);
                        // The pager is told of the new pages at once: a layout pass before
                        // ArticleLoadTask runs would otherwise see a changed count and throw.
                        pagerAdapter.notifyDataSetChanged();
                        // Uses the thread pool so the task is not queued behind other AsyncTasks
                        // on the default serial executor.
                        new ArticleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }catch (Exception e){ e.printStackTrace(); }

                }
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    try {
                        // Hides the spinner and shows a toast; the list stays empty and nothing
                        // retries.
                        progressView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                    } catch (Exception e){ e.printStackTrace(); }
                }
            });
        } catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Builds a complete page for an article each time the pager asks for one. Every listener made
     * in instantiateItem captures that page's position, while the speech engine and the reading
     * indexes stay shared with the fragment.
     */
    private class ArticlePagerAdapter extends PagerAdapter {

        private Context context;

        public ArticlePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the live list, so the count changes as soon as onSuccess adds items; the
            // notify right after the parse keeps the pager in step.
            return articles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // These events are logged whenever a page is instantiated, including neighbours
                // the pager builds before they are visible, and again after every data refresh.
                AppAssistant.logContentSelection("Article loaded", articles.get(position).getId(), AppAssistant.simCountry, true);
            } catch (Exception e) {e.printStackTrace();}

            try {
                AppAssistant.logContentSelection("Article loaded name", articles.get(position).getTitle(), AppAssistant.simCountry, true);
            } catch (Exception e) {e.printStackTrace();}

            if(position > 0) {
                try {
                    AppAssistant.logContentSelection("Article swiped", articles.get(position).getId(), AppAssistant.simCountry, true);
                } catch (Exception e) {e.printStackTrace();}
            }
            ViewGroup layout = null;
            try {
                // Inflated without attaching and then added by hand, since the adapter must place
                // the page in the container itself before returning it.
                layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.article_layout_new, container, false);
                container.addView(layout);

                TextView author = layout.findViewById(R.id.authorText);
                TextView dateText = layout.findViewById(R.id.dateText);
                TextView title = layout.findViewById(R.id.main_title);
                ImageView header_image = layout.findViewById(R.id.main_image);

                LinearLayout listenBtn = layout.findViewById(R.id.listen_button);
                LinearLayout listenBtnOn = layout.findViewById(R.id.listen_button_on);
                CardView ttsControlView = layout.findViewById(R.id.ttsControlView);
                ImageView skipPreviousBtn = layout.findViewById(R.id.skipPrevious);
                ImageView playAndPauseBtn = layout.findViewById(R.id.playAndPause);
                ImageView stopBtn = layout.findViewById(R.id.stopTtsBtn);
                ImageView skipNextBtn = layout.findViewById(R.id.skipNext);

                // TextToSpeech keeps one progress listener: Listen sets this page's, so onDone
                // updates the controls of the page read.
                final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // The engine calls back on its own thread; the chain and the
                                // controls run on the main thread.
                                if (Looper.myLooper() != Looper.getMainLooper()) {
                                    new Handler(Looper.getMainLooper()).post(() -> onDone(utteranceId));
                                    return;
                                }
                                try {

                                    if (tts != null) {
                                        // Reads the paragraphs one after another. With three
                                        // paragraphs, Listen speaks 0 (index becomes 1), and
                                        // onDone speaks 1, then 2. At index 3 the else branch
                                        // restores the Listen button, hides the controls and
                                        // resets the index to 0.
                                        if (sentenceIndex < articles.get(currentArticleIndex).getDescription().size()) {
                                            speak(articles.get(currentArticleIndex).getDescription().get(sentenceIndex++));
                                        } else {
                                            try {
                                                if (tts != null && tts.isSpeaking()) {
                                                    tts.stop();
                                                }

                                                listenBtn.setVisibility(View.VISIBLE);
                                                listenBtnOn.setVisibility(View.INVISIBLE);

                                                Animation slideIn = AnimationUtils.loadAnimation(ArticleSlidingFragment.this.getContext(), R.anim.slide_in_left);
                                                listenBtn.startAnimation(slideIn);
                                                Log.d("articleTtsPos", "1 bottom: ");
                                            } catch (Exception e){
                                                Log.d("articleTtsPos", "error one: "+ e.getMessage());
                                                e.printStackTrace();
                                            }

                                            try {
                                                Animation pushDown = AnimationUtils.loadAnimation(ArticleSlidingFragment.this.getContext(), R.anim.push_down_out);
                                                ttsControlView.startAnimation(pushDown);
                                                ttsControlView.setVisibility(View.GONE);
                                            } catch (Exception e) {e.printStackTrace();}

                                            sentenceIndex = 0;
                                        }
                                    }
                                } catch (Exception e){ Log.d("articleTtsPos", "main error: "+ e.getMessage());
                                    e.printStackTrace();
                                }

                                Log.d("articleTtsPos", "tts ended");

                            }

                            @Override
                            public void onError(String utteranceId) {
                            }
                        };

                Glide.with(this.context)
                        .load(articles.get(position).getImage())
                        .placeholder(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.tile_default_diet, null))
                        .into(header_image);

                // Since sentenceIndex is one past the paragraph playing, going back one paragraph
                // subtracts 2. Playing paragraph 3 (index 4) gives index 2, speaks paragraph 2 and
                // leaves 3. At index 1 it restarts paragraph 0, and at 0 it does nothing. The
                // pause icon is shown because speech is now playing.
                skipPreviousBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (sentenceIndex > 1) {
                                sentenceIndex -= 2;
                                if (tts != null && sentenceIndex < articles.get(position).getDescription().size()) {
                                    speak(articles.get(position).getDescription().get(sentenceIndex++));

                                    Glide
                                            .with(context)
                                            .load(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .into(playAndPauseBtn);
                                }
                            } else if (sentenceIndex == 1) {
                                sentenceIndex = 0;
                                if (tts != null && articles.get(position).getDescription().size() > 0) {
                                    speak(articles.get(position).getDescription().get(sentenceIndex++));

                                    Glide
                                            .with(context)
                                            .load(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .into(playAndPauseBtn);

                                }
                            }
                        } catch (Exception e){e.printStackTrace();}
                    }
                });

                // Stops speech and swaps back to the Listen button without resetting
                // sentenceIndex, so the next Listen starts at the paragraph after the one that was
                // stopped.
                stopBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (tts != null && tts.isSpeaking()) {
                                tts.stop();
                            }

                            listenBtn.setVisibility(View.VISIBLE);
                            listenBtnOn.setVisibility(View.INVISIBLE);

                            Animation slideIn = AnimationUtils.loadAnimation(ArticleSlidingFragment.this.getContext(), R.anim.slide_in_left);
                            listenBtn.startAnimation(slideIn);
                        } catch (Exception e){e.printStackTrace();}

                        try {
                            ttsControlView.setVisibility(View.GONE);
                        }catch (Exception e){e.printStackTrace();}

                    }
                });

                // sentenceIndex already points past the playing paragraph, so speaking it moves on
                // by one. At the last paragraph the condition fails and nothing happens.
                skipNextBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (tts != null && sentenceIndex < articles.get(position).getDescription().size()) {
                                speak(articles.get(position).getDescription().get(sentenceIndex++));
                                Glide
                                        .with(context)
                                        .load(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                        .placeholder(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                        .into(playAndPauseBtn);
                            }
                        } catch (Exception e){e.printStackTrace();}
                    }
                });

                try {
                    // Pressed while speaking, it stops and shows the play icon. Pressed while
                    // silent, it shows the pause icon and replays the last paragraph started:
                    // index 3 steps back to 2, speaks paragraph 2 and returns to 3. At index 0 it
                    // speaks paragraph 0.
                    playAndPauseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (tts != null) {
                                    if (tts.isSpeaking()) {
                                        tts.stop();
                                        Glide
                                                .with(context)
                                                .load(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_play_arrow_black, null))
                                                .placeholder(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_play_arrow_black, null))
                                                .into(playAndPauseBtn);

                                    } else {
                                        Glide
                                                .with(context)
                                                .load(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .placeholder(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .into(playAndPauseBtn);

                                        if (sentenceIndex > 0) {
                                            sentenceIndex--;
                                            if (tts != null && sentenceIndex < articles.get(position).getDescription().size()) {
                                                speak(articles.get(position).getDescription().get(sentenceIndex++));
                                            }
                                        } else if (sentenceIndex == 0) {
                                            if (tts != null && sentenceIndex < articles.get(position).getDescription().size()) {
                                                speak(articles.get(position).getDescription().get(sentenceIndex++));
                                            }
                                        }

                                    }
                                }
                            } catch (Exception e){e.printStackTrace();}
                        }
                    });
                } catch (Exception e){e.printStackTrace();}

                try {
                    // Registers this page's progress listener before speaking, because the engine
                    // keeps only the last one set; that way onDone reads and updates this page.
                    // The control panel is shown and currentArticleIndex is set even when there is
                    // nothing left to speak.
                    listenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (tts != null && sentenceIndex < articles.get(position).getDescription().size()) {
                                    tts.setOnUtteranceProgressListener(progressListener);
                                    speak(articles.get(position).getDescription().get(sentenceIndex++));

                                    //animation
                                    Animation slideOut = AnimationUtils.loadAnimation(ArticleSlidingFragment.this.getContext(), R.anim.slide_out_right);
                                    listenBtn.startAnimation(slideOut);

                                    // The swap to the active button waits 470 ms so the slide-out
                                    // animation is seen before the button is hidden.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listenBtn.setVisibility(View.INVISIBLE);
                                            listenBtnOn.setVisibility(View.VISIBLE);
                                        }
                                    }, 470);
                                }

                                try {
                                    currentArticleIndex = position;
                                } catch (Exception e) {e.printStackTrace();}
                            } catch (Exception e){e.printStackTrace();}

                            try {
                                ttsControlView.setVisibility(View.VISIBLE);
                                Animation pushUp = AnimationUtils.loadAnimation(ArticleSlidingFragment.this.getContext(), R.anim.push_up_in);
                                ttsControlView.startAnimation(pushUp);
                            } catch (Resources.NotFoundException e) {e.printStackTrace();}
                        }
                    });
                } catch (Exception e){e.printStackTrace();}

                try {
                    // Stops speech and restores the Listen button. The control panel is set to
                    // GONE only after 470 ms, so its push-down animation is visible first.
                    // sentenceIndex is left unchanged.
                    listenBtnOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (tts != null) {
                                    if (tts != null && tts.isSpeaking()) {
                                        tts.stop();
                                    }
                                }

                                listenBtn.setVisibility(View.VISIBLE);
                                listenBtnOn.setVisibility(View.INVISIBLE);
                                Animation slideIn = AnimationUtils.loadAnimation(ArticleSlidingFragment.this.getContext(), R.anim.slide_in_left);
                                listenBtn.startAnimation(slideIn);
                            } catch (Exception e){e.printStackTrace();}

                            try {
                                //animation
                                Animation pushDown = AnimationUtils.loadAnimation(ArticleSlidingFragment.this.getContext(), R.anim.push_down_out);
                                ttsControlView.startAnimation(pushDown);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ttsControlView.setVisibility(View.GONE);
                                    }
                                }, 470);
                            } catch (Resources.NotFoundException e) {e.printStackTrace();}
                        }
                    });
                } catch (Exception e){e.printStackTrace();}

                // The author text is filled and then hidden. The date view gets only a typeface
                // here. Each typeface is loaded from assets again every time a page is built.
                author.setText(articles.get(position).getAuthor());
                title.setText(articles.get(position).getTitle());
                // Adds 0.1 px of extra spacing with a multiplier of 1, so the title's line spacing
                // stays almost unchanged.
                title.setLineSpacing(0.1f, 1);
                author.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));
                dateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                author.setVisibility(View.GONE);

                LinearLayout paragraphsLayout = layout.findViewById(R.id.recyclerView);

                // One paragraph view is inflated for each description entry, holding its text and,
                // when present, the image with the same index.
                for (int i = 0; i < articles.get(position).getDescription().size(); i++) {
                    LinearLayout tempParaLayout = (LinearLayout)
                            View.inflate(ArticleSlidingFragment.this.getContext(), R.layout.para_article_layout, null);

                    try {
                        TextView paragraphText = tempParaLayout.findViewById(R.id.main_title1);
                        paragraphText.setTypeface(Typeface.createFromAsset(context.getAssets(), "reading-room.ttf"));
                        if (i != 0)
                            paragraphText.setText(articles.get(position).getDescription().get(i));
                        else {
                            // first paragraph starts with an enlarged capital letter
                            StringBuilder firstLetter = new StringBuilder(articles.get(position).getDescription().get(i).substring(0, 1).toUpperCase());
                            // substring(1) keeps the rest unchanged, so only the first character
                            // is upper-cased. The span covers index 0 to 1 at 2.5× size. An empty
                            // first paragraph makes substring(0, 1) throw, and the catch leaves
                            // that view's text as inflated.
                            String descriptionText = articles.get(position).getDescription().get(i).substring(1);
                            String capitalized = firstLetter.append(descriptionText).toString();
                            SpannableString dropCapText = new SpannableString(capitalized);
                            dropCapText.setSpan(new RelativeSizeSpan(2.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            paragraphText.setText(dropCapText, TextView.BufferType.SPANNABLE);

                        }
                        Log.d("articledata", articles.get(position).getDescription().get(i));
                    } catch (Exception e){ e.printStackTrace(); }

                    try {
                        // A paragraph gets an image only when the images list reaches index i;
                        // with two images and four paragraphs, paragraphs 2 and 3 keep the
                        // layout's default image view.
                        if (articles.get(position).getImages().size() > i) {
                            Glide.with(this.context)
                                    .load(articles.get(position).getImages().get(i))
                                    .placeholder(ResourcesCompat.getDrawable(ArticleSlidingFragment.this.getResources(), R.drawable.tile_default_diet, null))
                                    .into((ImageView) tempParaLayout.findViewById(R.id.main_image1));
                        }
                    } catch (Exception e){ e.printStackTrace(); }
                    paragraphsLayout.addView(tempParaLayout);
                }


                ScrollView scrollView = layout.findViewById(R.id.mainscroll);
                BottomNavigation bottomNavigation = layout.findViewById(R.id.BottomNavigation);
                // The end is reached when the content's bottom is no further than scrollY plus the
                // visible height. For example, content bottom 3000 with height 1200 and scrollY
                // 1800 gives 3000 ≤ 3000, and the Snackbar shows.
                ViewTreeObserver.OnScrollChangedListener endListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            if (scrollView != null) {
                                int scrollY = scrollView.getScrollY();
                                int scrollHeight = scrollView.getHeight();
                                int scrollBottom = scrollY + scrollHeight;
                                int scrollViewBottom = scrollView.getChildAt(0).getBottom();
                                if (scrollViewBottom <= scrollBottom && !snackbarShown) {
                                    Snackbar.make(bottomNavigation, "Swipe to read more articles", Snackbar.LENGTH_SHORT).show();
                                    snackbarShown = true;
                                }
                            }
                        } catch (Exception e){e.printStackTrace();}
                    }
                };
                scrollView.getViewTreeObserver().addOnScrollChangedListener(endListener);
                // destroyItem removes it, so a removed page is neither kept nor called
                layout.setTag(endListener);

                // Selecting and reselecting an item both share this page. Each renders the scroll
                // view to a bitmap, saves it as a JPEG, exposes it through FileProvider, and sends
                // it with the text and link.
                bottomNavigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
                    @Override
                    public void onMenuItemSelect(int itemId, int oldPosition, boolean byUser) {
                        try {
                            AppAssistant.logContentSelection("Article share clicked", articles.get(position).getId(), AppAssistant.simCountry, true);
                        }catch (Exception e){e.printStackTrace();}

                        try{
                            Bitmap bitmap;
                            // The image is capped at 1650 px tall; a page whose content is 4200 px
                            // tall shares only its top 1650 px, at the content's width.
                            int height = scrollView.getChildAt(0).getHeight();
                            if (height > 1650) {
                                height = 1650;
                            }
                            bitmap = renderViewToBitmap(scrollView,
                                    height, scrollView.getChildAt(0).getWidth());

                            File savedFile = saveBitmap(bitmap);


                            // The authority is the package name plus a fixed suffix and must match
                            // a provider declared in the manifest. If it does not, or savedFile is
                            // null, this throws and the outer catch ends the share silently.
                            Uri uri = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".my.package.name.provider",
                                    savedFile);

                            // Both values are read in their own try blocks so that a failure
                            // leaves them null instead of stopping the share; the date is appended
                            // to the text as-is.
                            String date=null,shareLink=null;
                            try {
                                date = articles.get(position).getDate();
                            } catch (Exception e){e.printStackTrace();}
                            try {
                            shareLink = articles.get(position).getShareLink();
                            } catch (Exception e){e.printStackTrace();}

                            try {
                            // Used when the short link has not arrived yet: a long link is built
                            // from the article id instead.
                            if (shareLink == null || shareLink.isEmpty()){
                                shareLink = "https://links.example/?link=https://content.example/article/" + articles.get(position).getId() + "&apn=com.ixnonor.beautyvideos&amv=13";
                            }
                            } catch (Exception e){e.printStackTrace();}



                            // share11 opens a general chooser. The whatsapp and twitter items set
                            // a fixed target package on the intent first, and if startActivity
                            // throws, a toast is shown.
                            if (itemId == R.id.share11) {
                                try {
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + date);
                                    share.setType("image/jpeg");
                                    startActivity(Intent.createChooser(share, "Share to"));
                                } catch (Exception e) {e.printStackTrace();
                                    try {
                                        Toast.makeText(context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e1){e1.printStackTrace(); }

                                }
                            } else if (itemId == R.id.whatsapp) {

                                try {
                                    Intent whatsappIntent = new Intent();
                                    whatsappIntent.setAction(Intent.ACTION_SEND);
                                    whatsappIntent.setPackage("com.whatsapp");
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + date);
                                    whatsappIntent.setType("image/jpeg");

                                    startActivity(Intent.createChooser(whatsappIntent, "Share to"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e1){
                                        e1.printStackTrace();
                                    }
                                }

                            } else if (itemId == R.id.twitter) {

                                try {

                                    Intent twitterintent = new Intent();
                                    twitterintent.setAction(Intent.ACTION_SEND);
                                    twitterintent.setPackage("com.twitter.android");
                                    twitterintent.putExtra(Intent.EXTRA_STREAM, uri);
                                    twitterintent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + date);
                                    twitterintent.setType("image/jpeg");
                                    startActivity(Intent.createChooser(twitterintent, "Share to"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e1){
                                        e1.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception e){e.printStackTrace();}

                    }

                    // Same flow as onMenuItemSelect, with two differences. The general share also
                    // copies the share text to the clipboard, and the whatsapp item sets no target
                    // package, so its chooser lists every app that accepts the intent.
                    @Override
                    public void onMenuItemReselect(int itemId, int oldPosition, boolean byUser) {
                        try {
                            AppAssistant.logContentSelection("Article share clicked", articles.get(position).getId(), AppAssistant.simCountry, true);
                        } catch (Exception e){e.printStackTrace();}

                        try{
                            Bitmap bitmap;
                            int height = scrollView.getChildAt(0).getHeight();
                            if (height > 1650) {
                                height = 1650;
                            }
                            bitmap = renderViewToBitmap(scrollView,
                                    height, scrollView.getChildAt(0).getWidth());

                            File savedFile = saveBitmap(bitmap);

                            Uri uri = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".my.package.name.provider",
                                    savedFile);

                            String date=null,shareLink=null;
                            try {
                                date = articles.get(position).getDate();
                            } catch (Exception e){e.printStackTrace();}
                            try {
                            shareLink = articles.get(position).getShareLink();
                            } catch (Exception e){e.printStackTrace();}

                            try {
                            if (shareLink == null || shareLink.isEmpty()){
                                shareLink = "https://links.example/?link=https://content.example/article/" + articles.get(position).getId() + "&apn=com.ixnonor.beautyvideos&amv=13";
                            }
                            } catch (Exception e){e.printStackTrace();}



                            if (itemId == R.id.share11) {
                                try {
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + date);
                                    share.setType("image/jpeg");
                                    startActivity(Intent.createChooser(share, "Share to"));

                                    try {
                                        // get the clipboard service
                                        ClipboardManager clipboard = (ClipboardManager) ArticleSlidingFragment.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // The clipboard gets the same text as EXTRA_TEXT, link and
                                        // date included.
                                        ClipData clip = ClipData.newPlainText("readmore", "Read full article. Download app. \n" + shareLink + " \n" + date);
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(ArticleSlidingFragment.this.getActivity(), "Paste anywhere to get Article link", Toast.LENGTH_LONG).show();
                                    } catch (Exception e){e.printStackTrace();}

                                } catch (Exception e) {e.printStackTrace();
                                    try {
                                        Toast.makeText(context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e1){e1.printStackTrace(); }

                                }
                            } else if (itemId == R.id.whatsapp) {

                                try {
                                    Intent whatsappIntent = new Intent();
                                    whatsappIntent.setAction(Intent.ACTION_SEND);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + date);
                                    whatsappIntent.setType("image/jpeg");

                                    startActivity(Intent.createChooser(whatsappIntent, "Share to"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e1){
                                        e1.printStackTrace();
                                    }
                                }

                            } else if (itemId == R.id.twitter) {

                                try {

                                    Intent twitterintent = new Intent();
                                    twitterintent.setAction(Intent.ACTION_SEND);
                                    twitterintent.setPackage("com.twitter.android");
                                    twitterintent.putExtra(Intent.EXTRA_STREAM, uri);
                                    twitterintent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + date);
                                    twitterintent.setType("image/jpeg");
                                    startActivity(Intent.createChooser(twitterintent, "Share to"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e1){
                                        e1.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception e){e.printStackTrace();}
                    }
                });
            }catch (Exception e){e.printStackTrace();}
            return layout;
        }

        /**
         * The scroll listener is taken back from the page's tag, where instantiateItem stored it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((View) object).findViewById(R.id.mainscroll).getViewTreeObserver().removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) ((View) object).getTag());
            container.removeView((View) object);
        }

        /**
         * Always POSITION_NONE: every notifyDataSetChanged makes the pager destroy and rebuild all
         * its pages. That shows the reversed data, and it also re-logs the page events and
         * rebuilds every listener.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Creates the engine at once, but onInit runs later, when the engine is ready. The status is
     * only logged, and tts stays non-null even if initialisation fails, so later speak calls still
     * go to the engine.
     */
    public void initTextToSpeech(){
        try {
            tts = new TextToSpeech(this.getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    try {
                        String statusText;
                        if (status == TextToSpeech.SUCCESS) {
                            int result = 0;
                            try {
                                String language = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
                                // "en" uses the device's default locale; any other saved code is
                                // lower-cased and used as a language-only Locale.
                                if (language.equals("en"))
                                    result = tts.setLanguage(Locale.getDefault());
                                else
                                    result = tts.setLanguage(new Locale(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                            .getString("languageset", "en").toLowerCase()));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // result stays 0 if reading the preference throws, and 0 is neither
                            // error code, so that case is logged as success.
                            if (result == TextToSpeech.LANG_MISSING_DATA ||
                                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                statusText = "This Language is not supported";
                            } else {
                                statusText = "Initilization Success!";
                            }
                        } else {
                            statusText = "Initilization Failed!";
                        }

                        try {
                            Log.e("TTS", statusText);
                        }catch (Exception e){ e.printStackTrace(); }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            try {
                e.printStackTrace();
            } catch (Exception e1){ e1.printStackTrace(); }
        }
    }
}
