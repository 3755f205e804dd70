package categorypage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import homeweb.WebLinkRouter;

/**
 * Link handling for the category page (milanCategory/index.html) that CommunityFragment shows.
 */
public class HomeWebViewClient extends WebViewClient {

    Activity activity;

    public HomeWebViewClient(Context context, Activity activity, SharedPreferences preferences) {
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
