/*
 * Holds precompiled literal path markers for other code to match against URLs; none contains regex
 * metacharacters, so each matches its exact text.
 */
package app.assistant;

import java.util.regex.Pattern;

public class UrlPatterns {

    // Regex
    public static final Pattern referralUrlPattern = Pattern.compile("referralurl/");
    public static final Pattern openUrlPattern = Pattern.compile("openurl/");
    /**
     * With find(), "share/" also matches inside "newshare/", so newSharePattern should be tested
     * first.
     */
    public static final Pattern sharePattern = Pattern.compile("share/");
    public static final Pattern categoryPattern = Pattern.compile("category/");
    public static final Pattern articlePattern = Pattern.compile("article/");
    /**
     * Without a slash, "articles" matches "articles/", while "article/" never matches "articles".
     */
    public static final Pattern articlesPattern = Pattern.compile("articles");
    public static final Pattern buyPremiumPattern = Pattern.compile("buypremium/");

    public static final Pattern openUrl2Pattern = Pattern.compile("openurl2/");
    public static final Pattern openUrlExternallyPattern = Pattern.compile("openurlexternally/");
    public static final Pattern newSharePattern = Pattern.compile("newshare/");
    public static final Pattern speakWithCallbackPattern = Pattern.compile("speakwithcallback/");
}
