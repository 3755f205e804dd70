/*
 * Decides, for every link a WebView tries to follow, whether the WebView loads it, the app's
 * deep-link handling takes it, or another app opens it. Both overloads end in the String version.
 * That version lets bundled asset pages through first, then claims in-app links via isInAppLink,
 * then sends plain http or https links out. Anything else is returned to the WebView.
 */
package homeweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.assistant.UrlPatterns;

import com.ixnonor.crafts.activity.MainActivity;

import java.util.regex.Pattern;

/**
 * Link handling for the home page (babyled/index.html) that BabyLed shows, and for the app's other
 * pages through the clients that extend it. In-app links (the app's link host, its
 * nailartrstream://app scheme, or a path that UrlPatterns knows) go to MainActivity's deep-link
 * handling; other web links open outside the app; bundled asset pages load in place.
 */
public class HomeWebViewClient extends WebViewClient {

    static final String LINK_HOST = "nailartrstream.in";
    static final String LINK_SCHEME = "nailartrstream://app";

    /**
     * Each pattern is tried with find(), so it only has to match somewhere in the URL, on any
     * host.
     */
    static final Pattern[] IN_APP_PATTERNS = {
            UrlPatterns.referralUrlPattern, UrlPatterns.openUrlPattern, UrlPatterns.sharePattern,
            UrlPatterns.categoryPattern, UrlPatterns.articlePattern, UrlPatterns.articlesPattern,
            UrlPatterns.buyPremiumPattern, UrlPatterns.openUrl2Pattern,
            UrlPatterns.openUrlExternallyPattern, UrlPatterns.newSharePattern,
            UrlPatterns.speakWithCallbackPattern
    };

    Activity activity;

    /**
     * Context and preferences are accepted but not stored; only the activity is used, both to
     * start intents and to reach MainActivity.
     */
    public HomeWebViewClient(Context context, Activity activity, SharedPreferences preferences) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Forwarding the URL string lets both API levels share one decision path.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    /**
     * Called instead of the request overload below API 24. Returns true when the link was handled
     * here, false when the WebView should load it itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL and asset pages are left to the WebView, so local pages navigate in place.
        if (url == null || url.startsWith("file:///android_asset/")) {
            return false;
        }
        Log.d("weblink", "url: " + url);

        if (isInAppLink(url)) {
            try {
                // Inside MainActivity the link is handled directly, with an empty second argument.
                // Any other host activity has to start MainActivity instead.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).handleDeepLink(url, "", activity);
                } else {
                    // MainActivity reads the "link" extra in onCreate. Its checks there look for
                    // the link host, so the app scheme is rewritten the way handleDeepLink does.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("link", url.replace(LINK_SCHEME, LINK_HOST));
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This returns true even if handling threw, so the WebView never loads an in-app link
            // itself.
            return true;
        }

        // Only web schemes go to ACTION_VIEW. If no app can open the link, the exception is
        // printed and the link still counts as handled.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Other schemes, such as mailto:, are left for the WebView to deal with.
        return false;
    }

    static boolean isInAppLink(String url) {
        if (url.contains(LINK_HOST) || url.contains(LINK_SCHEME)) {
            return true;
        }
        for (Pattern pattern : IN_APP_PATTERNS) {
            if (pattern.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }
}
