/*
 * Shows a bundled home page in a WebView, together with a floating voice button and an assistant
 * image over it. On view creation it colours the status bar, shows the assistant image only when
 * the "showAssistant" preference is true, and hides the voice button for some package names. It
 * then either sets up the WebView or shows an offline dialog. setupWebView builds the page
 * address, chooses the cache mode from the host's launchFlag, loads the page, and starts a
 * category request. That request saves one random category name and adds every name to
 * MainActivity's listItems. Retry dialogs call back into the same setup or assistant-launch code
 * through small static helpers.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.assistant.AppAssistant;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import cz.msebera.android.httpclient.Header;

import homeweb.HomeWebViewClient;

import java.util.Random;

import learn.knitting.Crochet.step.R;

import org.json.JSONArray;

public class BabyLed extends Fragment {
    /**
     * Assigned in setupWebView, so it stays null until the device is online and setup has run.
     */
    WebView webView;
    HomeWebViewClient webClient;
    AppAssistant apiHelper;
    /**
     * This is the base address only; setupWebView builds a local copy with parameters and never
     * changes this field.
     */
    String pageUrl = "file:///android_asset/babyled/index.html";
    /**
     * Read again by the scroll listener to decide whether the assistant image may reappear.
     */
    SharedPreferences sharedPrefs = null;
    public FloatingActionButton voiceFab;
    ImageView assistantImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates fragment_new_home, which must contain the WebView, the voice button and the
        // assistant image looked up below.
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Asking the window to draw the system bar backgrounds is what allows the status bar
        // colour set next to take effect.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLUE);
        sharedPrefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

        assistantImage = view.findViewById(R.id.assistantImageView);

        try {
            // The preference defaults to false, so the image starts hidden unless it was turned on
            // earlier.
            Boolean show = sharedPrefs.getBoolean("showAssistant", false);
            if (show) {
                assistantImage.setVisibility(View.VISIBLE);
            } else {
                assistantImage.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        // The listener is set even when the image is hidden, so it acts only once the image is
        // made visible.
        assistantImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    onAssistantClicked(getActivity());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        try {

            voiceFab = view.findViewById(R.id.main_fab_voice);


            // The button is hidden when the package name contains "kids" or equals one specific
            // package name; in every other case it is shown.
            if (getActivity().getPackageName().contains("kids") ||getActivity().getPackageName().equals("baby.led.weaning.cookbook")) {
                voiceFab.hide();
            } else {
                voiceFab.show();
            }

            voiceFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{

                        // Opens SecondMainActivity with the "searchFragment" flag set to true.
                        Intent searchIntent = new Intent(getActivity(), SecondMainActivity.class);
                        searchIntent.putExtra("searchFragment", true);
                        getActivity().startActivity(searchIntent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs last, so the image, the listener and the button are all set up whether or not
        // the page loads.
        loadContentOrShowDialog(getContext(), view);
    }


    /**
     * Opens OnBoardingMainActivity when online. When offline it shows a dialog whose retry repeats
     * the same launch.
     */
    public void onAssistantClicked(Context context) {
        try {

            if (isNetworkAvailable(context)) {

                try {

                    Intent assistantIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    assistantIntent.putExtra("fromCardView", "fromRemyAssistant");
                    startActivity(assistantIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                buildNoInternetDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between loading the page now and showing the offline dialog that lets the user retry
     * or leave this tab.
     */
    public void loadContentOrShowDialog(Context context, View view) {

        try {

            if (isNetworkAvailable(context)) {

                setupWebView(view);

            } else {

                buildOfflineDialog(context, view).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Offline dialog for the home page, which cannot be cancelled by back presses or outside taps.
     * Retry calls setupWebView through loadHomePage when the network is back, or otherwise shows a
     * new copy of this dialog. Cancel dismisses it and switches to the track home tab. Returns
     * null if building fails.
     */
    private AlertDialog buildOfflineDialog(Context context, View view) {

        AlertDialog dialog = null;
        try {

            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                if (isNetworkAvailable(context)) {

                                    loadHomePage(BabyLed.this, view);

                                } else {
                                    buildRetryDialog(BabyLed.this, context, view).show();

                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    })

                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {


                                // Dismisses first, then navigates and selects the bottom
                                // navigation item. This only works when the host is a
                                // MainActivity; otherwise the cast throws, the error is logged,
                                // and the user stays on this tab with no page.
                                dialog.dismiss();

                                // Fall back to the track home tab when the user gives up
                                try {

                                    ((MainActivity) getActivity()).navigator.navigate(R.id.newTrackHomeFragment, null);
                                    ((BottomNavigationView) getActivity().findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.newTrackHomeFragment);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }


    /**
     * Offline dialog for the assistant. Retry launches OnBoardingMainActivity with the same extra
     * as onAssistantClicked, or shows a new copy of this dialog if still offline. Cancel only
     * dismisses it and leaves the current page as it is.
     */
    private AlertDialog buildNoInternetDialog(Context context) {
        AlertDialog dialog = null;
        try {

            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                if (isNetworkAvailable(context)) {
                                    try {

                                        Intent assistantIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                                        assistantIntent.putExtra("fromCardView", "fromRemyAssistant");
                                        startActivity(assistantIntent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    buildNoConnectionDialog(BabyLed.this, context).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                dialog.dismiss();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Returns true only for an active, connected network. Any exception counts as online, so the
     * page load or assistant launch is still attempted.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    /**
     * Static helpers like this one let the dialog listeners build a fresh dialog or reload the
     * page through the fragment instance they are given.
     */
    static AlertDialog buildRetryDialog(BabyLed fragment, Context context, View view) {
        return fragment.buildOfflineDialog(context, view);
    }

    static AlertDialog buildNoConnectionDialog(BabyLed fragment, Context context) {
        return fragment.buildNoInternetDialog(context);
    }

    static void loadHomePage(BabyLed babyLed, View view) {
        babyLed.setupWebView(view);
    }


    /**
     * Fetches a JSON array of objects that each have a "category" key. It stores one name, picked
     * at random, under "randomCategory" and adds every name to the host's listItems. With five
     * entries, nextInt(5) picks an index from 0 to 4. An empty array makes nextInt(0) throw; the
     * fallback to index 0 then throws as well, so nothing is stored or added.
     */
    void loadRandomCategory(String url) {

        try{

            apiHelper.getAsyncHttpClient().get(getContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                    try{

                        // This local copy hides the field; it is read from the activity again
                        // because the callback can run after the view was set up.
                        SharedPreferences sharedPrefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

                        String response = new String(bytes);

                        JSONArray responseArray = new JSONArray(response);

                        try{

                            int categoryCount = responseArray.length();
                            int categoryIndex = new Random().nextInt(categoryCount);

                            sharedPrefs.edit().putString("randomCategory", responseArray.getJSONObject(categoryIndex).getString("category")).apply();

                        }catch (Exception e){

                            // Used when the random pick fails; it stores the first category
                            // instead.
                            sharedPrefs.edit().putString("randomCategory", responseArray.getJSONObject(0).getString("category")).apply();

                            e.printStackTrace();
                        }

                        // The same category names fill the search list
                        for (int c = 0; c < responseArray.length(); c++) {
                            // The contains check keeps listItems free of duplicates when this
                            // request runs again, for example after the view is recreated.
                            String name = responseArray.getJSONObject(c).getString("category");
                            if (!((MainActivity) getActivity()).listItems.contains(name)) {
                                ((MainActivity) getActivity()).listItems.add(name);
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets up the scroll behaviour, builds the address from the base page and the query
     * parameters, picks the cache mode, and loads the page. It then starts the category request
     * and logs an analytics event. The two stages have separate catches, so the event is logged
     * even if loading fails.
     */
    private void setupWebView(View view) {

        try {

            webView = view.findViewById(R.id.newHome_webView);


            try {

                // Hide the assistant button while scrolling down, show it again when scrolling up
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // A larger scrollY means the content moved down; the image is hidden only
                        // if it is currently showing.
                        if (scrollY > oldScrollY) {

                            try {

                                if (assistantImage.getVisibility() == View.VISIBLE) {

                                    Animation pushDownOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                    assistantImage.startAnimation(pushDownOut);

                                    try {

                                        // The visibility is set to GONE right after the animation
                                        // starts, without waiting for it to finish.
                                        assistantImage.setVisibility(View.GONE);

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (scrollY < oldScrollY) {

                            try {
                                // Scrolling up brings the image back only when the preference is
                                // still true, so a disabled assistant never reappears.
                                Boolean show = sharedPrefs.getBoolean("showAssistant", false);
                                if (show) {

                                    assistantImage.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Prefers the host's shared helper; a non-MainActivity host or a null field falls
                // back to a new instance.
                apiHelper = ((MainActivity) getActivity()).appUtils;
                if (apiHelper == null) {
                    apiHelper = new AppAssistant(getActivity(), null, null);
                }

            } catch (Exception e) {
                apiHelper = new AppAssistant(getActivity(), null, null);
            }

            // Built from the field's base page each time the view is created, so a recreated view
            // gets the parameters, and "&dark" in night mode, once.
            String pageUrl = this.pageUrl + apiHelper.getQueryParams(getActivity());

            try {
                // Only night mode adds "&dark"; "no" and "undefined" leave the address as it is.
                int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        pageUrl += "&dark";
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            webClient = new HomeWebViewClient(getActivity(), getActivity(), sharedPrefs);

            WebSettings mWebSettings = webView.getSettings();

            try {
                mWebSettings.setDomStorageEnabled(true);
                mWebSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The first setup after launch uses the normal cache rules and clears the host's
                // flag, so later setups serve cached copies first. A host that is not a
                // MainActivity ends up in the catch, which also uses the cache-first mode.
                boolean firstLoadAfterLaunch = ((MainActivity) getActivity()).launchFlag;
                if (firstLoadAfterLaunch) {
                    mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).launchFlag = false;
                } else {
                    mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }


            // The built address is written to the debug log with the tag "newhomeopen".
            Log.d("newhomeopen", "url: " + pageUrl);
            mWebSettings.setAllowContentAccess(true);
            // The client is set after the load call, just as in the other page loader.
            webView.loadUrl(pageUrl);
            webView.setWebViewClient(webClient);

            // The category address is the homeurl string resource, then the version code as a
            // query parameter, then the helper's URL parameters.
            loadRandomCategory(getString(R.string.homeurl) + "?versionCode=" + AppAssistant.versionCode + apiHelper.getUrlParams(getActivity()));


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Logs "newHomeopened" with the "languageset" preference, which defaults to "en" when
            // it was never set.
            Bundle bundle = new Bundle();
            bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls through to the superclass; nothing reloads when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
