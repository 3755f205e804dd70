/*
 * Drives the app's main screen. On creation it applies the saved theme and language and runs
 * one-time preference migrations. It then schedules WorkManager reminders, picks and prunes a
 * bottom-bar or drawer menu by package and premium state, connects to Play Billing, routes any
 * incoming deep link, and may show a remote splash dialog or a premium offer. Purchases arrive
 * through onPurchasesUpdated and a startup query; both set the static AppAssistant.premium flag
 * and the premiumapp and purchased preferences that later launches read. The prefs and appUtils
 * fields are assigned partway through onCreate, and the billing, splash and fetch helpers all
 * dereference them, so they must run after those assignments. handleDeepLink maps app link paths
 * to screens, purchases, shares or the browser, and both splash clicks and pushed links reach it.
 */
package com.ixnonor.crafts.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.fragment.NavHostFragment;

import app.assistant.AppAssistant;
import app.assistant.UrlPatterns;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.collect.ImmutableList;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.others.Article;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;
import com.ixnonor.crafts.work_manager.WmStreakNotify;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import history.HistoryFragment;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import learn.knitting.Crochet.step.R;

import localization.LocaleWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import purchase.ConsumablePurchase;

import streak.StreakDialog;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Shared by all instances and incremented by openVideoList and openArticle, whose remainder
     * mod 3 sets showInterstitialNext. Starting at 2, successive opens go 2 to true, 3 to false, 4
     * to true, 5 to true, 6 to false.
     */
    public static int interstitialCounter = 2;
    /**
     * Static, so it outlives a recreated activity within the process. onCreate forces it true for
     * the two one-time-offer intent extras and sets it false once introductoryshow is stored; the
     * one-time offer block requires it to be true.
     */
    public static boolean oneTimeOfferPending = true;
    public NavController navigator;
    public boolean appStartFlag = true;
    public boolean launchFlag = true;
    public boolean updateChecked = false;
    public static ArrayList<String> listItems = new ArrayList<>();
    public AppAssistant appUtils = null;
    public JsonObject remoteConfig = null;
    public String deepLink = "";
    /**
     * Process-wide guard: onCreate starts SplashTask at most once per process, even when the
     * activity is recreated or reopened from a notification.
     */
    static boolean splashShown;

    /**
     * Set by openVideoList and openArticle from the interstitialCounter cadence; no code in this
     * class reads it back.
     */
    public static boolean showInterstitialNext;
    /**
     * Static load guard. loadInterstitialAd only requests an ad while this is false. The load
     * callbacks set it true on success and back to false on failure, so a later call can retry.
     */
    private static boolean interstitialAdLoaded;
    /**
     * Changed only through setFirstAdShown; while it is true, showAdThenOpen skips the
     * interstitial and opens the list directly.
     */
    private static boolean firstAdShown;
    /**
     * Assigned partway through onCreate. queryPremiumPurchases, queryProductPrices, the fetch
     * callbacks, SplashTask and onResume all dereference it, so none of them may run before that
     * assignment.
     */
    SharedPreferences prefs;
    /**
     * Points at the menu variant that onCreate picked. Back handling, deep links and splash checks
     * read the selected item from both bottomNav and navigationView, so both must be assigned even
     * though only one of them is visible.
     */
    BottomNavigationView bottomNav;
    /**
     * Holds the last runnable posted to a Handler by openVideoList, openArticle or onBackPressed.
     */
    Runnable pendingRunnable;
    /**
     * Filled from the chosen splash's unlimited field. The string true lets a splash appear again
     * even after its message was clicked and recorded in messageSplash.
     */
    String unlimitedAccess = "false";
    String currentPackage = "";
    boolean destroyed = false;
    String pendingTitle = "";
    String pendingCode = "";
    String pendingName = "";
    String pendingUrl = "";
    String pendingTag = "";
    String pendingType = "";
    String streakCountText = "0";
    /**
     * Read from the is_phone boolean resource in onCreate, onConfigurationChanged and onResume.
     * True shows the bottom bar and hides the drawer NavigationView; false does the reverse, and
     * the menu pruning edits whichever menu is visible.
     */
    boolean isPhone = true;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;
    /**
     * Built and connected in onCreate; queryProductPrices checks it for null before it queries.
     */
    private BillingClient billingClient = null;

    /**
     * Passed to acknowledgePurchase in handlePurchase; the acknowledgement result is not acted on.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * True between onPause and onResume. Every splash show call in the image callback checks it,
     * so the dialog is never shown while the activity is in the background.
     */
    private boolean paused = false;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. onCreate launches it for the notification permission.
     */
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));

    /**
     * Restores premium status from Play by listing owned one-time products. A purchase counts when
     * its state is 1 and its first product id contains premium but neither article nor assistant;
     * the default id rstream_premium__iap_ios3 qualifies. A match writes premiumapp and purchased.
     * If AppAssistant.premium was still false in this process and premiumrestart was never set, a
     * welcome-back dialog appears whose OK restarts through SplashScreen with
     * FLAG_ACTIVITY_CLEAR_TOP. It is invoked from the billing setup callback once the client is
     * connected.
     */
    private void queryPremiumPurchases() {
        try {
            boolean premiumFound[] = {false};

            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            // Only the first product of each purchase is examined, so a
                            // multi-product purchase is judged by that id alone.
                            for (Purchase purchase : purchases) {
                                String purchaseId = purchase.getProducts().get(0);
                                if (purchase.getPurchaseState() == 1 && (purchaseId != null) && (!purchaseId.isEmpty()) && purchaseId.contains("premium") && !purchaseId.contains("article") && !purchaseId.contains("assistant")) {
                                    try {
                                        premiumFound[0] = true;
                                        prefs.edit().putBoolean("premiumapp", true).putBoolean("purchased", true).apply();
                                        if (!AppAssistant.premium) {
                                            AppAssistant.premium = true;
                                            // premiumrestart is written before the dialog is
                                            // built, so the welcome-back prompt appears at most
                                            // once for this preference data.
                                            if (!prefs.getBoolean("premiumrestart", false)) {
                                                try {
                                                    prefs.edit().putBoolean("premiumrestart", true).apply();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                new AlertDialog.Builder(MainActivity.this).setCancelable(true)
                                                        .setTitle(R.string.welcome_premium_back)
                                                        .setMessage(R.string.welcome_premium_message)
                                                        .setPositiveButton(MainActivity.this.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i1) {
                                                                try {
                                                                    Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    intent.putExtra("target", "none");
                                                                    // finish is called before startActivity, so this
                                                                    // instance is already finishing when SplashScreen
                                                                    // starts the new task.
                                                                    MainActivity.this.finish();
                                                                    MainActivity.this.startActivity(intent);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }).create().show();
                                            }
                                        }
                                        AppAssistant.premium = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // This log call sits outside the premium check, so it runs
                                    // once for every owned purchase that is returned.
                                    AppAssistant.logContentSelection("Premium user open the app", AppAssistant.country, "PREMIUM", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers two notification channels on API 26 and up; below that level channels don't exist
     * and both blocks are skipped. Each channel has its own try, so a failure creating the first
     * still lets the second be created. Creating an existing channel id again on every launch does
     * not add a duplicate.
     */
    private void createNotificationChannels() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("BeautyTips", "Tips and Suggestions", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Weekely Tips");

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("Others", "Others", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("All other notifications");

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a language list from the language_url resource plus a fixed package suffix and
     * caches it under aerobicLangs. onCreate calls it for one specific package only, and only when
     * a network is available. The list is stored only when it has two or more entries, so a
     * one-language reply leaves any earlier cache in place. Failures and unparsable bodies are
     * dropped without notice.
     */
    private void fetchLanguageConfig() {
        try {
            String url = getString(R.string.language_url) + "aerobics.workout.weightloss";
            Log.d("thelangval", "success url: " + url);
            appUtils.getAsyncHttpClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // new String(bytes) decodes the body with the platform default charset.
                        String body = new String(response);
                        Log.d("thelangval", "success val: " + body);
                        JSONObject root = new JSONObject(body);
                        if (root.has("languages")) {
                            JSONArray languages = root.getJSONArray("languages");
                            if (languages.length() > 1) {
                                Log.d("thelangval", "success languages: " + languages.toString());
                                prefs.edit().putString("aerobicLangs", languages.toString()).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads this package's language config through Ion. For every package except the four checked
     * below, the raw JSON is cached as appLanguages. multiplelanguages is set when the languages
     * array has more than one entry; nothing here clears it, so a later one-language reply leaves
     * it true. A null result, from a network or parse failure, writes nothing.
     */
    private void fetchAppLanguages() {
        try {

            String url = getString(R.string.language_url) + getPackageName() + appUtils.getQueryParams(this);
            Ion.with(this).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    try {
                        if (result != null) {
                            if (!getPackageName().equals("academy.learn.piano") && !getPackageName().equals("learn.crafts.diy.arts") && !getPackageName().equals("meditate.sleep.relax.app") && !getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                                prefs.edit().putString("appLanguages", result.toString()).apply();
                                // The Gson result is parsed again with org.json to read the array.
                                // A missing languages key throws here and is swallowed after
                                // appLanguages was already saved.
                                JSONObject languagesJson = new JSONObject(result.toString());
                                JSONArray langArray = languagesJson.getJSONArray("languages");
                                if (langArray.length() > 1) {
                                    prefs.edit().putBoolean("multiplelanguages", true).apply();
                                }
                            }

                        }
                    } catch (Exception e1) {
                        try {
                            e1.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onPermissionResult(Boolean isGranted) {
        isGranted.booleanValue();
    }

    /**
     * Reads the primary locale: the first entry of the LocaleList on API 24 and up, the deprecated
     * single locale field below that. Any exception returns null, and applyLocale then leaves the
     * configuration alone.
     */
    private Locale getLocaleFromConfig(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Created in onCreate only when an update check is due. onResume uses it to bring back an
     * immediate update that is still in progress.
     */
    AppUpdateManager updateManager = null;

    /**
     * Success callback of the Play in-app update check in onCreate. When Play reports
     * UPDATE_AVAILABLE it starts an IMMEDIATE flow with request code 167 and records the installed
     * versionCode as updateVersionCode. onCreate skips the check when the two codes match, so
     * after prompting on version 40 no further checks run until version 41 is installed. Each step
     * has its own try, so the version is recorded even if starting the flow throws.
     */
    private void onUpdateAvailable(int versionCode, AppUpdateInfo info) {

        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                updateManager.startUpdateFlowForResult(
                        info,
                        AppUpdateType.IMMEDIATE,
                        this,
                        167);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SharedPreferences refs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                refs.edit().putInt("updateVersionCode", versionCode).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onResume; any availability state other than a developer-triggered update in
     * progress is ignored.
     */
    private void resumeInProgressUpdate(AppUpdateInfo info) {
        try {
            // An immediate update was already started and is still in progress
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                updateManager.startUpdateFlowForResult(
                        info,
                        AppUpdateType.IMMEDIATE,
                        this,
                        167);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues one WmPremiumNewNotify run at the next 10:00 local time, guarded by
     * newPremiumNotify so it is enqueued once per preference data. The delay in minutes runs to
     * today's 10:00 if that is still ahead, else to tomorrow's: at 08:30 the delay is 90 minutes,
     * at 14:00 it is 20 hours, i.e. 1200 minutes. Integer division truncates the delay to whole
     * minutes.
     */
    private void schedulePremiumNotification() {

        Calendar todayAtTen = Calendar.getInstance();
        todayAtTen.set(Calendar.HOUR_OF_DAY, 10);
        todayAtTen.set(Calendar.MINUTE, 0);
        todayAtTen.set(Calendar.SECOND, 0);
        // Positive only while 10:00:00 today is still in the future; its sign picks which of the
        // two targets below sets the delay.
        long untilTodayAtTen = todayAtTen.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        Calendar tomorrowAtTen = Calendar.getInstance();
        tomorrowAtTen.set(Calendar.HOUR_OF_DAY, 10);
        tomorrowAtTen.set(Calendar.MINUTE, 0);
        tomorrowAtTen.set(Calendar.SECOND, 0);
        tomorrowAtTen.add(Calendar.DAY_OF_MONTH, 1);

        long minutesDiff = 0;
        if (untilTodayAtTen > 0) {
            minutesDiff = (todayAtTen.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000 / 60;
        } else {
            minutesDiff = (tomorrowAtTen.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000 / 60;
        }

        // The flag is cleared before the request is built, so if enqueueing throws the request is
        // not tried again on later launches.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("newPremiumNotify", true)) {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("newPremiumNotify", false).apply();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class)
                    .setInitialDelay(minutesDiff, TimeUnit.MINUTES)
                    .setConstraints(Constraints.NONE)
                    .addTag("newPremiumNotify").build();
            WorkManager.getInstance(this).enqueue(workRequest);
        }
    }


    /**
     * Opens a URL in whatever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it. URLs containing the app's custom link scheme are ignored here;
     * handleDeepLink rewrites that scheme to the web host before it reaches this call. A failure
     * such as no matching handler is logged and swallowed.
     */
    public static void openUrl(String url, Context context) {
        if (!url.contains("nailartrstream://app")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Enqueues a WmPremiumlNotify job every 3 days, the first after a 2-day delay.
     * premiumNotifyEvening guards it so it is enqueued once per preference data. It uses plain
     * enqueue rather than unique work, so clearing that flag would stack a second periodic job
     * beside the first.
     */
    private void scheduleEveningPremiumNotify() {
        try {
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumNotifyEvening", true)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumNotifyEvening", false).apply();
                PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3, TimeUnit.DAYS)
                        .setInitialDelay(2, TimeUnit.DAYS)
                        .setConstraints(Constraints.NONE)
                        .addTag("premiumNotifyEvening").build();
                WorkManager.getInstance(this).enqueue(workRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends plain text with ACTION_SEND. The special package name share opens the system chooser.
     * Any other value targets that package directly; if it isn't installed, the
     * ActivityNotFoundException is logged and nothing is shown. A null packageName throws on
     * equals and is caught by the outer try.
     */
    public static void shareTextToApp(Context context, String packageName, String text) {

        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");

            try {

                if (packageName.equals("share")) {
                    context.startActivity(Intent.createChooser(sendIntent, "Share Lune"));
                } else {
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setPackage(packageName);
                    context.startActivity(sendIntent);
                }

            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a custom chooser from every text/plain ACTION_SEND handler, skipping packages whose
     * names contain riatech, translate or nfc. Each target gets its own explicit intent: mail
     * packages get a subject and message/rfc822, all others plain text. Resolved order [mail,
     * chat, bluetooth] becomes [mail] then [mail, chat] then [bluetooth, mail, chat]. Bluetooth
     * becomes the chooser's main intent and the rest become EXTRA_INITIAL_INTENTS. With no
     * handlers at all, get(0) throws and the share does nothing beyond logging.
     */
    public static void shareToAllApps(Context context, String content) {
        try {
            Resources resources = context.getResources();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            for (int i = 0; i < list.size(); i++) {
                ResolveInfo resolveInfo = list.get(i);
                String packageName = resolveInfo.activityInfo.packageName;

                if (packageName.contains("riatech") || packageName.contains("translate") || packageName.contains("nfc")) {
                    continue;
                }

                Intent targetIntent = new Intent();
                targetIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                targetIntent.setAction(Intent.ACTION_SEND);

                if (packageName.contains("facebook") || packageName.contains("twitter")) {
                    targetIntent.setType("text/plain");
                    targetIntent.putExtra(Intent.EXTRA_TEXT, content);
                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    targetIntent.setAction(Intent.ACTION_SEND);
                    targetIntent.putExtra(Intent.EXTRA_TEXT, content);
                    targetIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                    targetIntent.setType("message/rfc822");
                } else {

                    try {
                        targetIntent.setType("text/plain");
                    } catch (Exception e) {
                        targetIntent.setType("text/plain");
                        e.printStackTrace();
                    }

                    targetIntent.putExtra(Intent.EXTRA_TEXT, content);
                }

                // Bluetooth goes first, messaging apps right after the first entry
                if (packageName.contains("bluetooth")) {
                    intentList.add(0, new LabeledIntent(targetIntent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
                } else if (intentList.size() > 0 && (packageName.contains("messaging")
                        || packageName.contains("whatsapp")
                        || packageName.contains("android.talk")
                        || packageName.contains("com.facebook.orca")
                        || packageName.contains("telegram.messenger")
                        || packageName.contains("com.bsb.hike")
                        || packageName.contains("viber.voip")
                        || packageName.contains("com.tencent.mm")
                        || packageName.contains("line.android")
                        || packageName.contains(".android.talk"))) {
                    // Reached only when the list already has an entry, so index 1 is in range. A
                    // messaging app resolved first falls through to a plain append instead, and
                    // later messaging apps inserted at index 1 push earlier ones down.
                    intentList.add(1, new LabeledIntent(targetIntent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
                } else
                    intentList.add(new LabeledIntent(targetIntent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
            }

            // The first entry becomes the chooser's main intent and is removed from the list so it
            // does not appear twice among the initial intents.
            Intent mainIntent = intentList.get(0);
            Intent chooserIntent = Intent.createChooser(mainIntent, resources.getString(R.string.share_with_friends));

            intentList.remove(0);

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a short app key to a fixed package and shares text there through shareTextToApp. Keys
     * match exactly and case-sensitively: the listed lowercase key for index 0 works, while a
     * capitalised spelling matches no case, leaves appIndex at -1 and falls to the default
     * chooser. The key all, index 21, takes that same default path. A null appType throws in the
     * switch, is caught, and skips the referral log.
     */
    public static void shareToSocialApp(Context context, String appType, String content) {
        try {

            int appIndex = -1;
            switch (appType) {
                case "whatsapp":
                    appIndex = 0;
                    break;
                case "facebook":
                    appIndex = 1;
                    break;
                case "instagram":
                    appIndex = 2;
                    break;
                case "messenger":
                    appIndex = 3;
                    break;
                case "line":
                    appIndex = 4;
                    break;
                case "wechat":
                    appIndex = 5;
                    break;
                case "telegram":
                    appIndex = 6;
                    break;
                case "viber":
                    appIndex = 7;
                    break;
                case "imo":
                    appIndex = 8;
                    break;
                case "snapchat":
                    appIndex = 9;
                    break;
                case "hangout":
                    appIndex = 10;
                    break;
                case "skype":
                    appIndex = 11;
                    break;
                case "BBM":
                    appIndex = 12;
                    break;
                case "tumbler":
                    appIndex = 13;
                    break;
                case "twitter":
                    appIndex = 14;
                    break;
                case "kick":
                    appIndex = 15;
                    break;
                case "pinterest":
                    appIndex = 16;
                    break;
                case "vk":
                    appIndex = 17;
                    break;
                case "flicker":
                    appIndex = 18;
                    break;
                case "plus":
                    appIndex = 19;
                    break;
                case "gmail":
                    appIndex = 20;
                    break;
                case "all":
                    appIndex = 21;
                    break;
            }

            // This switch turns the index into a package name; index 21 and the unmatched -1 both
            // reach default and open shareToAllApps.
            switch (appIndex) {
                case (0):
                    shareTextToApp(context, "com.whatsapp", content);
                    break;
                case (1):
                    shareTextToApp(context, "com.facebook.katana", content);
                    break;
                case (2):
                    shareTextToApp(context, "com.instagram.android", content);
                    break;
                case (3):
                    shareTextToApp(context, "com.facebook.orca", content);
                    break;
                case (4):
                    shareTextToApp(context, "jp.naver.line.android", content);
                    break;
                case (5):
                    shareTextToApp(context, "com.tencent.mm", content);
                    break;
                case (6):
                    shareTextToApp(context, "org.telegram.messenger", content);
                    break;
                case (7):
                    shareTextToApp(context, "com.viber.voip", content);
                    break;
                case (8):
                    shareTextToApp(context, "com.imo.android.imoim", content);
                    break;
                case (9):
                    shareTextToApp(context, "com.snapchat.android", content);
                    break;
                case (10):
                    shareTextToApp(context, "com.google.android.talk", content);
                    break;
                case (11):
                    shareTextToApp(context, "com.skype.raider", content);
                    break;
                case (12):
                    shareTextToApp(context, "com.bbm", content);
                    break;
                case (13):
                    shareTextToApp(context, "com.tumblr", content);
                    break;
                case (14):
                    shareTextToApp(context, "com.twitter.android", content);
                    break;
                case (15):
                    shareTextToApp(context, "kik.android", content);
                    break;
                case (16):
                    shareTextToApp(context, "com.pinterest", content);
                    break;
                case (17):
                    shareTextToApp(context, "com.vkontakte.android", content);
                    break;
                case (18):
                    shareTextToApp(context, "com.yahoo.mobile.client.android.flickr", content);
                    break;
                case (19):
                    shareTextToApp(context, "com.google.android.apps.plus", content);
                    break;
                case (20):
                    shareTextToApp(context, "com.google.android.gm", content);
                    break;
                default:
                    shareToAllApps(context, content);
                    break;
            }

            // The referral event is logged for every share attempt, whether or not the target app
            // was installed.
            try {
                AppAssistant.logContentSelection("Referral", "User shared referal url", appType, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At most once per calendar day, keyed by the dd-MMM-yyyy string stored as streakNotifySeed,
     * it cancels pending StreakNotify work and enqueues one WmStreakNotify run 24 hours out. Daily
     * opens keep pushing the reminder forward: an open at 09:00 schedules 09:00 the next day, and
     * a later open the same day changes nothing because the seed matches. The seed uses the
     * default locale, so a locale switch changes the month text and lets one extra reschedule
     * through that day.
     */
    private void scheduleStreakNotification() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String seed = dateFormat.format(today);
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("streakNotifySeed", "").equals(seed)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("streakNotifySeed", seed).apply();

                WorkManager.getInstance(this).cancelAllWorkByTag("StreakNotify");
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WmStreakNotify.class)
                        .setInitialDelay(24, TimeUnit.HOURS)
                        .setConstraints(Constraints.NONE)
                        .addTag("StreakNotify").build();
                WorkManager.getInstance(this).enqueue(workRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records BuyPremiumIntentMainActivity as PremiumBuyFrom before opening OnBoardingMainActivity
     * with fromCardView set to fromCardView.
     */
    void openPremiumOnboarding(String product) {
        try {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "BuyPremiumIntentMainActivity").apply();
            Intent intent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
            intent.putExtra("fromCardView", "fromCardView");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SecondMainActivity's video list for a code and name after a 10 ms post to the main
     * thread. First it sets showInterstitialNext from interstitialCounter mod 3 and increments the
     * counter, so with the counter at 2 the first three calls give true, false, true. The tag flag
     * is passed through as an extra. showAdThenOpen calls this directly when no ad is shown.
     */
    public void openVideoList(String code, String name, boolean tag, boolean param) {
        try {
            Log.d("itemopen", "the code is: " + code);
            Log.d("itemopen", "the effect_name is: " + name);
            try {
                if (interstitialCounter % 3 == 0) {
                    showInterstitialNext = false;
                } else {
                    try {
                        showInterstitialNext = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                interstitialCounter++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Runnable r = new Runnable() {
                public void run() {

                    Log.d("showads", "on going to video list page ");
                    try {
                        Intent videoIntent = new Intent(MainActivity.this, SecondMainActivity.class);
                        videoIntent.putExtra("videofragment", true);
                        videoIntent.putExtra("code", code);
                        videoIntent.putExtra("name", name);
                        videoIntent.putExtra("sliding", "true");
                        videoIntent.putExtra("tag", tag);
                        MainActivity.this.startActivity(videoIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            pendingRunnable = r;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(r, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the resources' locale only when the current language is English and differs from
     * the target; any non-English current locale is left untouched. Current en with target fr
     * updates the configuration and Locale.setDefault; current de with target fr does nothing. A
     * null locale from getLocaleFromConfig also skips the change. The Resources configuration is
     * rewritten in place through the deprecated updateConfiguration.
     */
    public void applyLocale(Context context, Locale newLocale) {
        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            Locale currentLocale = getLocaleFromConfig(config);
            if (currentLocale != null) {
                if (!currentLocale.equals(newLocale)) {
                    if (currentLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                        Locale.setDefault(newLocale);
                        Configuration conf = new Configuration(config);

                        conf.setLocale(newLocale);

                        res.updateConfiguration(conf, res.getDisplayMetrics());

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the lifetime premium product, whose id comes from lifeTime_premiumId with a
     * built-in default, and caches its price. On response code 0 (OK), the formatted price goes to
     * AppAssistant.monthlyPrice and the monthlyPrice preference, and the amount in micros to
     * priceMacro and price_macro, so 4.99 is stored as 4990000. Products without one-time offer
     * details are skipped. showPremiumDialog only appears once AppAssistant.monthlyPrice is
     * non-empty and not 0, which this callback is one way to reach.
     */
    public void queryProductPrices() {
        try {
            // AppAssistant.premiumProductId is updated before the query, so later
            // openPremiumOnboarding calls in onResume and handleDeepLink read this id.
            AppAssistant.premiumProductId = prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3");
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(AppAssistant.premiumProductId)
                            .setProductType("inapp")
                            .build());

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            if (billingClient != null) {
                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult,
                                          List<ProductDetails> productDetailsList) {
                                if (billingResult.getResponseCode() == 0) {
                                    for (ProductDetails productDetails : productDetailsList) {
                                        String id = productDetails.getProductId();
                                        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                            String title = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                            String priceVal = String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                                            if (id.equals(AppAssistant.premiumProductId)) {
                                                AppAssistant.monthlyPrice = title;
                                                prefs.edit().putString("monthlyPrice", title).apply();
                                                AppAssistant.priceMacro = priceVal;
                                                prefs.edit().putString("price_macro", priceVal).apply();
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the course visibility list and caches the raw body under courseVisibility.
     * onCreate calls it when online: on every creation while nothing is cached, otherwise at most
     * once per calendar day through CourseVisibleSeed. A failed request leaves the previous cache
     * untouched.
     */
    public void fetchCourseVisibility() {
        try {
            String url = "https://console.example/app-console/get-learn-series-apps-list-api.php?appname=list" + appUtils.getUrlParams(this);
            url = url + "&appname=list";
            Log.d("afwefawe", "courses: " + url);
            appUtils.getAsyncHttpClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String data = new String(bytes);
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("courseVisibility", data).apply();
                        Log.d("afwefawe", "data is: " + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds both the bottom bar and the drawer to the NavHostFragment's controller, so either one
     * drives the same destinations, then hides the one that doesn't fit the form factor. It relies
     * on bottomNav and navigationView already pointing at the chosen variant. A null view throws
     * before the rest is bound, and the error is only logged.
     */
    public void setupNavigation() {
        try {
            NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);

            NavigationUI.setupWithNavController(bottomNav, navHostFragment.getNavController());
            NavigationUI.setupWithNavController(navigationView, navHostFragment.getNavController());
            if (isPhone)
                navigationView.setVisibility(View.GONE);
            else {
                bottomNav.setVisibility(View.GONE);
                Log.d("fwefwea", "set up navigation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-cancelable confirm dialog. Exit calls finishAffinity to close every activity below this
     * one with the same affinity, falling back to finish if that throws. Cancel only closes the
     * dialog.
     */
    public void showExitDialog() {
        try {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(R.string.sure_to_exit)
                    .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                MainActivity.this.finishAffinity();
                            } catch (Exception e) {
                                MainActivity.this.finish();
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                dialogInterface.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the seven-day full-app offer dialog for non-premium users. The premium card and the
     * main card both launch the same ConsumablePurchase with the id from
     * fullAppConsumable_premiumId, log FullAppConsumableDoneClicked and dismiss. The clicked array
     * lets the dismiss listener tell a purchase tap from a plain dismiss and log
     * fullAppPopupDismissed only for the latter. Without a loaded price the dialog is built but
     * never shown, although the premiumDialogMainActivity and premium_iap events were already
     * logged.
     */
    public void showPremiumDialog() {
        Log.e("secondmain", "showing premium options");
        boolean already_brought = AppAssistant.premium;
        if (!already_brought) {

            try {
                // A one-element array so the anonymous listeners can set it; a plain local boolean
                // cannot be assigned from inside them.
                boolean clicked[] = {false};

                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("premiumDialogMainActivity", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    AppAssistant.logContentSelection("premium_iap", "premium dialog shown", " Country- " + AppAssistant.country, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Dialog premiumDialog = new Dialog(MainActivity.this);
                premiumDialog.setCancelable(true);
                try {
                    // requestWindowFeature must come before setContentView, or the window throws.
                    premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                premiumDialog.setContentView(R.layout.flash_dialog_premium);


                View premiumCard = premiumDialog.findViewById(R.id.premiumcardview);
                CardView premiumCardImage = premiumDialog.findViewById(R.id.premiumcardImage);

                View mainCard = premiumDialog.findViewById(R.id.maincardview);
                TextView textFlash = premiumDialog.findViewById(R.id.textFlash);
                textFlash.setTypeface(getRobotoTypeface(this));
                TextView textFlash2 = premiumDialog.findViewById(R.id.textFlash2);
                textFlash2.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
                textFlash2.setText(getResources().getString(R.string.and_all_other_premium_features) + "\n" + getResources().getString(R.string.for_seven_days));

                TextView titleText = premiumDialog.findViewById(R.id.textView);
                titleText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                titleText.setText(getResources().getString(R.string.get_gold) + " " + getResources().getString(R.string.for_seven_days));

                TextView topchiptext = premiumDialog.findViewById(R.id.topchiptext);
                topchiptext.setTypeface(getRobotoTypeface(this));
                TextView textPrice = premiumDialog.findViewById(R.id.textPrice);
                textPrice.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Black_2.ttf"));
                TextView textPriceOFF = premiumDialog.findViewById(R.id.textPriceOFF);
                textPriceOFF.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));
                // The strike-through is OR-ed into the existing paint flags so antialiasing and
                // other flags stay set.
                textPriceOFF.setPaintFlags(textPriceOFF.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView textPriceOFFpercentage = premiumDialog.findViewById(R.id.textPriceOFFpercentage);
                textPriceOFFpercentage.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));

                premiumCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            clicked[0] = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle params_event = new Bundle();
                            params_event.putString("language", getSharedPreferences(
                                    getPackageName(),
                                    MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("FullAppConsumableDoneClicked", params_event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ConsumablePurchase fullAppPremiumConsumable = new ConsumablePurchase(MainActivity.this, MainActivity.this);
                            fullAppPremiumConsumable.launchPurchase(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");

                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        try {
                            premiumDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mainCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            clicked[0] = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle params_event = new Bundle();
                            params_event.putString("language", getSharedPreferences(
                                    getPackageName(),
                                    MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("FullAppConsumableDoneClicked", params_event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            ConsumablePurchase fullAppPremiumConsumable = new ConsumablePurchase(MainActivity.this, MainActivity.this);
                            fullAppPremiumConsumable.launchPurchase(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        try {
                            premiumDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                if (AppAssistant.monthlyPrice != null && (!AppAssistant.monthlyPrice.isEmpty()) && (!AppAssistant.monthlyPrice.equals("0"))) {
                    premiumDialog.show();
                }
                // The listener is attached after show, but both run synchronously on the UI thread
                // and a dismiss needs a later event, so no dismiss is missed.
                premiumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        try {
                            if (!clicked[0]) {
                                Bundle params_event = new Bundle();
                                params_event.putString("language", getSharedPreferences(
                                        getPackageName(),
                                        MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("fullAppPopupDismissed", params_event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Set true on the first back press at the home tab. Nothing in this class sets it back to
     * false, so every later back press at home goes straight to the exit dialog.
     */
    boolean exitAttempted = false;

    /**
     * Back handling has two families. For the four packages tested first, home is
     * dietListFragment; for every other package it is newTrackHomeFragment. From another top-level
     * tab, back selects home in both the bottom bar and the drawer and navigates there; from a
     * non-tab screen it uses default back; at home it asks before exiting. Any exception, such as
     * findItem returning null for a menu item removed in onCreate, falls back to
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        try {
            Log.d("backitem","inside top exitAttempeted : "+exitAttempted);
            if (getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts")
                    || getPackageName().equals("meditate.sleep.relax.app")
                    || (getPackageName().equals("animedrawing.tutorial.stepbystep"))) {
                // First press at home: the flag is set and the exit dialog is posted 1 ms later
                // instead of shown inline.
                if ((bottomNav.getSelectedItemId() == R.id.dietListFragment || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) && !exitAttempted) {
                    Log.d("backitem","inside first");
                    exitAttempted = true;
                    final Runnable r = new Runnable() {
                        public void run() {
                            try {
                                showExitDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    pendingRunnable = r;
                    try {
                        new Handler().postDelayed(r, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (bottomNav.getSelectedItemId() == R.id.articleRead || bottomNav.getSelectedItemId() == R.id.communityFragment
                        || bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.settingsFragment2
                        || navigationView.getMenu().findItem(R.id.articleRead).isChecked()
                        || navigationView.getMenu().findItem(R.id.communityFragment).isChecked()
                        || navigationView.getMenu().findItem(R.id.newHome).isChecked()
                        || navigationView.getMenu().findItem(R.id.settingsFragment2).isChecked()) {
                    // From another tab, both menus are moved to home so that the bar, the drawer
                    // and the NavController agree.
                    Log.d("backitem","inside second");
                    bottomNav.setSelectedItemId(R.id.dietListFragment);
                    navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                    navigator.navigate(R.id.dietListFragment, null);
                } else if (bottomNav.getSelectedItemId() != R.id.dietListFragment && !navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                    // Not at home and not on a listed tab: ordinary back navigation.
                    Log.d("backitem","inside third");
                    super.onBackPressed();
                } else {
                    Log.d("backitem","inside fourth");
                    try {
                        showExitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Entered when away from home, or at home after the first press; otherwise the
                // first-press branch at the bottom runs. The onBoardingMainActivity branch checks
                // findItem for null first because some variants lack that item, while the baby
                // branch is reached only for its own package.
                if ((bottomNav.getSelectedItemId() != R.id.newTrackHomeFragment && !navigationView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) || exitAttempted) {
                    if (getPackageName().equals("baby.led.weaning.cookbook") && ((bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || bottomNav.getSelectedItemId() == R.id.babyLed) || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked() || navigationView.getMenu().findItem(R.id.babyLed).isChecked())) {
                        Log.d("backitem","inside second baby");
                        bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                        navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                        navigator.navigate(R.id.newTrackHomeFragment, null);
                    } else if (navigationView.getMenu().findItem(R.id.onBoardingMainActivity) != null && ((bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || bottomNav.getSelectedItemId() == R.id.onBoardingMainActivity) || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked() || navigationView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                        Log.d("backitem","inside second");
                        bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                        navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                        navigator.navigate(R.id.newTrackHomeFragment, null);
                    } else if (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                        Log.d("backitem","inside second");
                        bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                        navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                        navigator.navigate(R.id.newTrackHomeFragment, null);
                    } else if (bottomNav.getSelectedItemId() != R.id.newTrackHomeFragment && !navigationView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) {
                        // Away from home: default back handling.
                        Log.d("backitem","inside third");
                        super.onBackPressed();
                    } else {
                        Log.d("backitem","inside fourth");
                        try {
                            showExitDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // First press at home for these packages: remembers it and posts the exit
                    // dialog.
                    Log.d("backitem","inside first");
                    exitAttempted = true;
                    final Runnable r = new Runnable() {
                        public void run() {
                            try {
                                showExitDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    pendingRunnable = r;
                    try {
                        new Handler().postDelayed(r, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("backitem","inside catch: "+e.getMessage());
            super.onBackPressed();
        }
    }

    /**
     * Runs only for configuration changes the manifest declares as handled, so the activity is not
     * recreated. It inflates the layout again and rereads is_phone for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            setContentView(R.layout.activity_main_fragmented);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters throughout. Theme and locale must be set before super.onCreate and
     * setContentView. prefs, billingClient and appUtils are created partway down, so anything
     * using them must come after. The navigation variant must be chosen before any menu pruning,
     * deep-link routing or splash check reads bottomNav and navigationView. Most steps have their
     * own try so a failure in one does not stop the next.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme has to run before super.onCreate so the premium theme applies to the inflated
        // views.
        try {
            boolean premiumStatus = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false);
            if (premiumStatus) {
                setTheme(R.style.Base_Theme_JuneDesignPremium);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String langset = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en");
            Locale locale = new Locale(langset);
            // English is skipped because applyLocale only acts when the current locale is English;
            // attachBaseContext has already wrapped the context with the saved language.
            if (!langset.equals("en")) {
                applyLocale(this, locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_fragmented);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;

            // The Play update check is skipped when updateVersionCode already equals this build's
            // versionCode, meaning an update prompt was already attempted for this version.
            int updatedVersionCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("updateVersionCode", 0);
            if (updatedVersionCode != versionCode) {
                updateManager = AppUpdateManagerFactory.create(this);

                // The update query is asynchronous and only its success is handled, so a failed
                // query is silently skipped until the next creation.
                updateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                    onUpdateAvailable(versionCode, info);
                });
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One-time migration keyed by makeOldUserPurchaseCheck. Any existing purchase,
        // subscription or active consumable sets assistantNewPremium; otherwise
        // newAssistantParameter is set. The key is written false first, so this block never runs
        // again for the same preference data.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("makeOldUserPurchaseCheck", true)) {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("makeOldUserPurchaseCheck", false).apply();
            if ((getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)) || (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)) || (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) || (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false))) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("assistantNewPremium", true).apply();
            } else {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("newAssistantParameter", true).apply();
            }
        }
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Loading starts right after MobileAds.initialize, without waiting for its completion
            // callback.
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String notifyreceive = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("notifyreceive", "abc");
            Log.d("notifyreceive", notifyreceive);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The seven-day consumable is time-limited here. The stored purchase time in
            // yyyy-MM-dd HH:mm:ss is compared with now, and whole elapsed days come from integer
            // division. 6 days and 23 hours gives diffDays 6 and keeps premiumapp true; exactly 7
            // days gives 7 and clears both flags. A parse failure throws and leaves both flags as
            // they were.
            String getPurchaseDataTime = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fullAppConsumablePurchaseDate", "");
            if (!getPurchaseDataTime.equals("")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date firstDate = simpleDateFormat.parse(getPurchaseDataTime);
                long diff = System.currentTimeMillis() - (firstDate != null ? firstDate.getTime() : 0);
                long diffDays = diff / (24 * 60 * 60 * 1000);
                long diffMinutes = diff / (60 * 1000);

                // The consumable full-app unlock lasts seven days
                if (diffDays < 7) {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("ConsumablePremiumFullApp", true).apply();
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumapp", true).apply();
                } else {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("ConsumablePremiumFullApp", false).apply();
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumapp", false).apply();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each helper guards itself with a preference key. The first two enqueue once per
            // preference data and the streak helper once per day, so calling them on every
            // creation does not repeat their work.
            schedulePremiumNotification();
            scheduleEveningPremiumNotify();
            scheduleStreakNotification();

            // premiumTaken mirrors whether any of the four premium sources (lifetime purchase,
            // monthly, six-month, active consumable) is set, and it is recomputed on every
            // creation.
            SharedPreferences.Editor premiumTakenEditor = ((getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)) || (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)) || (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) || (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false))) ? getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumTaken", true) : getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumTaken", false);
            premiumTakenEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // enterFreeOnboarding marks appOpened; the two premium-intro extras only log which
            // notification source opened this screen.
            if (getIntent().getBooleanExtra("enterFreeOnboarding", false)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {

                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", Locale.getDefault().getLanguage());
                    params_event.putString("fromEnterPremium", "Intro");
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {

                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", Locale.getDefault().getLanguage());
                    params_event.putString("fromEnterPremium", "Home");
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Cancels three tagged WorkManager jobs on every creation; cancelAllWorkByTag does
            // nothing when no work has that tag.
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageIntro");
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageHome");
            WorkManager.getInstance(this).cancelAllWorkByTag("notEnterLastPage");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            navigator = Navigation.findNavController(this, R.id.main_content_fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("isphone", "" + getResources().getBoolean(R.bool.is_phone));
        if (!isPhone) {
            // The drawer and its toggle are set up only for the non-phone layout, so drawerLayout
            // and drawerToggle stay null on phones.
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        // Picks which navigation bar variant (premium offer, baby-led, keto or the learn apps) is shown
        try {
            // navVariant is always 0 for the five listed packages and random 0 to 2 otherwise. For
            // those other packages a non-premium user gets the premium-offer bar whenever it is 1
            // or 2, about two launches in three.
            int navVariant = !getPackageName().equals("academy.learn.piano")
                    && !getPackageName().equals("learn.crafts.diy.arts")
                    && !getPackageName().equals("meditate.sleep.relax.app")
                    && !getPackageName().equals("animedrawing.tutorial.stepbystep")
                    && !getPackageName().equals("baby.led.weaning.cookbook")
                    ? new Random().nextInt(3) : 0;
            // All four premium flags must be false, so a premium user always takes the else
            // branch.
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)
                    && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
                    && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)
                    && navVariant != 0) {
                bottomNav = findViewById(R.id.nav_view_premium);
                navigationView = findViewById(R.id.navigation_view_premium);
                Log.d("fwefwea", "when premium isPhone: " + isPhone);
                (isPhone ? bottomNav : navigationView).setVisibility(View.VISIBLE);
                // The unused variants are hidden explicitly, touching only the phone or the tablet
                // pair that matches the layout.
                try {
                    if (isPhone) {
                        findViewById(R.id.nav_view_keto).setVisibility(View.GONE);
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.navigation_view_keto).setVisibility(View.GONE);
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!getPackageName().equals("academy.learn.piano")
                        && !getPackageName().equals("learn.crafts.diy.arts")
                        && !getPackageName().equals("meditate.sleep.relax.app")
                        && !getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                    String navLog;
                    if (getPackageName().equals("baby.led.weaning.cookbook")) {
                        bottomNav = findViewById(R.id.nav_view_baby);
                        navigationView = findViewById(R.id.navigation_view_baby);
                        (isPhone ? bottomNav : navigationView).setVisibility(View.VISIBLE);
                        // The babyLed tab is dropped for every language other than English.
                        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.babyLed);
                        }
                        // communityFragment is removed when showNewAndHot is false or was never
                        // stored. SplashTask writes that flag from the server after this point, so
                        // a change there only affects menus built afterwards.
                        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                        }
                        navLog = "babyled view";
                    } else {
                        bottomNav = findViewById(R.id.nav_view_keto);
                        navigationView = findViewById(R.id.navigation_view_keto);
                        (isPhone ? bottomNav : navigationView).setVisibility(View.VISIBLE);
                        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                        }
                        navLog = "keto view";
                    }
                    Log.d("fwefwea", navLog);
                } else {
                    try {
                        bottomNav = findViewById(R.id.nav_view_athul);
                        navigationView = findViewById(R.id.navigation_view_athul);
                        (isPhone ? bottomNav : navigationView).setVisibility(View.VISIBLE);
                        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                            (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Hides the plain nav variant in either layout. The communityFragment removal
                // repeats the one in each branch above, and removeItem does nothing for an id that
                // is no longer present.
                try {
                    (isPhone ? findViewById(R.id.nav_view)
                            : findViewById(R.id.navigation_view)).setVisibility(View.GONE);
                    if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.communityFragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // setupNavigation must run after bottomNav and navigationView are assigned above.
            setupNavigation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The search tab is kept for three packages only.
            if (!getPackageName().equals("com.ixnonor.beautyvideos") && !getPackageName().equals("com.ixnonor.crafts")
                    && !getPackageName().equals("com.ixnonor.hairstyles")) {
                (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.searchFragment2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Picks the start tab. The baby package opens babyLed. Other packages outside the four
            // keep their default start but lose the course tab when courseLangs doesn't contain
            // the current language; that test is a substring check, so en,fr with fr keeps the tab
            // and de drops it. The four packages open dietListFragment and drop
            // newTrackHomeFragment.
            if (!getPackageName().equals("academy.learn.piano") && !getPackageName().equals("learn.crafts.diy.arts")
                    && !getPackageName().equals("meditate.sleep.relax.app")
                    && !getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                if (getPackageName().equals("baby.led.weaning.cookbook")) {
                    Log.d("fwefwea", "babyled");
                    bottomNav.setSelectedItemId(R.id.babyLed);
                    navigationView.getMenu().findItem(R.id.babyLed).setChecked(true);
                    navigator.navigate(R.id.babyLed, null);
                } else if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("courseLangs", "")
                        .contains(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"))) {
                    (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.dietListFragment);
                }
            } else {
                bottomNav.setSelectedItemId(R.id.dietListFragment);
                navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                (isPhone ? bottomNav.getMenu() : navigationView.getMenu()).removeItem(R.id.newTrackHomeFragment);
                navigator.navigate(R.id.dietListFragment, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            h3.g_2.d(this).b("Reached_Mainactivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For any non-English language, or any package in this list, the search tab is removed.
        // The article tab is removed too, unless the package and language fall under one of the
        // two exceptions below.
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("en") ||
                getPackageName().equals("com.recipes.cookingvideos")
                || getPackageName().equals("learn.instruments.free") || getPackageName().equals("rstream.scarf.hijabs")
                || getPackageName().equals("learn.languages.free") || getPackageName().equals("songs.music.videos.stream")
                || getPackageName().equals("live.stream.games.esports") || getPackageName().equals("couples.relationship.coach.advice") ||
                getPackageName().equals("gameplay.guides.reviews.tips") || getPackageName().equals("sing.songs.learn.singing") ||
                getPackageName().equals("comics.manga.reviews.toon") || getPackageName().equals("manga.comics.music.toon") ||
                getPackageName().equals("speak.spanish.learning.apps") || getPackageName().equals("learn.drawing.tattoos") ||
                getPackageName().equals("outfit.planner.ideas.fashion") || getPackageName().equals("short.hairstyles.steps") ||
                getPackageName().equals("diy.recycled.craft.ideas") || getPackageName().equals("cocktails.mixed.drinks") ||
                getPackageName().equals("com.ixnonor.travel") || getPackageName().equals("watch.memes.funny.videos") ||
                getPackageName().equals("book.summaries.read.novel")
                || getPackageName().equals("draw.anime.girl.ideas") || getPackageName().equals("car.racing.videos.bike")
                || getPackageName().equals("learn.draw.princess.step") || getPackageName().equals("speak.learn.french.apps") ||
                getPackageName().equals("guided.meditation.for.work") || getPackageName().equals("app.guided.meditation.focus") ||
                getPackageName().equals("com.ixnonor.booksummaries")
                || getPackageName().equals("speak.learn.korean.apps") || getPackageName().equals("ketorecipes.vegetarian")
                || getPackageName().equals("learn.magic.tricks") || getPackageName().equals("learn.japanese.language.speak") ||
                getPackageName().equals("salad.recipes.weightloss") || getPackageName().equals("yoga.weightloss.workout") ||
                getPackageName().equals("funny.animal.videos")
                || getPackageName().equals("healthy.recipes.mealplans") || getPackageName().equals("jump.rope.training")
                || getPackageName().equals("kitty.funny.cat.videos") || getPackageName().equals("dance.weightloss.workout") ||
                getPackageName().equals("learn.english.speaking.today") || getPackageName().equals("tasty.cake.recipe.book") ||
                getPackageName().equals("dance.workouts.cardio.aerobic")
                || getPackageName().equals("low.carb.weightloss.plan") || getPackageName().equals("aerobics.workout.weightloss")
                || getPackageName().equals("workout.for.women.female.fitness") || getPackageName().equals("com.ixnonor.crockpotrecipes") ||
                getPackageName().equals("home.diy.idea") || getPackageName().equals("easyworkout.workoutforwomen.homegym.beginnerexercise") ||
                getPackageName().equals("summaries.self.help.books") || getPackageName().equals("comics.toon.superheros.daily")
                || getPackageName().equals("draw.glow.mandalas") || getPackageName().equals("learn.crafts.diy.arts") ||
                getPackageName().equals("com.ixnonor.lifehacks")) {
            try {
                Menu menu = isPhone ? bottomNav.getMenu() : navigationView.getMenu();
                menu.removeItem(R.id.searchFragment2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Two packages keep articleRead for specific languages (five for the first, three
                // for the second); every other package reaching this block loses it.
                switch (getPackageName()) {
                    case "com.ixnonor.ketorecipes":
                        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ar")
                                && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ru")
                                && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("fr")
                                && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("es")
                                && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                            Menu menu = isPhone ? bottomNav.getMenu() : navigationView.getMenu();
                            menu.removeItem(R.id.articleRead);
                        }
                        break;
                    case "learn.all.anime.drawing":
                        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ar")
                                && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("th")
                                && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                            Menu menu = isPhone ? bottomNav.getMenu() : navigationView.getMenu();
                            menu.removeItem(R.id.articleRead);
                        }
                        break;
                    default:
                        Menu menu = isPhone ? bottomNav.getMenu() : navigationView.getMenu();
                        menu.removeItem(R.id.articleRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // groupingDatas is stored JSON. The grouping tab survives only when it has home.groups
            // with at least one entry. An empty groupingDatas leaves the tab alone, and unparsable
            // JSON throws before any removal, which also leaves it.
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("groupingDatas", "").equals("")) {
                JSONObject json = new JSONObject(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("groupingDatas", ""));
                if (json.has("home")) {
                    JSONObject pages = json.getJSONObject("home");
                    if (pages.has("groups")) {
                        if (pages.getJSONArray("groups").length() <= 0) {
                            Menu menu = isPhone ? bottomNav.getMenu() : navigationView.getMenu();
                            menu.removeItem(R.id.groupingFragment);
                        }
                    } else {
                        Menu menu = isPhone ? bottomNav.getMenu() : navigationView.getMenu();
                        menu.removeItem(R.id.groupingFragment);
                    }
                } else {
                    Menu menu = isPhone ? bottomNav.getMenu() : navigationView.getMenu();
                    menu.removeItem(R.id.groupingFragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Course selection reopens this activity with fromCourseSelect to land on dietListFragment
        // in both menus.
        if (getIntent().getBooleanExtra("fromCourseSelect", false)) {
            bottomNav.setSelectedItemId(R.id.dietListFragment);
            navigator.navigate(R.id.dietListFragment, null);
            navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
            navigator.navigate(R.id.dietListFragment, null);
            Log.d("afawefaw", "inside bottom");
        }
        try {
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                oneTimeOfferPending = true;
            }
            if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                oneTimeOfferPending = true;
            }
            // appOpenedtime counts creations of this activity and is incremented before any check
            // reads it, so the first creation sees 1.
            int appOpenedTime = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0);
            appOpenedTime++;
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("appOpenedtime", appOpenedTime).apply();
            // The one-time offer needs a pending flag, a network, introductoryshow already stored,
            // and no premium. Because the block below clears oneTimeOfferPending whenever
            // introductoryshow is set, later creations in the same process only reach this through
            // the two intent extras.
            if (oneTimeOfferPending &&
                    isNetworkAvailable(MainActivity.this) &&
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false) &&
                    !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false)
            ) {
                Log.d("calendartime", "morning data is " + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) + " the data : " + getString(R.string.premium_discount));
                // The callback body starts this activity again and finishes the current one in
                // finally, so the finish happens even if the start throws.
                final com.aravind.onetimepurchase.a_2.b_2 onetimeCallback = new com.aravind.onetimepurchase.a_2.b_2() {
                    @Override
                    public void a(Context context) {
                        try {
                            Intent intent = new Intent(context, MainActivity.class);
                            MainActivity.this.startActivity(intent);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            MainActivity.this.finish();
                        }
                    }
                };
                // The listener body sets a daily RTC_WAKEUP alarm, starting now, that broadcasts
                // to sendNotification, but only while POST_NOTIFICATIONS is not granted. Request
                // code 106 with FLAG_UPDATE_CURRENT means repeated calls replace the same
                // PendingIntent instead of stacking alarms.
                PremiumOneTime.i_2 notificationListener = new PremiumOneTime.i_2() {
                    @Override
                    public void a() {
                        try {
                            Log.d("calendartime", "sendOneTimeNotification is inside listener ");
                            if (ContextCompat.checkSelfPermission(MainActivity.this,
                                    "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                Calendar calendar = Calendar.getInstance();
                                Log.d("calendartime", "morning " + calendar.getTimeInMillis() + " , " + calendar.getTime());
                                Intent myIntent = new Intent(MainActivity.this, sendNotification.class);
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 106, myIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                try {
                    // The one-time offer is only shown on the first two launches and on the fifth
                    if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) < 3 || getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) == 5) {
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        new com.aravind.onetimepurchase.d_2().d(getPackageName(), notificationListener, MainActivity.this, onetimeCallback);
                        Intent onetimePurchaseIntent = new Intent(MainActivity.this, PremiumOneTime.class);
                        // The offer activity receives a fixed packageId and gets back whichever of
                        // the two entry extras brought the user here.
                        onetimePurchaseIntent.putExtra("packageId", "keto.weightloss.diet.plan");
                        if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                            onetimePurchaseIntent.putExtra("fromOneTimeNotifiacation", true);
                        }
                        if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                            onetimePurchaseIntent.putExtra("fromOneTimeArticle", true);
                        }
                        startActivity(onetimePurchaseIntent);
                        try {
                            Bundle params3 = new Bundle();
                            params3.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("oneTimeNotificationOpened", params3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Once introductoryshow is stored, later creations in this process skip the offer
            // unless an intent extra sets the flag again.
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false)) {
                oneTimeOfferPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        currentPackage = getPackageName();
        try {
            // deepLink stays empty when there is no link extra. A link extra that isn't a String
            // makes getStringExtra return null, which the routing below checks for.
            if (getIntent().hasExtra("link")) {

                deepLink = getIntent().getStringExtra("link");
            }
            Log.d("shareitems", "" + deepLink + " is link ");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String typeOfNotification = "";
        try {
            if (getIntent().hasExtra("tag")) {
                typeOfNotification = getIntent().getStringExtra("tag");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // prefs is assigned only here, which is why earlier steps in this method call
            // getSharedPreferences directly.
            prefs = getSharedPreferences(
                    getPackageName(), MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Pending purchases are enabled so Play can report them; this activity is the
            // PurchasesUpdatedListener, so purchase results arrive in onPurchasesUpdated and
            // handlePurchase shows a pending notice for them.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Response code 0 is OK; only then are owned purchases restored and prices
                    // loaded.
                    if (billingResult.getResponseCode() == 0) {

                        try {
                            queryPremiumPurchases();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            queryProductPrices();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            createNotificationChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Asks once for the notification permission while notifications are switched on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && prefs.getBoolean("notification", true) && !prefs.getBoolean("NotifyPermissionAsked", false)
                    && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                // The asked flag is stored before launching, so a denied or dismissed request is
                // not repeated automatically on later launches.
                prefs.edit().putBoolean("NotifyPermissionAsked", true).apply();
                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Tracker mTracker = null;

        try {
            mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // appUtils must exist before recordAppLoad, the fetch helpers and SplashTask, since
            // all of them call into it.
            if (appUtils == null) {
                appUtils = new AppAssistant(MainActivity.this, mTracker, analytics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            appUtils.recordAppLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            fetchAppLanguages();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (isNetworkAvailable(this)) {
                // Cached data is refreshed at most once per calendar day, keyed by the dd-MMM-yyyy
                // seed; with no cache it fetches on every online creation until one request
                // succeeds.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("courseVisibility", "").equals("")) {
                    Calendar calendar = Calendar.getInstance();
                    Date today = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String seed = dateFormat.format(today);
                    if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("CourseVisibleSeed", "").equals(seed)) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("CourseVisibleSeed", seed).apply();
                        fetchCourseVisibility();
                    }
                } else {
                    fetchCourseVisibility();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The language config fetch runs for one package only.
            if (isNetworkAvailable(this) && getPackageName().equals("learn.dance.move.step")) {
                fetchLanguageConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Topic subscriptions run once, after which subscribed is stored. The language topic
            // is package_language, so a French user subscribes to the package name followed by
            // _fr, and the bare package topic is dropped. A later language change doesn't
            // resubscribe here because the flag is already set.
            if (!Boolean.valueOf(prefs.getBoolean("subscribed", false))) {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                FirebaseMessaging.getInstance().subscribeToTopic("apppromotion");
                FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + "_" + prefs.getString("languageset", "en"));
                prefs.edit().putString("subscribedTopic", getPackageName() + "_" + prefs.getString("languageset", "en")).apply();
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getPackageName());
                // The country is concatenated as-is; a null AppAssistant.country yields the topic
                // sim_null.
                String simCountry = "sim_" + AppAssistant.country;
                FirebaseMessaging.getInstance().subscribeToTopic(simCountry);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("subscribed", true);
                editor.apply();
                FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(AppAssistant.extraTopic));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            queryPremiumPurchases();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppAssistant.logContentSelection("Main Activity", "started", "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String homepage = "";
        try {
            homepage = getIntent().getStringExtra("home");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String newtag = "";
        try {
            // Links are matched in this order by substring, so the first match wins: a link
            // containing /articles opens the article list even if it would also match a later
            // test. /PageArticle, with its capital A, never matches /article/.
            if ((deepLink != null) && deepLink.contains("/articles")) {
                openArticle("", true);
                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", getSharedPreferences(
                            getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticlesOpened", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((deepLink != null) && deepLink.contains("/courses/")) {
                // A course link lands on the course list only when courseLangs contains the
                // current language; otherwise it falls back to home and logs a home-page event
                // instead.
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("courseLangs", "").contains(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"))) {
                    bottomNav.setSelectedItemId(R.id.dietListFragment);
                    navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                    navigator.navigate(R.id.dietListFragment, null);
                    try {
                        Bundle params_event = new Bundle();
                        params_event.putString("language", getSharedPreferences(
                                getPackageName(),
                                MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationCourseOpened", params_event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navigator.navigate(R.id.newTrackHomeFragment, null);
                    try {
                        Bundle params_event = new Bundle();
                        params_event.putString("language", getSharedPreferences(
                                getPackageName(),
                                MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationHomePageOpened", params_event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ((deepLink != null) && deepLink.contains("/homePage")) {
                bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                navigator.navigate(R.id.newTrackHomeFragment, null);
                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", getSharedPreferences(
                            getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationHomePageOpened", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((deepLink != null) && deepLink.contains("/PageArticle")) {
                bottomNav.setSelectedItemId(R.id.articleRead);
                navigationView.getMenu().findItem(R.id.articleRead).setChecked(true);
                navigator.navigate(R.id.articleRead, null);
                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", getSharedPreferences(
                            getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticlPageOpened", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((deepLink != null) && deepLink.contains("/fullAppConsumable")) {
                showPremiumDialog();
                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", getSharedPreferences(
                            getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("fullAppConsumableDeeplink", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((deepLink != null) && deepLink.contains("/article/")) {

                try {
                    // The tag is whatever follows the first article/, so …/article/abc gives abc.
                    // A link ending right after article/ has no second element: the exception is
                    // logged, newtag stays empty, and the article list opens.
                    newtag = deepLink.split("article/")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newtag != null && (!newtag.isEmpty())) {
                    openArticle(newtag, true);
                } else {
                    openArticle("", true);
                }

                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", getSharedPreferences(
                            getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticleOpened", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((deepLink != null) && deepLink.contains("/hotAndNew")) {
                try {
                    startActivity(new Intent(MainActivity.this, CommunityActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLink != null && (!deepLink.isEmpty()) && deepLink.contains("nailartrstream.in")) {
                if (deepLink.contains("/tags")) {
                    // URLDecoder.decode turns Red%20Roses into Red Roses and also turns a plus
                    // sign into a space.
                    newtag = URLDecoder.decode(deepLink.split("/tags/")[1]);
                    showAdThenOpen(newtag, newtag, true, true);
                    try {
                        Bundle params_event = new Bundle();
                        params_event.putString("language", getSharedPreferences(
                                getPackageName(),
                                MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationTagsOpened", params_event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (deepLink.contains("/category")) {
                    newtag = URLDecoder.decode(deepLink.split("/category/")[1]);
                    showAdThenOpen(newtag, newtag, false, true);

                    try {
                        Bundle params_event = new Bundle();
                        params_event.putString("language", getSharedPreferences(
                                getPackageName(),
                                MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationCategoryOpened", params_event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (deepLink.contains("/video")) {
                    newtag = URLDecoder.decode(deepLink.split("/video/")[1]);
                    try {
                        Article article = new Article();
                        article.setCode(newtag);
                        Intent intent = new Intent(this, SecondMainActivity.class);
                        intent.putExtra("playerfragment", true);
                        intent.putExtra("code", article.getCode());
                        intent.putExtra("title", article.getTitle());
                        intent.putExtra("channel", article.getChannel());
                        this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other host links go through handleDeepLink with push as the title, so
                    // web-view routes show push as their page title unless the link carries
                    // catdisplayname.
                    handleDeepLink(deepLink, "push", MainActivity.this);
                    try {
                        Bundle params_event = new Bundle();
                        params_event.putString("language", getSharedPreferences(
                                getPackageName(),
                                MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationDeeplinkOpened", params_event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (deepLink != null && deepLink.contains("http://thecookbk.com/openurl2/")) {
                handleDeepLink(deepLink, "", MainActivity.this);

                try {
                    Bundle params_event = new Bundle();
                    params_event.putString("language", getSharedPreferences(
                            getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationDeeplinkOpened", params_event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (newtag != null) {
            newtag.isEmpty();
        }

        try {
            Log.d("total_appload", "" + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("total_appload", 1));
            // The splash and offer dialogs are skipped when the user came from the one-time
            // notification, on the second creation, or when any deep link is present.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false) || getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) == 2) {
                Log.d("notshowingsplash", "true " + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
            } else if (deepLink == null || deepLink.isEmpty()){
                // A non-premium user gets the seven-day offer when total_appload is a multiple of
                // 3 and showSevenDayFullAppConsumable isn't turned off. The default of 1 means an
                // unset counter never qualifies, since 1 mod 3 is 1.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false) && (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("total_appload", 1) % 3 == 0) && getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("showSevenDayFullAppConsumable", true)) {
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("fullAppPopupShowed", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showPremiumDialog();
                } else {
                    try {
                        // Otherwise the remote splash is fetched once per process, and only while
                        // the user is on that package's home-like tab.
                        switch (getPackageName()) {
                            case "animedrawing.tutorial.stepbystep":
                            case "academy.learn.piano":
                            case "learn.crafts.diy.arts":
                            case "meditate.sleep.relax.app":
                                // SplashTask repeats these tab checks when its image loads,
                                // because the user may have switched tabs in the meantime.
                                if (!splashShown && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked())) {
                                    new SplashTask().execute();
                                    splashShown = true;
                                }
                                break;
                            case "baby.led.weaning.cookbook":
                                if (!splashShown && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.babyLed || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.babyLed).isChecked())) {
                                    new SplashTask().execute();
                                    splashShown = true;
                                }
                                break;
                            default:
                                if (!splashShown && (bottomNav.getSelectedItemId() == R.id.newHome || navigationView.getMenu().findItem(R.id.newHome).isChecked())) {
                                    new SplashTask().execute();
                                    splashShown = true;
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d("notshowingsplash", "true " + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fromCardView = getIntent().getStringExtra("fromCardView") != null ? getIntent().getStringExtra("fromCardView") : "";

            // Premium onboarding opens on even creations from the fourth on (4, 6, 8 and so on) or
            // when the intent came with fromCardNotifyPremium, for non-premium users without a
            // /PageArticle link. A null deepLink throws on contains here, and the catch skips the
            // onboarding.
            if (((getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) > 2 && getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) % 2 == 0) || fromCardView.equals("fromCardNotifyPremium")) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false) && (!deepLink.contains("/PageArticle"))) {

                // The country list is one comma-separated string, so the check is a substring
                // test: gb matches, and an empty ISO from a device without a SIM matches too.
                final String[] premiumCode = {"us, fr, de, gb, pl, it, nl, ch, ca, au, be, in, es, br, mx, jp, ro"};
                String simCountryIso = "";
                final TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                simCountryIso = telephonyManager.getSimCountryIso();
                Intent introIntent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                if (premiumCode[0].contains(simCountryIso)) {


                    Random rand = new Random();

                    // In listed countries the three entry variants are equally likely, each with a
                    // third of launches.
                    int randomNum = rand.nextInt(3);
                    if (randomNum == 0) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromOpenApp").apply();
                        introIntent.putExtra("fromCardView", "fromCardRibson");
                    } else if (randomNum == 1) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromNotifyPremium").apply();
                        introIntent.putExtra("fromCardView", "fromCardNotifyPremium");
                    } else {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                        introIntent.putExtra("fromCardView", "fromCardView");
                    }


                } else {
                    Random rand = new Random();
                    // Elsewhere nextInt(5) gives fromCardRibson for 0, fromCardView for 1, and
                    // fromCardNotifyPremium for 2 to 4, three times in five. The PremiumBuyFrom
                    // labels paired with each extra differ from the listed-country branch.
                    int s = rand.nextInt(5);
                    if (s == 0) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                        introIntent.putExtra("fromCardView", "fromCardRibson");
                    } else if (s != 1) {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromOpenApp").apply();
                        introIntent.putExtra("fromCardView", "fromCardNotifyPremium");
                    } else {
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromNotifyPremium").apply();
                        introIntent.putExtra("fromCardView", "fromCardView");
                    }
                }
                startActivity(introIntent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one interstitial with the ad unit from the interstitial_ad_id resource. Loading is
     * asynchronous; until onAdLoaded fires, interstitialAd stays null and showAdThenOpen opens
     * content without an ad.
     */
    public void loadInterstitialAd() {
        try {
            if (!interstitialAdLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(MainActivity.this, getResources().getString(R.string.interstitial_ad_id),
                        adRequest, new InterstitialAdLoadCallback() {

                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;
                                interstitialAdLoaded = true;
                                Log.i("showads", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("showads", loadAdError.toString());
                                interstitialAd = null;
                                interstitialAdLoaded = false;
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks destroyed, closes the database held by appUtils.assistant and resets
     * HistoryFragment.historyOpenCount to 1, each in its own try so that a null appUtils does not
     * block the rest; super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        try {
            destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appUtils.assistant.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            HistoryFragment.historyOpenCount = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public Dialog splashDialog;

    /**
     * Sets paused before dismissing any visible splash, so an image that finishes loading
     * afterwards won't show the dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            paused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the streak celebration, refreshes isPhone, moves off the onboarding tab, handles the
     * showPremium one-shot, clears paused, and resumes any immediate update in progress.
     * super.onResume is called partway through; the framework only requires that it be called.
     */
    @Override
    protected void onResume() {
        try {
            if (!getPackageName().equals("academy.learn.piano") && !getPackageName().equals("learn.crafts.diy.arts") && !getPackageName().equals("meditate.sleep.relax.app") && !getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                // streakIncreased is cleared first, so each increase is considered once even when
                // no milestone matches.
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("streakIncreased", false)) {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("streakIncreased", false).apply();

                    int videoStreakCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("VideoStreakCount", 0);
                    // Milestone lookup: a count of 7 sits at index 4, so it picks Lucky Streak
                    // Symphony and image 5.png. Counts not in the list, such as 4 or 8, show
                    // nothing. The two lists must stay the same length and in the same order.
                    List<Integer> milestoneList = Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365);
                    if (milestoneList.contains(videoStreakCount)) {

                        int index = milestoneList.indexOf(videoStreakCount);

                        List<String> listStreakText = Arrays.asList("Radiant Beginnings", "Joyful Success Duet", "Triumphant Harmony", "Ascending Bliss", "Lucky Streak Symphony", "Perfect Ten Euphoria",
                                "Marvelous Month Milestone", "Fortune Flourish Fiesta",
                                "Endurance Odyssey of Joy", "Quarter Quest Jubilation", "Century of Cheerful Dedication", "Half-Year Heroic Highs",
                                "Tenacious Trail of Happiness", "Triple Century Jubilance", "Yearlong Victory Voyage");

                        String imgName = (index + 1) + ".png";
                        Dialog streakDialog = new StreakDialog(MainActivity.this, MainActivity.this, listStreakText.get(index), videoStreakCount, imgName);
                        streakDialog.create();
                        streakDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Returning here while onBoardingMainActivity is still the selected item moves both
            // menus back to newHome. The findItem null check covers variants without that item.
            if (navigationView.getMenu().findItem(R.id.onBoardingMainActivity) != null && (bottomNav.getSelectedItemId() == R.id.onBoardingMainActivity || navigationView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                bottomNav.setSelectedItemId(R.id.newHome);
                navigationView.getMenu().findItem(R.id.newHome).setChecked(true);

                navigator.navigate(R.id.newHome, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // showPremium is a one-shot request: it is cleared before onboarding opens, so it
            // fires once per setting.
            if (prefs.getBoolean("showPremium", false)) {
                prefs.edit().putBoolean("showPremium", false).apply();
                openPremiumOnboarding(AppAssistant.premiumProductId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            // updateManager is only set when onCreate ran the update check, so a version already
            // recorded in updateVersionCode skips this.
            if (updateManager != null) {
                updateManager
                        .getAppUpdateInfo()
                        .addOnSuccessListener(info -> {
                            resumeInProgressUpdate(info);
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles one purchase reported by onPurchasesUpdated. For state 1 it acknowledges first,
     * since Play refunds purchases left unacknowledged for three days, then branches by product
     * id: premium ids show a welcome dialog and restart this activity, article ids restart through
     * SplashScreen aimed at the article page, and unlockappfull ids go back to onboarding.
     * unlockappfull_7_iap_ios4 takes the third branch and then the last block. State 2 shows a
     * pending notice and grants nothing.
     */
    void handlePurchase(Purchase purchase) {
        try {
            // 1: purchased, 2: pending
            if (purchase.getPurchaseState() == 1) {
                // Purchases that are already acknowledged skip the call, so a repeated update does
                // not acknowledge again.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                }
                String productId = purchase.getProducts().get(0);
                if (productId != null && productId.contains("premium")  && !productId.contains("article") && !productId.contains("assistant")) {
                    try {
                        // The welcome dialog shows once per process because AppAssistant.premium
                        // is set before it. The flags are also written right below the dialog, so
                        // premium holds even if the user never taps OK.
                        if (!AppAssistant.premium) {
                            AppAssistant.premium = true;
                            new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                                    .setTitle(R.string.welcome_premium)
                                    .setMessage(R.string.welcome_premium_message)
                                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                AppAssistant.premium = true;
                                                prefs.edit().putBoolean("premiumapp", true).putBoolean("purchased", true).apply();
                                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("target", "none");
                                                MainActivity.this.finish();
                                                MainActivity.this.startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).create().show();
                        }
                        AppAssistant.premium = true;
                        prefs.edit().putBoolean("premiumapp", true).putBoolean("purchased", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (productId != null && productId.contains("article")) {
                    // The dialog is non-cancelable, so the only way out is the restart that opens
                    // the article page.
                    Dialog premiumDialog = new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                            .setTitle(R.string.congrats)
                            .setMessage(getString(R.string.all_articles_unlocked))
                            .setPositiveButton(getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface p1, int p2) {
                                    try {
                                        Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("target", "none");
                                        intent.putExtra("link", "nailartrstream.in/PageArticle");
                                        MainActivity.this.finish();
                                        MainActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();
                    premiumDialog.show();
                } else if (productId != null && productId.contains("unlockappfull")) {
                    Dialog premiumDialog = new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                            .setTitle(R.string.welcome_premium)
                            .setMessage(getString(R.string.welcome_premium_message))
                            .setPositiveButton(getString(R.string.ok_button), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface p1, int p2) {
                                    try {
                                        Intent intent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("target", "none");
                                        MainActivity.this.finish();
                                        MainActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();
                    premiumDialog.show();
                }
                // Any non-empty id without article sets premium here, including assistant ids that
                // the first branch excludes.
                if (productId != null && (!productId.isEmpty()) && (!productId.contains("article"))) {
                    try {
                        AppAssistant.premium = true;
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        AppAssistant.logContentSelection("Premium purchased", AppAssistant.country, "PREMIUM", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (purchase.getPurchaseState() == 2) {
                // Pending purchases are neither acknowledged nor granted here; a later update with
                // state 1 is what grants them.
                new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                        .setTitle("Sorry, Your purchase is still pending")
                        .setMessage("Please complete the steps mentioned by Google Play or wait for some time, Your purchase will get activated once its marked as complete by Google play. Please contact Google Play team for further support.")
                        .setPositiveButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface paramDialogInterface,
                                            int paramInt) {
                                    }
                                }).create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Billing callback registered in onCreate. Only response code 0 with a non-null list is
     * processed; cancellations and errors are ignored without user feedback.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            if (billingResult.getResponseCode() == 0
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else {
                billingResult.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the active network is connected, using the deprecated NetworkInfo API. If
     * the check itself throws, for example a SecurityException without ACCESS_NETWORK_STATE, it
     * returns true, so callers still attempt their requests.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // Loads the remote splash message for the home screen and shows it as a dialog
    public class SplashTask extends AsyncTask<Void, Void, Void> {

        /**
         * splashUrl is built in doInBackground and read in onPostExecute; the other fields hold
         * the selected splash's values for the dialog and its click handler.
         */
        String splashUrl;
        String splashMessage = "";
        String splashType = "";
        String splashLink = "";
        String splashFragment = "";
        String splashImage = "";
        String splashButton = "";
        String splashUnlimited = "0";
        /**
         * Becomes true only for a message not yet clicked, or for one marked unlimited.
         */
        Boolean shouldShowSplash = Boolean.FALSE;

        SplashTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Only the request URL is built off the main thread; the download itself runs later
         * through Ion. The first launch adds pass=1 and clears firstAppLaunch, so that parameter
         * is sent once per preference data.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                splashUrl = "https://splash.example/splash.php" + appUtils.getQueryParams(getApplicationContext());
                splashUrl = splashUrl + "&apppage=home";

                if (prefs.getBoolean("firstAppLaunch", true)) {
                    splashUrl = splashUrl + "&pass=1";
                    prefs.edit().putBoolean("firstAppLaunch", false).apply();
                }

            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Fetches the splash JSON with a 60-second timeout and a bolton header taken from the
         * colour string. From a splashes array it picks the first entry not yet clicked or marked
         * unlimited, falling back to a single splash object if the array can't be read. It then
         * stores the remote switches, resolves the action target and builds the dialog, which
         * shows only after the image loads, while a home tab is selected and the activity is not
         * paused.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                Log.e("notshowingsplash", "url : " + splashUrl);
                Log.e("showads splash", "url : " + splashUrl);
                Ion.with(MainActivity.this.getApplicationContext()).load(splashUrl).setTimeout(60000)
                        .setHeader("bolton", getString(R.string.colour))
                        .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        try {
                            Log.e("splash_url", "result : " + result);
                            JsonObject message = null;
                            try {
                                JsonArray splashes = result.getAsJsonArray("splashes");
                                // First splash that was not clicked yet, or that may be shown again
                                for (int i = 0; i < splashes.size(); i++) {
                                    String splashText = null;

                                    try {
                                        splashText = splashes.get(i).getAsJsonObject().get("message").getAsString();
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                    String unlimited = null;
                                    try {
                                        unlimited = splashes.get(i).getAsJsonObject().get("unlimited").getAsString();
                                    } catch (Exception e4) {
                                    }

                                    // messageSplash holds clicked messages joined as empty | msg1
                                    // | msg2 and is tested by substring, so a message that is a
                                    // substring of an earlier clicked one also counts as seen. A
                                    // missing message leaves splashText null; contains then
                                    // throws, and the catch falls back to result.splash.
                                    if (!(prefs.getString("messageSplash", "empty").contains(splashText)) || (unlimited != null && unlimited.equals("true"))) {
                                        message = splashes.get(i).getAsJsonObject();
                                        break;
                                    }
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                // A null result also lands here, and then this fallback throws
                                // too, which ends in the outermost catch with no dialog.
                                message = result.getAsJsonObject("splash");
                            }
                            try {
                                if (message != null) {
                                    // message, image, button and type are all required; a missing
                                    // one throws before the remote flags below are stored.
                                    splashMessage = message.get("message").getAsString();
                                    splashImage = message.get("image").getAsString();
                                    splashButton = message.get("button").getAsString();
                                    splashUnlimited = "0";
                                    splashType = message.get("type").getAsString();
                                    try {
                                        JSONObject resultJson = new JSONObject(result.toString());
                                        boolean enabled;
                                        // showAds defaults to false when absent and is forced
                                        // false once removeAdsPurchased is set; showAdThenOpen
                                        // reads it before showing an interstitial.
                                        if (resultJson.has("showAds")) {
                                            enabled = resultJson.getBoolean("showAds");
                                        } else {
                                            enabled = false;
                                        }
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showAds", enabled).apply();
                                        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("removeAdsPurchased", false)) {
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showAds", false).apply();
                                        }
                                        Log.d("remoteCon", "3 showads: " + enabled);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    try {
                                        JSONObject resultJson = new JSONObject(result.toString());
                                        boolean enabled;
                                        // showAssistant defaults to false when the key is absent.
                                        if (resultJson.has("showAssistant")) {
                                            enabled = resultJson.getBoolean("showAssistant");
                                        } else {
                                            enabled = false;
                                        }
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showAssistant", enabled).apply();
                                        Log.d("remoteCon", "3 showAssistant: " + enabled);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    try {
                                        JSONObject resultJson = new JSONObject(result.toString());
                                        boolean enabled;
                                        // Unlike the two flags above, showNewAndHot defaults to
                                        // true when absent; onCreate reads it to keep or drop the
                                        // community tab.
                                        if (resultJson.has("showNewAndHot")) {
                                            enabled = resultJson.getBoolean("showNewAndHot");
                                        } else {
                                            enabled = true;
                                        }
                                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("showNewAndHot", enabled).apply();
                                        Log.d("remoteCon", "3 showNewAndHot: " + enabled);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }


                            try {
                                // One web host prefix in the type is rewritten to the app link
                                // host so that handleDeepLink recognises it.
                                if (splashType.contains("http://thecookbk.com/")) {
                                    splashType = splashType.replace("http://thecookbk.com/", "nailartrstream.in/");

                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                // The literal text null counts as an empty type. The url and inapp
                                // types read their target field; if that field is missing, the
                                // exception returns from the callback and no dialog is built.
                                if (splashType != null && (!splashType.equals("null")) && (!splashType.isEmpty())) {
                                    if (splashType.toLowerCase().equals("url")) {
                                        splashLink = message.get("url").getAsString();
                                    } else if (splashType.toLowerCase().equals("inapp")) {
                                        splashFragment = message.get("fragment").getAsString();
                                    }
                                    try {
                                        // A missing unlimited field resets unlimitedAccess to
                                        // false instead of keeping a value from an earlier splash.
                                        unlimitedAccess = message.get("unlimited").getAsString();
                                    } catch (Exception e1) {
                                        unlimitedAccess = "false";
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                return;
                            }

                            try {
                                // The chosen message is checked against the clicked history again,
                                // because the fallback single-splash path skips the array check.
                                // With no message selected, splashMessage is empty and contains of
                                // an empty string is true, so nothing shows unless unlimitedAccess
                                // is true.
                                if (!prefs.getString("messageSplash", "empty").contains(splashMessage) || (unlimitedAccess != null && unlimitedAccess.equals("true"))) {
                                    shouldShowSplash = true;
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }


                            try {

                                if (shouldShowSplash) {
                                    splashDialog = new Dialog(MainActivity.this);
                                    try {
                                        // A transparent window background lets the layout's own
                                        // shape show instead of the default dialog frame.
                                        splashDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    splashDialog.setCancelable(true);
                                    try {
                                        splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    splashDialog.setContentView(R.layout.flash_dialog_new);

                                    ImageView flashButton = splashDialog.findViewById(R.id.flashButton);
                                    ImageView flashImage = splashDialog.findViewById(R.id.imageFlash);
                                    TextView textFlash = splashDialog.findViewById(R.id.textFlash);
                                    TextView buttonText = splashDialog.findViewById(R.id.buttonText);
                                    ImageView flashClose = splashDialog.findViewById(R.id.flashClose);
                                    textFlash.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));

                                    textFlash.setText(splashMessage);
                                    buttonText.setText(splashButton);

                                    try {
                                        buttonText.setTypeface(getRobotoTypeface(getApplicationContext()));
                                        textFlash.setTypeface(getRobotoTypeface(getApplicationContext()));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    try {
                                        flashImage.setClipToOutline(true);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    try {
                                        Log.e("splash_url", "resourse start image: " + splashImage);
                                        // Picasso loads asynchronously and the dialog is shown
                                        // only from onSuccess, so a failed image leaves the dialog
                                        // built but hidden.
                                        Picasso.get().load(splashImage).into(flashImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Log.e("splash_url", "resourse ready");
                                                    // For the four packages tested here, the dialog may
                                                    // be shown both by this test and by the else branch
                                                    // below when newHome is selected; calling show on a
                                                    // dialog already showing does not open a second one.
                                                    if ((getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || (getPackageName().equals("animedrawing.tutorial.stepbystep"))) && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) && !paused) {
                                                        splashDialog.show();
                                                    }
                                                    if (getPackageName().equals("baby.led.weaning.cookbook")) {
                                                        if ((bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.babyLed || navigationView.getMenu().findItem(R.id.newHome).isChecked() || navigationView.getMenu().findItem(R.id.babyLed).isChecked()) && !paused) {
                                                            splashDialog.show();
                                                        }
                                                    } else {
                                                        if ((bottomNav.getSelectedItemId() == R.id.newHome || navigationView.getMenu().findItem(R.id.newHome).isChecked()) && !paused) {
                                                            splashDialog.show();
                                                        }
                                                    }
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }

                                                try {
                                                    AppAssistant.logContentSelection("Splash dialog shown", splashMessage, "AppVersion: " + appUtils.versionName, false);
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }


                                            @Override
                                            public void onError(Exception e2) {
                                                Log.e("splash_url", "resourse failed");
                                            }
                                        });

                                        Log.e("splash_url", "resourse end after image ");


                                        flashClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    splashDialog.cancel();
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                try {
                                                    AppAssistant.logContentSelection("Splash dialog Cancelled", splashMessage, "AppVersion: " + appUtils.versionName, false);
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        });
                                        // Shared by the button and the image. display only closes.
                                        // url opens the link externally and, when it carries the
                                        // app link host, also routes it through handleDeepLink, so
                                        // both happen. inapp maps the custom scheme to the host
                                        // and routes it through handleDeepLink. Any other type
                                        // records the click but leaves the dialog open.
                                        View.OnClickListener clickListener = new View.OnClickListener() {
                                            public void onClick(View view) {
                                                try {
                                                    // Remember the clicked message so it is not shown again
                                                    String homemessages = prefs.getString("messageSplash", "empty");
                                                    homemessages = homemessages + " | " + splashMessage;
                                                    prefs.edit().putString("messageSplash", homemessages).apply();
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                try {
                                                    try {
                                                        AppAssistant.logContentSelection("Splash dialog clicked", splashMessage, "AppVersion: " + appUtils.versionName, false);
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    if (splashType != null && (!splashType.equals("null")) && (!splashType.isEmpty())) {
                                                        if (splashType.toLowerCase().equals("display")) {
                                                            try {
                                                                splashDialog.cancel();
                                                            } catch (Exception e1) {
                                                                e1.printStackTrace();
                                                            }
                                                        } else if (splashType.toLowerCase().equals("url")) {

                                                            if (splashLink != null) {
                                                                if (splashLink.contains("nailartrstream.in")) {
                                                                    handleDeepLink(splashLink, "", MainActivity.this);
                                                                }
                                                            }
                                                            if (splashLink != null && (!splashLink.isEmpty())) {
                                                                try {
                                                                    Intent browser = new Intent(Intent.ACTION_VIEW);
                                                                    browser.setData(Uri.parse(splashLink));
                                                                    startActivity(browser);
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }

                                                            splashDialog.cancel();
                                                        } else if (splashType.toLowerCase().equals("inapp")) {


                                                            if (splashFragment != null && (!splashFragment.isEmpty())) {
                                                                if (splashFragment.contains("instacam://app")) {
                                                                    splashFragment = splashFragment.replace("instacam://app", "nailartrstream.in");
                                                                }
                                                                if (splashFragment.contains("nailartrstream.in")) {
                                                                    handleDeepLink(splashFragment, "", MainActivity.this);
                                                                }

                                                                try {
                                                                    splashDialog.cancel();
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            } else {
                                                                try {
                                                                    splashDialog.cancel();
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }

                                                        }
                                                    }
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        };
                                        flashButton.setOnClickListener(clickListener);
                                        flashImage.setOnClickListener(clickListener);


                                    } catch (Exception e5) {
                                        Log.e("splash_url", "resourse error: " + e5.getMessage());
                                        e5.printStackTrace();
                                    }
                                }
                            } catch (Exception e4) {
                                Log.e("splash_url", "resourse error: " + e4.getMessage());
                                e4.printStackTrace();
                            }

                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }

                    }
                });
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }

    }

    /**
     * Creates a new Typeface from the asset on every call; nothing is cached.
     */
    public Typeface getRobotoTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }


    /**
     * Opens SecondMainActivity's article fragment with an id, empty for the article list, and the
     * push flag, posted 10 ms later. For non-premium users showInterstitialNext is true whenever
     * push is set, otherwise it follows interstitialCounter mod 3 as in openVideoList. The counter
     * advances for every user, and the open is logged with the id.
     */
    public void openArticle(String articleId, boolean push) {

        try {
            if (!AppAssistant.premium) {
                if (!push && interstitialCounter % 3 == 0) {
                    showInterstitialNext = false;
                } else {
                    try {
                        showInterstitialNext = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            interstitialCounter++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final Runnable r = new Runnable() {
                public void run() {
                    try {
                        Log.d("articlePageClick", "5");
                        Intent articleIntent = new Intent(MainActivity.this, SecondMainActivity.class);
                        articleIntent.putExtra("articlefragment", true);
                        articleIntent.putExtra("id", articleId);
                        articleIntent.putExtra("push", push);
                        MainActivity.this.startActivity(articleIntent);
                    } catch (Exception e) {
                        Log.d("articlePageClick", "7: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            };
            pendingRunnable = r;
            new Handler().postDelayed(r, 10);
        } catch (Exception e) {
            Log.d("articlePageClick", "6: " + e.getMessage());
            e.printStackTrace();
        }
        try {
            AppAssistant.logContentSelection("Article page opened", articleId, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible setter for the static flag that makes showAdThenOpen skip the interstitial.
     */
    static void setFirstAdShown(boolean shown) {
        firstAdShown = shown;
    }

    /**
     * Shows the loaded interstitial before a video list opens, or opens the list right away. The
     * ad runs only if one is loaded, firstAdShown is false, the server's showAds is true and none
     * of the five paid flags (purchase, two subscriptions, consumable, remove-ads) is set. With an
     * ad, FullScreenAdCallback receives the same four arguments; otherwise openVideoList is called
     * directly. A local prefs shadows the field, so this does not depend on onCreate having
     * assigned it.
     */
    public void showAdThenOpen(String code, String name, boolean tag, boolean param) {
        SharedPreferences prefs = getSharedPreferences(getPackageName(),
                MODE_PRIVATE);
        if (interstitialAd != null) {
            Log.d("showads", "mInterstitialAd not null");
        } else {
            Log.d("showads", "mInterstitialAd is null");
        }
        Log.d("showads", "firstTimeAdsShown: " + !firstAdShown);
        Log.d("showads", "showAds: " + prefs.getBoolean("showAds", false));
        if (interstitialAd != null && !firstAdShown && prefs.getBoolean("showAds", false) && !(prefs.getBoolean("purchased", false)) && !(prefs.getBoolean("monthlySubscribed", false)) && !(prefs.getBoolean("sixMonthSubscribed", false)) && !(prefs.getBoolean("ConsumablePremiumFullApp", false)) && !(prefs.getBoolean("removeAdsPurchased", false))) {
            Log.d("showads", "interstetial listeners ");
            interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(MainActivity.this,code,name,tag,param));
            interstitialAd.show(MainActivity.this);
        } else {
            Log.d("showads", "else case");
            openVideoList(code,name,tag,param);
        }
    }


    /**
     * Wraps the base context in the saved language before any resources load. That is why it reads
     * preferences from newBase itself rather than from prefs, which isn't assigned yet. An unset
     * languageset means en.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            SharedPreferences basePrefs = newBase.getSharedPreferences(newBase.getPackageName(), MODE_PRIVATE);
            String language = basePrefs.getString("languageset", "en");
            Locale newLocale = new Locale(language);
            super.attachBaseContext(LocaleWrapper.wrap(newBase, newLocale));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onCategorySelected(String categoryName, String categoryValue, Article article) {

    }

    /**
     * Router for app links. It first normalises the link: one web host prefix and the custom
     * scheme are rewritten to the app link host, and a URL-decoded catdisplayname value overrides
     * the title. The first matching path then wins, in this order: referralurl, share, category,
     * article, articles, fullAppConsumable, buypremium or premium, openurl, openurl2,
     * openurlexternally, review, feedback, goback. Anything else, and any link without the host,
     * goes to openUrl. A pattern split that doesn't yield two parts throws, and the catch only
     * logs it.
     */
    public void handleDeepLink(String rawLink, String title, Context context) {
        try {
            Log.d("shareitems", rawLink + " -url " + title);
            String link = rawLink;
            String pageTitle = title;
            if (link.contains("http://thecookbk.com/")) {
                link = rawLink.replace("http://thecookbk.com/", "nailartrstream.in/");
            }
            if (link.contains("nailartrstream://app")) {
                link = link.replace("nailartrstream://app", "nailartrstream.in");
            }
            try {
                if (link.contains("catdisplayname=")) {
                    // Everything after catdisplayname= is decoded, including any later parameters,
                    // so a=1&catdisplayname=Red%20Roses&x=2 gives Red Roses&x=2.
                    pageTitle = URLDecoder.decode(link.split("catdisplayname=")[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppAssistant.logContentSelection("Deeplink", link, AppAssistant.country, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (link.contains("nailartrstream.in")) {
                if (link.contains("nailartrstream.in/referralurl/")) {
                    // The target URL is the text after the first match of
                    // UrlPatterns.referralUrlPattern. It reopens this activity with fragment set
                    // to webview and an args bundle, and a #noparams marker in the URL sets params
                    // to false.
                    String mSplitString[] = UrlPatterns.referralUrlPattern.split(link);
                    if (mSplitString != null && mSplitString.length > 1) {

                        String toLoad = mSplitString[1];
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("fragment", "webview");

                        Bundle bundle = new Bundle();
                        bundle.putString("url", toLoad);
                        try {
                            bundle.putString("title", context.getString(R.string.referFriendsTitle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mSplitString[1].contains("#noparams")) {
                            bundle.putBoolean("params", false);
                        } else {
                            bundle.putBoolean("params", true);
                        }
                        bundle.putBoolean("referal", true);
                        if (pageTitle != null && (!pageTitle.isEmpty())) {
                            bundle.putString("title", pageTitle);
                        } else {
                            bundle.putString("title", AppAssistant.appTitle);
                        }
                        intent.putExtra("args", bundle);
                        context.startActivity(intent);

                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("nailartrstream.in/share/")) {
                    String mSplitString[] = UrlPatterns.sharePattern.split(link);
                    if (mSplitString != null && mSplitString.length > 1) {

                        // The remainder is key/text: a remainder like key/Hello there shares Hello
                        // there through shareToSocialApp under that key. A remainder without a
                        // slash gives a single part and nothing happens.
                        String[] shareParts = mSplitString[1].split("/");
                        if (shareParts != null && shareParts.length > 1) {
                            String shareTo = shareParts[0];
                            String sharedText = mSplitString[1].replace(shareTo + "/", "");
                            shareToSocialApp(context, shareTo, sharedText);
                        }
                    } else {
                        throw new Exception();
                    }

                } else if (link.contains("nailartrstream.in/category/")) {
                    String mSplitString[] = UrlPatterns.categoryPattern.split(link);
                    if (mSplitString != null && mSplitString.length > 1) {
                        String path = mSplitString[1];
                        // The category needs a following segment: a remainder of Rings/1 opens
                        // Rings with the tag flag false, while a plain Rings splits into one part
                        // and nothing opens.
                        String[] pathParts = path.split("/");
                        if (pathParts != null && pathParts.length > 1) {

                            String catname = pathParts[0];

                            showAdThenOpen(catname, catname, false, true);
                        }

                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("nailartrstream.in/article/")) {
                    String mSplitString[] = UrlPatterns.articlePattern.split(link);
                    if (mSplitString != null && mSplitString.length > 1) {
                        String path = mSplitString[1];
                        // As with category, the article id must be followed by another segment to
                        // open. push is false here, so the interstitial cadence from
                        // interstitialCounter applies.
                        String[] pathParts = path.split("/");
                        if (pathParts != null && pathParts.length > 1) {
                            openArticle(pathParts[0], false);
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("nailartrstream.in/articles")) {
                    try {
                        openArticle("", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (link.contains("nailartrstream.in/fullAppConsumable")) {
                    try {
                        // A failed launch shows a toast; the analytics event is logged either way.
                        ConsumablePurchase fullAppPremiumConsumable = new ConsumablePurchase(MainActivity.this, this);
                        fullAppPremiumConsumable.launchPurchase(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                    } catch (Exception e) {
                        Toast.makeText(this, "Try again later", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    try {
                        Bundle params_event = new Bundle();
                        params_event.putString("language", getSharedPreferences(
                                getPackageName(),
                                MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("fullAppConsumableDeeplinkSplash", params_event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (link.contains("nailartrstream.in/buypremium") || link.contains("nailartrstream.in/premium")) {
                    try {
                        openPremiumOnboarding(AppAssistant.premiumProductId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (link.contains("nailartrstream.in/openurl/")) {

                    // openurl and openurl2 build the same web-view request and differ only in the
                    // pattern used to split the link.
                    String mSplitString[] = UrlPatterns.openUrlPattern.split(link);
                    if (mSplitString != null && mSplitString.length > 1) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mSplitString[1]);
                        if (mSplitString[1].contains("#noparams")) {
                            bundle.putBoolean("params", false);
                        } else {
                            bundle.putBoolean("params", true);
                        }
                        if (pageTitle != null && (!pageTitle.isEmpty())) {
                            bundle.putString("title", pageTitle);
                        } else {
                            bundle.putString("title", AppAssistant.appTitle);
                        }
                        intent.putExtra("args", bundle);
                        context.startActivity(intent);
                    } else {
                        throw new Exception();
                    }

                } else if (link.contains("nailartrstream.in/openurl2/")) {
                    String mSplitString[] = UrlPatterns.openUrl2Pattern.split(link);
                    if (mSplitString != null && mSplitString.length > 1) {
                        Log.d("shareitems", " mSplitString: " + mSplitString[1]);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mSplitString[1]);
                        if (mSplitString[1].contains("#noparams")) {
                            bundle.putBoolean("params", false);
                        } else {
                            bundle.putBoolean("params", true);
                        }
                        if (pageTitle != null && (!pageTitle.isEmpty())) {
                            bundle.putString("title", pageTitle);
                        } else {
                            bundle.putString("title", AppAssistant.appTitle);
                        }
                        intent.putExtra("args", bundle);
                        context.startActivity(intent);
                    } else {
                        throw new Exception();
                    }

                } else if (link.contains("nailartrstream.in/openurlexternally/")) {
                    String mSplitString[] = UrlPatterns.openUrlExternallyPattern.split(link);
                    if (mSplitString != null && mSplitString.length > 1) {

                        // The remainder after the pattern is opened outside the app through
                        // openUrl.
                        openUrl(mSplitString[1], context);
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("nailartrstream.in/review")) {
                    try {
                        // The toast is shown first and the store intent after it; if no app
                        // handles the market URI, the start fails silently after the toast.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(context, context.getString(R.string.review_on_play), Toast.LENGTH_LONG).show();
                        try {
                            context.startActivity(myAppLinkToMarket);
                        } catch (Exception e2) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (link.contains("nailartrstream.in/feedback")) {
                    // Feedback opens the web view with an empty URL, the feedback flag and a fixed
                    // title.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle b = new Bundle();
                    b.putBoolean("feedback", true);
                    b.putString("url", "");
                    b.putString("title", "Feedback");
                    intent.putExtra("args", b);
                    context.startActivity(intent);
                } else if (link.contains("nailartrstream.in/goback")) {
                    // Works only when context is an Activity; otherwise the cast fails and the
                    // error is logged.
                    try {
                        ((Activity) context).onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    openUrl(link, context);
                }
            } else {
                openUrl(link, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
