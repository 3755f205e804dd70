/*
 * Gathers app and device state at construction (preferences, purchase flags, locale, package
 * version, SIM country, device type and network type) into mostly static fields, then serves it
 * back as URL query strings, analytics hits and network checks. The constructor sets the static
 * tracker and analytics references that logContentSelection uses, and the packageName, simCountry
 * and version fields that both query builders read; before it runs those statics hold their
 * defaults. getNetworkType caches its answer in a static field and re-detects on a call counter,
 * so each query build also advances that counter. recordAppLoad saves the load count that the
 * constructor reads back on the next start.
 */
package app.assistant;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import learn.knitting.Crochet.step.R;

import helper.AssistantHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AppAssistant {

    public String versionName = "";
    public String language = "en";
    public String inputLanguage = "";
    public String pendingParams = "";
    public static String country = "US";
    private SharedPreferences preferences = null;
    private int memoryClass = 100;
    private String pushMessage = "";
    private boolean initialized = false;
    private static Tracker tracker;
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Read from "total_appload" in the constructor, raised and saved by recordAppLoad, and sent as
     * loadcount in both query strings.
     */
    public static int appLoadCount = 0;
    private static String packageName = "";
    /**
     * Cached result of getNetworkType: "wifi", "2G", "3G", "4G", "Unknown" for an unlisted mobile
     * type, or lowercase "unknown" when the active network is neither wifi nor mobile or nothing
     * has been detected yet.
     */
    private static String networkType = "unknown";
    /**
     * Starts at 3 so that the first call to getNetworkType detects the network at once instead of
     * returning the "unknown" default.
     */
    private static int networkCheckCounter = 3;
    public static String adMobOverride = "false";
    public static String showExitInterstitial = "true";
    /**
     * Only read in this class, as the tracker client id in logContentSelection.
     */
    public static String sessionId = "";

    // Device information: sim country
    public static String simCountry = "US";
    public static int versionCode = 0;
    /**
     * Stays "p" unless the constructor finds the is_phone resource false, then "t"; sent as
     * devtype.
     */
    public static String deviceType = "p";
    public static boolean premium = false;
    public static String premiumProductId = "rstream_premium__iap";
    public static String monthlyPrice = "0";
    public static String priceMacro = "0";
    public static boolean facebookInstalled = false;
    /**
     * Index i of primaryColors pairs with index i of lightColors, so both lists must keep the same
     * length and order.
     */
    public static ArrayList<String> primaryColors;
    public static ArrayList<String> lightColors;
    public static boolean hdOut = false;
    public static int photoAdFrequency = 2;
    public static int extraTopic = 0;
    public static String appTitle = "";
    public static int effectAdFrequency = 2;

    // HTTP connection tools
    SyncHttpClient syncHttpClient;
    AsyncHttpClient asyncHttpClient;
    public AssistantHelper assistant;

    /**
     * Constructor
     */
    public AppAssistant(Context context, Tracker tracker, FirebaseAnalytics analytics) {

        // All keys read and written below live in this one private preferences file named after
        // the package.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // Get count of appload
        appLoadCount = preferences.getInt("total_appload", 0);

        // Get photoad frequency
        photoAdFrequency = preferences.getInt("photoad", 2);

        // Override admob
        adMobOverride = preferences.getString("admobOverride", "false");

        // Exit interstitial
        showExitInterstitial = preferences.getString("showExitInter", "true");

        // Get effectad frequency
        effectAdFrequency = preferences.getInt("effectad", 2);

        // Get last push message
        pushMessage = preferences.getString("push_message", "none");

        // Check to see if user has purchase
        try {
            // premiumapp is recomputed on every construction, so any one of the four purchase
            // flags being true turns premium on, and clearing all four turns it off at the next
            // start; apply() updates the in-memory value at once, so the read just after sees the
            // new result.
            if (preferences.getBoolean("purchased", false)
                    || preferences.getBoolean("monthlySubscribed", false)
                    || preferences.getBoolean("sixMonthSubscribed", false)
                    || preferences.getBoolean("ConsumablePremiumFullApp", false)
            ) {
                preferences.edit().putBoolean("premiumapp", true).apply();
            } else {
                preferences.edit().putBoolean("premiumapp", false).apply();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        premium = preferences.getBoolean("premiumapp", false);
        hdOut = preferences.getBoolean("HDout", false);
        monthlyPrice = preferences.getString("monthlyPrice", "0");
        priceMacro = preferences.getString("price_macro", "0");

        // Reference HTTP client tools
        syncHttpClient = new SyncHttpClient();
        // Both clients wait 30000 ms before timing out.
        syncHttpClient.setTimeout(30000);
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30000);

        primaryColors = new ArrayList<>();
        lightColors = new ArrayList<>();
        // Each primary entry is an 8-digit #AARRGGBB colour with the same alpha byte; its light
        // partner is 6-digit #RRGGBB.
        primaryColors.add("#BF3f51b5");
        lightColors.add("#d9dcf0");
        primaryColors.add("#BF673ab7");
        lightColors.add("#e1d8f1");
        primaryColors.add("#BF9c27b0");
        lightColors.add("#ebd4ef");
        primaryColors.add("#BFe91e63");
        lightColors.add("#fbd2e0");
        primaryColors.add("#BFdb4437");
        lightColors.add("#f8dad7");
        primaryColors.add("#BFff9800");
        lightColors.add("#ffeacc");
        primaryColors.add("#BF009688");
        lightColors.add("#cceae7");
        primaryColors.add("#BF00bcd4");
        lightColors.add("#ccf2f6");

        language = preferences.getString("languageset", "en");
        try {
            // A stored language other than "en" forces the application resources to that locale;
            // "en" instead resets them to the device default locale, so choosing English follows
            // the device language rather than pinning English.
            if (!language.toLowerCase().equals("en")) {
                Locale locale = new Locale(language);
                Configuration config = new Configuration();
                config.locale = locale;
                context.getApplicationContext().getResources().updateConfiguration(config, null);
            } else {
                String deviceLanguage = Locale.getDefault().getLanguage();
                Locale locale = new Locale(deviceLanguage);
                Configuration config = new Configuration();
                config.locale = Locale.getDefault();
                context.getApplicationContext().getResources().updateConfiguration(config, null);
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        try {
            // When adMobOverride is "true" the installed check is forced to false, so the stored
            // flag wins over the real package lookup.
            facebookInstalled = isAppInstalled("com.facebook.katana", context);
            try {
                if (adMobOverride != null && adMobOverride.equals("true")) {
                    facebookInstalled = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
            // extraTopic simply mirrors versionCode.
            extraTopic = versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        packageName = context.getPackageName();
        appTitle = context.getString(R.string.app_name2);

        try {
            // A Locale built from a language code alone, as above, carries an empty country
            // string.
            country = context.getResources().getConfiguration().locale.getCountry();
        } catch (Exception er) {
            er.printStackTrace();
        }

        // Check to see if simCountry is set
        simCountry = preferences.getString("simcountry101", "en");
        // The default "en" serves as the not-stored marker: only then is the country detected
        // through getSimCountry, which returns a lowercase two-letter code or null, and the
        // detected value is not written back here.
        if(simCountry.equals("en")) {
            simCountry = getSimCountry(context);
        } else {
            simCountry = preferences.getString("simcountry101", "en");
        }

        // Current default language of the device
        inputLanguage = Locale.getDefault().getLanguage();

        // Determine what type of device it is
        try {
            // A missing is_phone resource leaves deviceType at its current value.
            boolean isPhone = context.getResources().getBoolean(R.bool.is_phone);
            if (!isPhone) {
                deviceType = "t";
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Initialize the assistant helper
        try {
            // If init() throws, assistant stays set but uninitialised and the exception is only
            // logged.
            if (assistant == null) {
                assistant = new AssistantHelper(context);
                assistant.init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read the memory class of the device
        try {
            memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        } catch (Exception er) {
            er.printStackTrace();
        }

        // Reference tracker
        try {
            // Both targets are static, so the most recently constructed instance decides which
            // tracker and analytics logContentSelection uses; passing null switches that channel
            // off.
            this.tracker = tracker;
            this.firebaseAnalytics = analytics;
        } catch (Exception er){
            er.printStackTrace();
        }

        // Reference network type
        try {
            // Seeds the cache that getUrlParams and getQueryParams later read through
            // getNetworkType.
            networkType = getNetworkType(context);
        } catch (Exception er){
            er.printStackTrace();
        }

    }

    /**
     * Detects if particular application (package) is installed
     * @param packageName
     * @param context
     * @return
     */
    private boolean isAppInstalled(String packageName, Context context) {
        // Returns true only when getPackageInfo succeeds; a missing package or any other exception
        // gives false.
        boolean isInstalled = false;
        try {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * Get the device network type
     * @param context
     * @return
     */
    private String getNetworkType(Context context) {
        // With a null context the cached value is returned and the counter is left untouched.
        if (context != null) {
            try {
                // Only re-detect the network type on every third call, otherwise return the cached value
                if (++networkCheckCounter < 3) {
                    return networkType;
                }
                try {
                    // The counter is reset before detecting, so a detection that throws still
                    // waits for the next third call, and the previous cached value stays.
                    networkCheckCounter = 0;
                    String newNetworkType = "unknown";
                    ConnectivityManager myCM = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
                    NetworkInfo netInfo = myCM.getActiveNetworkInfo();
                    // Only wifi and mobile are classified; any other active network type leaves
                    // newNetworkType at lowercase "unknown".
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        newNetworkType = "wifi";
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        int telephonyNetworkType = telephonyManager.getNetworkType();
                        // Mobile subtypes map to generations, for example LTE gives "4G", HSPAP
                        // gives "3G" and IDEN gives "2G".
                        switch (telephonyNetworkType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                newNetworkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                newNetworkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                newNetworkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                newNetworkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                newNetworkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                newNetworkType = "4G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                newNetworkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                newNetworkType = "3G";
                                break;
                            // Unlisted types fall to the default, which sets "Unknown"
                            // (capitalised).
                            default:
                                newNetworkType = "Unknown";
                        }
                    }
                    networkType = newNetworkType;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return networkType;
    }

    /**
     * Get the Sim Country
     *
     * @param context
     * @return
     */
    private String getSimCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final String simCountry = tm.getSimCountryIso();
            // The SIM's ISO code is preferred; the network's code is tried only on non-CDMA
            // phones, and both must be exactly two letters.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                final String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned when neither source gives a two-letter code or when any exception is
        // thrown.
        return null;
    }

    /**
     * Shared cache: isNetworkAvailable writes it and logContentSelection reads it for its
     * online/offline dimension.
     */
    private static boolean connected = false;
    private static int connectionCheckCount = 6;

    /**
     * Check to see if network is available
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context, boolean override) {
        try {
            // The cached answer is returned only when override is false, the counter is at least 5
            // and the last check found a connection; starting at 6 with connected false, the first
            // call queries and resets the counter to 0.
            if (override || connectionCheckCount < 5 || !connected) {
                ConnectivityManager cm = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                connected = activeNetwork != null && activeNetwork.isConnected();
                connectionCheckCount = 0;
                return activeNetwork != null && activeNetwork.isConnected();
            } else {
                connectionCheckCount += 1;
                return connected;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the network is reported as available.
            return true;
        }
    }

    /**
     * Log a content selection event to the tracker and to Firebase
     * @param id
     * @param name
     */
    public static void logContentSelection(String id, String name, String type, boolean connection) {
        try {
            if (tracker != null) {
                try {
                    // sessionId doubles as the tracker client id, so an empty session id is sent
                    // as is.
                    tracker.setClientId(sessionId);
                    String conn = "online";
                    // The online/offline string comes from the cached connected flag left by
                    // isNetworkAvailable, not from the connection parameter.
                    if (!connected) {
                        conn = "offline";
                    }
                    // The connection parameter only decides whether a screen view is sent before
                    // the event.
                    if (connection) {
                        try {
                            tracker.setScreenName(id);
                            // Custom dimension 0 carries the package name and dimension 2 the
                            // online/offline string.
                            tracker.send(new HitBuilders.ScreenViewBuilder()
                                    .setCustomDimension(0, packageName)
                                    .setCustomDimension(2, conn)
                                    .build());
                        } catch (Exception e) {
                            // If building or sending the first hit throws, setScreenName(id) is repeated
                            // and a bare screen view is sent instead.
                            tracker.setScreenName(id);
                            // An exception thrown here escapes to the outer catch and skips the
                            // event below.
                            tracker.send(new HitBuilders.ScreenViewBuilder().build());
                            e.printStackTrace();
                        }
                    }
                    // The event goes out whenever a tracker is set, with id, name and type as
                    // category, action and label.
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(id)
                            .setAction(name)
                            .setLabel(type)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Log to Firebase - select_content
        try {
            if (firebaseAnalytics != null) {
                try {
                    Bundle bundle = new Bundle();
                    // Firebase receives only id and name; type is not sent there.
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Get the URL Params
     *
     * @param context
     * @return
     */
    public String getUrlParams(Context context) {

        // Every piece starts with "&", so the result is meant to be appended to a URL that already
        // has a query; for a non-premium user with default flags it begins
        // "&assistantPremium=0&appname=".
        String urlParams = "";

        if (premium) {
            urlParams += "&data=1&datanew=1";
        }

        Log.d("newAssistant", "" + preferences.getBoolean("newAssistantParameter", true));
        // newAssistantParameter defaults to true, so assistantPremium is sent unless that flag is
        // stored as false.
        if (preferences.getBoolean("newAssistantParameter",true)) {
            if(preferences.getBoolean("assistantNewPremium",false)){
                urlParams += "&assistantPremium=1";
            } else {
                urlParams += "&assistantPremium=0";
            }
        }

        urlParams += "&appname=" + packageName;
        urlParams += "&country=" + country;
        urlParams += "&simcountry=" + simCountry;
        urlParams += "&version=" + versionName;
        urlParams += "&versioncode=" + versionCode;
        urlParams += "&lang=" + language;
        urlParams += "&inputlang=" + inputLanguage;
        // Only the network value is URL-encoded, and this call also advances getNetworkType's
        // check counter.
        urlParams += "&network=" + URLEncoder.encode(getNetworkType(context));
        urlParams += "&loadcount=" + appLoadCount;
        urlParams += "&devtype=" + deviceType;
        // Fixed trailing tokens, appended verbatim.
        urlParams += "&n2021&android&account=rstream";

        return urlParams;
    }

    /**
     * Builds the same values as getUrlParams but as a full query starting with "?"; the optional
     * pieces end with "&" so appname follows cleanly, for example "?assistantPremium=0&appname=".
     */
    public String getQueryParams(Context context){

        String urlParams = "?";

        if (premium) {
            urlParams += "data=1&datanew=1&";
        }

        Log.d("newAssistant", "" + preferences.getBoolean("newAssistantParameter", true));
        if (preferences.getBoolean("newAssistantParameter",true)) {
            if(preferences.getBoolean("assistantNewPremium",false)){
                urlParams += "assistantPremium=1&";
            } else {
                urlParams += "assistantPremium=0&";
            }
        }

        urlParams += "appname=" + packageName;
        urlParams += "&country=" + country;
        urlParams += "&simcountry=" + simCountry;
        urlParams += "&version=" + versionName;
        urlParams += "&versioncode=" + versionCode;
        urlParams += "&lang=" + language;
        urlParams += "&inputlang=" + inputLanguage;
        urlParams += "&network=" + URLEncoder.encode(getNetworkType(context));
        urlParams += "&loadcount=" + appLoadCount;
        urlParams += "&devtype=" + deviceType;
        urlParams += "&n2021&android&account=rstream";



        return urlParams;
    }


    /**
     * Reference Async HTTP Client
     */
    public AsyncHttpClient getAsyncHttpClient() {
        // Shared asynchronous client set up in the constructor with a 30000 ms timeout.
        return asyncHttpClient;
    }


    /**
     * Increments the app load counter and stores it
     */
    public void recordAppLoad() {
        // The constructor reads this saved count on the next start.
        appLoadCount += 1;
        preferences.edit().putInt("total_appload", appLoadCount).apply();
    }

}
