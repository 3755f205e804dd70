/*
 * Shows the privacy policy or the terms of use page in a full-screen WebView, chosen by which
 * string extra the launching intent carries. Both page URLs are built up front from a base
 * address, query parameters from AppAssistant and the app title. When no network is found, the
 * page is not loaded. Instead, a non-cancelable dialog offers Retry, which checks again and then
 * either loads the page or shows a fresh dialog, or Cancel, which finishes the activity.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.assistant.AppAssistant;
import learn.knitting.Crochet.step.R;

public class PrivacyAndTerms extends AppCompatActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so this call comes before the
    // layout is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_privacy_and_terms);
    WebView webView = findViewById(R.id.privacyandtermsWebview);
    Intent intent = getIntent();
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);

    String termsofuse, privacy;

    try {
      AppAssistant appAssistant = new AppAssistant(this, null, null);
      termsofuse = "https://company.example/wellness/terms.php";

      termsofuse += appAssistant.getQueryParams(this) + "&apptitle=" + getResources().getString(R.string.app_name2);

      privacy = "https://company.example/wellness/privacy.php";

      privacy += appAssistant.getQueryParams(this) + "&apptitle=" + getResources().getString(R.string.app_name2);

    } catch (Exception e) {
      // The fallback URL has no query parameters ahead of the title, so it opens the query string
      // with "?" instead of "&".
      termsofuse = "https://company.example/wellness/terms.php" + "?apptitle=" + getResources().getString(R.string.app_name2);

      privacy = "https://company.example/wellness/privacy.php" + "?apptitle=" + getResources().getString(R.string.app_name2);


      e.printStackTrace();
    }


    // The two extras are checked independently; when both are present, both loads run and the
    // terms page is requested last.
    if (intent.getStringExtra("privacy") != null) {
      loadPageOrWarn(webView, privacy,this);
    }

    if (intent.getStringExtra("termsofuse") != null) {
      loadPageOrWarn(webView, termsofuse,this);
    }
  }
   /**
    * Builds the no-connection dialog through the given instance; the retry listener calls this to
    * make a new dialog after a failed check.
    */
   static AlertDialog createDialogFor(PrivacyAndTerms privacyAndTerms, Context context, final String url, final WebView webview) {
    return privacyAndTerms.createNoConnectionDialog(context, url, webview);
  }

  private android.app.AlertDialog createNoConnectionDialog(final Context context, final String url, final WebView webview) {
    // Stays null if building throws, and that null is returned to the caller.
    android.app.AlertDialog dialog = null;
    try {
      android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
          .setCancelable(false)
          .setTitle(getString(R.string.no_connection))
          .setMessage(getString(R.string.no_internet))
          .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
              try {


                if (isNetworkAvailable(context)) {
                  webview.loadUrl(url);
                } else {
                  // Each failed retry shows a new dialog, because clicking the button has already
                  // dismissed the current one.
                  PrivacyAndTerms.createDialogFor(PrivacyAndTerms.this, context, url, webview).show();
                }

              } catch (Exception e) {

                e.printStackTrace();

              }
            }
          })
          .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              try {
                ((Activity) context).finish();
              }catch (Exception e){e.printStackTrace();}
            }
          });


      dialog = builder.create();

    } catch (Exception e) {
      e.printStackTrace();
    }

    return dialog;
  }

  public boolean isNetworkAvailable( Context context) {
    boolean isInternet = true;
    try {

      ConnectivityManager connectivityManager = (ConnectivityManager)
          context.getSystemService(CONNECTIVITY_SERVICE);

      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

      // No active network, or an active network that is not connected, counts as offline.
      isInternet = activeNetworkInfo != null && activeNetworkInfo.isConnected();

    } catch (Exception e) {
      // Any failure during the check counts as connected, so the page load is still attempted.
      isInternet = true;
      e.printStackTrace();

    }

    return isInternet;
  }

  public void loadPageOrWarn(final WebView webview, final String url, final Context context) {
    try {

      Log.d("theur", url);

      if (isNetworkAvailable(context)) {
        webview.loadUrl(url);
      } else {
        final android.app.AlertDialog dialog = createNoConnectionDialog(context, url, webview);
        // If building the dialog failed and null came back, show throws here and the outer catch
        // swallows the exception.
        dialog.show();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
