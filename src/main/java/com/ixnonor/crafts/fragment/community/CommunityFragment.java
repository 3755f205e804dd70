/*
 * Shows an HTML page bundled in the app's assets inside a WebView, choosing one of two pages by
 * the stored showCommunity flag. onViewCreated opens the package-named preferences and sets the
 * base url. loadContent then checks connectivity and either calls loadWebView or shows a retry
 * dialog that repeats until the device is online or the user leaves. loadWebView appends query
 * parameters, configures the WebView, counts openings to decide on a promo dialog, logs an
 * analytics event and attaches a WebViewClient that matches the chosen page. The prefs and url
 * fields are shared state and must be set before any load.
 */
package com.ixnonor.crafts.fragment.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;

import categorypage.HomeWebViewClient;

import communitypage.CommunityWebViewClient;

import promo.PromoDialog;

import app.assistant.AppAssistant;

import learn.knitting.Crochet.step.R;

public class CommunityFragment extends Fragment {

    /**
     * Source of the query parameters appended to url; loadWebView takes it from the hosting
     * MainActivity when it can, otherwise builds a fresh one.
     */
    AppAssistant urlBuilder;
    /**
     * Bound in loadWebView from the inflated layout, so it stays null until a connectivity check
     * has passed.
     */
    WebView webView;



    /**
     * The dialog cannot be cancelled, so only its buttons close it. Retry runs the connectivity
     * check again and loads the page, or builds and shows another identical dialog if the device
     * is still offline. Cancel dismisses the dialog and sends a back press to the host activity.
     * Returns null if building the dialog throws.
     */
    private AlertDialog buildRetryDialog(Context context, View rootView) {
        AlertDialog retryDialog = null;
        try {

            retryDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                boolean isConnected = isNetworkAvailable(context);
                                if (isConnected) {
                                    loadWebView(rootView);
                                } else {
                                    buildRetryDialog(context, rootView).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                try {
                                    // The back press lets the host leave the screen instead of
                                    // staying on a WebView that was never loaded.
                                    getActivity().onBackPressed();
                                } catch (Exception ce) {
                                    ce.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retryDialog;
    }

    /**
     * Must run after onViewCreated has set prefs and the base url, because both are read here. The
     * url grows by the AppAssistant parameters and an optional dark flag, so onViewCreated
     * resetting it before each load keeps parameters from piling up.
     */
    private void loadWebView(View view) {
        try {

            webView = view.findViewById(R.id.community_webView);
            try {
                // The cast throws when the host is not a MainActivity, for example
                // CommunityActivity, and the catch below then builds a fresh AppAssistant; a null
                // appUtils gets the same fallback.
                AppAssistant appUtils = ((MainActivity) getActivity()).appUtils;
                if (appUtils == null) {
                    appUtils = new AppAssistant(getActivity(), null, null);
                }

                urlBuilder = appUtils;
            } catch (Exception e) {
                urlBuilder = new AppAssistant(getActivity(), null, null);
            }
            // The base url already ends in "?", so the returned parameters follow the query marker
            // directly.
            url = url + urlBuilder.getUrlParams(getActivity());

            try {
                // Masking uiMode keeps only the night bits. Only an explicit night-yes state adds
                // the dark flag, so an undefined night mode loads the light page.
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    url = url + "&android&dark";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebSettings webSettings = webView.getSettings();
            try {
                // DOM storage and JavaScript are switched on so the loaded page can run scripts
                // and use local storage.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Serves cached resources whenever they are present, even expired ones, and goes
                // to the network only on a cache miss.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }

            Log.d("communityurl", "url: " + url);

            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            // Free users see the promo dialog on every third opening
            int opened = prefs.getInt("hotAndNewOpenCount", 0);
            if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false) && !prefs.getBoolean("ConsumablePremiumFullApp", false) && opened % 3 == 0) {

                try {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    final int width = displayMetrics.widthPixels;
                    PromoDialog promo = new PromoDialog(getContext(), getActivity(), width);
                    promo.create();
                    promo.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The counter is incremented whether or not the promo was shown, so the cycle counts
            // every opening, including openings by paying users.
            prefs.edit().putInt("hotAndNewOpenCount", opened + 1).apply();

            // This is the same flag that chose the base url in onViewCreated, so the analytics
            // event name and the WebViewClient pair with the page chosen there.
            if (prefs.getBoolean("showCommunity", false)) {
                try {
                    Bundle params = new Bundle();
                    // This is the same package-named preferences file as prefs; the language
                    // defaults to "en" when it was never set.
                    SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                    String language = sp.getString("languageset", "en");
                    params.putString("language", language);
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("communityfragmentopened",
                            params);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                WebViewClient communityWebClient = new CommunityWebViewClient(getActivity(), getActivity(), prefs);
                webView.setWebViewClient(communityWebClient);
            } else {
                try {
                    Bundle params = new Bundle();
                    SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                    String language = sp.getString("languageset", "en");
                    params.putString("language", language);
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("MilanCategoryPageOpened",
                            params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomeWebViewClient homeClient = new HomeWebViewClient(getActivity(), getActivity(), prefs);
                webView.setWebViewClient(homeClient);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opened in onViewCreated and read by loadWebView, so it is null before the view exists.
     */
    SharedPreferences prefs = null;



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_community, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Any exception during the check counts as connected, so the page load is attempted instead of
     * showing the retry dialog.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return (activeNetwork != null) && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Entry point for a load. When online it goes straight to loadWebView; when offline it shows
     * the retry dialog, which keeps offering Retry until a check passes.
     */
    public void loadContent(Context context, View rootView) {
        try {
            boolean isConnected = isNetworkAvailable(context);
            if (isConnected) {
                loadWebView(rootView);
            } else {
                buildRetryDialog(context, rootView).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base page for the load; onViewCreated overwrites it from showCommunity, and loadWebView then
     * extends it.
     */
    String url = "file:///android_asset/onboarding/home.html?";
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prefs and url are set before loadContent because loadWebView reads both.
        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        // A true showCommunity loads the onboarding home page; false, which is also the default,
        // loads the category page.
        url = prefs.getBoolean("showCommunity", false) ? "file:///android_asset/onboarding/home.html?" : "file:///android_asset/milanCategory/index.html?";


        loadContent(getContext(), view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
