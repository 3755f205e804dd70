package appgroups;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import homeweb.WebLinkRouter;

/**
 * Link handling for the other-apps page (onboarding/newhome.html) that OtherAppsActivity shows. The app name
 * reaches the page through its URL, so it is not kept here.
 */
public class AppWebViewClient extends WebViewClient {

    Activity activity;

    public AppWebViewClient(Context context, Activity activity, SharedPreferences preferences, String appName) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return WebLinkRouter.route(activity, request.getUrl().toString());
    }

    // Called instead of the request overload below API 24.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebLinkRouter.route(activity, url);
    }
}
