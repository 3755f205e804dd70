package homeweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.assistant.UrlPatterns;

import com.ixnonor.crafts.activity.MainActivity;

import java.util.regex.Pattern;

/**
 * Link routing shared by the app's WebViewClients. In-app links (the app's link host, its
 * nailartrstream://app scheme, or a path that UrlPatterns knows) go to MainActivity's deep-link
 * handling; other web links open outside the app; bundled asset pages load in place.
 */
public class WebLinkRouter {

    static final String LINK_HOST = "nailartrstream.in";
    static final String LINK_SCHEME = "nailartrstream://app";

    static final Pattern[] IN_APP_PATTERNS = {
            UrlPatterns.referralUrlPattern, UrlPatterns.openUrlPattern, UrlPatterns.sharePattern,
            UrlPatterns.categoryPattern, UrlPatterns.articlePattern, UrlPatterns.articlesPattern,
            UrlPatterns.buyPremiumPattern, UrlPatterns.openUrl2Pattern,
            UrlPatterns.openUrlExternallyPattern, UrlPatterns.newSharePattern,
            UrlPatterns.speakWithCallbackPattern
    };

    public static boolean isInAppLink(String url) {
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

    /**
     * Returns true when the link was handled here, false when the WebView should load it itself.
     */
    public static boolean route(Activity activity, String url) {
        if (url == null || url.startsWith("file:///android_asset/")) {
            return false;
        }
        Log.d("weblink", "url: " + url);

        if (isInAppLink(url)) {
            try {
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
            return true;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
