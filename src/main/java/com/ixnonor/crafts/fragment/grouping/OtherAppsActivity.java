/*
 * Shows a bundled HTML page in a WebView, with the helper's query parameters, the "appName" intent
 * extra and a dark flag added to its address. onCreate checks connectivity first. When online the
 * page loads at once. When offline a dialog that cannot be cancelled offers retry, which loads or
 * opens the same dialog again, and cancel, which closes the activity. isNetworkAvailable treats
 * any failure of the connectivity lookup as online.
 */
package com.ixnonor.crafts.fragment.grouping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import appgroups.AppWebViewClient;

import app.assistant.AppAssistant;

import learn.knitting.Crochet.step.R;

public class OtherAppsActivity extends AppCompatActivity {

    WebView webView;
    AppAssistant apiHelper;
    /**
     * loadPage appends to this field itself, not to a copy, so each call adds its parameters after
     * those of any earlier call.
     */
    String pageUrl = "file:///android_asset/onboarding/newhome.html";
    SharedPreferences sharedPrefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_apps);

        sharedPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        try{
            // If this constructor throws, apiHelper stays null; loadPage's getQueryParams call
            // then throws inside its own catch, and no page is loaded.
            apiHelper = new AppAssistant(this, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }


        // The WebView must be found before checkConnectionAndLoad, because loadPage may run
        // straight away when the device is online.
        webView = findViewById(R.id.newHome_webView);

        checkConnectionAndLoad(OtherAppsActivity.this);
    }

    /**
     * Returns true only when an active network exists and reports a connection. An exception while
     * asking counts as online, so loading is still attempted.
     */
    public boolean isNetworkAvailable(Context context) {
        try{

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            return activeNetwork != null && activeNetwork.isConnected();

        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds the offline dialog. It is not cancellable, so back presses and outside taps do not
     * close it; only retry or cancel leave it. Retry rechecks the network and either loads the
     * page or shows a new copy of this dialog. Cancel finishes the activity. If building fails,
     * null is returned, and the caller's show() then throws inside that caller's catch.
     */
    private AlertDialog createNoInternetDialog(Context context) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{

                                if (isNetworkAvailable(context)) {
                                    loadPage();
                                } else {
                                    // Builds a fresh dialog through the static helper, because the
                                    // one just clicked is being dismissed.
                                    createErrorDialog(OtherAppsActivity.this, context).show();
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    })

                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // Finishes the context as an Activity; a context of another kind throws
                        // ClassCastException, which is caught and only logged.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                ((Activity) context).finish();
                            }catch (Exception e){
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
     * The single entry point from onCreate: when online it loads the page, and when offline it
     * only shows the dialog, leaving the load to retry.
     */
    public void checkConnectionAndLoad(Context context) {
        try {

            if (isNetworkAvailable(context)) {
                loadPage();
            } else {
                createNoInternetDialog(context).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the page address, configures the WebView and loads it. Any exception along the way is
     * logged and leaves the WebView empty.
     */
    public void loadPage() {

        try {

            // A missing extra gives null, and the concatenation below then appends the text
            // "&appname=null".
            String appName = getIntent().getStringExtra("appName");

            AppWebViewClient webClient = new AppWebViewClient(OtherAppsActivity.this, this, sharedPrefs, appName);

            pageUrl += apiHelper.getQueryParams(this);
            pageUrl += "&appname=" + appName;

            try {
                // Masking uiMode leaves only the night bits, so only UI_MODE_NIGHT_YES changes the
                // address; "no" and "undefined" add nothing.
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

            Log.d("fafewa",pageUrl);

            WebSettings mWebSettings = webView.getSettings();

            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setJavaScriptEnabled(true);
            // Serves a cached copy of a resource whenever one exists, even a stale one, and uses
            // the network only on a cache miss.
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebSettings.setAllowContentAccess(true);
            // The client is attached only after the load has started.
            webView.loadUrl(pageUrl);
            webView.setWebViewClient(webClient);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-level static helper that simply calls the private dialog builder on the given
     * activity.
     */
    static AlertDialog createErrorDialog(OtherAppsActivity otherAppsActivity, Context context) {
        return otherAppsActivity.createNoInternetDialog(context);
    }
}
