/*
 * Checks how MainActivity turns the fake billing store's purchases into prefs (premiumapp,
 * purchased, monthlyPrice and the consumable's date) and AppAssistant statics, and which dialogs
 * and activity starts follow. Every test starts from prepare(), which clears fake purchases and
 * resets the statics that outlive a start; MainActivityAdsTest calls the same helpers. Starts are
 * read from a queue that started() drains, so clearStarts() or an earlier started() call marks
 * where startedOf() begins looking. Purchase updates are fed in by calling onPurchasesUpdated
 * directly with an OK result built through reflection. Dialogs are found through Robolectric's
 * shadow records of every dialog shown in the test.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.startMain;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import app.assistant.AppAssistant;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/** Purchase state at start, the premium dialog with its 7-day consumable, and the one-time offer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPurchasesTest {

    /**
     * The same SharedPreferences the app reads; tests write flags here before a start to choose
     * its branch.
     */
    private final SharedPreferences prefs = AppTestSupport.prefs();

    /** Resets the purchases and the app's statics that outlive a test. */
    static void prepare() throws Exception {
        AppTestSupport.noPurchases();
        resetStatics();
    }

    /** The ad is loaded again by the next start. */
    static void resetStatics() throws Exception {
        // Reset to true so the one-time offer is allowed again, as at the first start of a
        // process.
        MainActivity.oneTimeOfferPending = true;
        MainActivity.setFirstAdShown(false);
        // The field is private and static, so it is reached by reflection and set with a null
        // target; left true, the next start would not load an interstitial.
        Field loaded = MainActivity.class.getDeclaredField("interstitialAdLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        AppAssistant.premium = false;
        AppAssistant.monthlyPrice = "0";
        // The product id is put back to the value a start begins from; the lifetime test relies on
        // a start setting it to the product it then buys.
        AppAssistant.premiumProductId = "rstream_premium__iap";
    }

    /** The started activities of the given class since the last call (every start is taken off the queue). */
    static List<Intent> started(Class<?> activity) {
        List<Intent> found = new ArrayList<>();
        // Polls until the queue returns null, so starts of every other class are thrown away as
        // well; a second call returns only starts made after the first.
        for (Intent next; (next = AppTestSupport.started()) != null; ) {
            // Intents without a component (implicit starts) are skipped instead of throwing.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                found.add(next);
            }
        }
        return found;
    }

    static void clearStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static Intent startedOf(Class<?> activity) {
        List<Intent> found = started(activity);
        // The first matching start, or null when none was made; callers use null to assert that
        // nothing was opened.
        return found.isEmpty() ? null : found.get(0);
    }

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    @After
    public void tearDown() {
        AppTestSupport.noPurchases();
        // Applying follow-system resets any screen a test switched to night; the next call then
        // leaves the process-wide default unset for the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // the screens back to day
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** The OK result the store sends with a purchase update (its constructor is not public). */
    private static BillingResult okResult() throws Exception {
        // Takes the (int, String) constructor; code 0 with an empty message is passed as the OK
        // result the purchase listener checks.
        Constructor<BillingResult> c = BillingResult.class.getDeclaredConstructor(int.class, String.class);
        c.setAccessible(true);
        return c.newInstance(0, "");
    }

    @Test
    public void unpaidStartChangesNothingAndLearnsThePremiumPrice() {
        startMain(new Intent());

        // The default is the opposite of the expected value, so the check also proves the key was
        // written.
        assertFalse(prefs.getBoolean("premiumapp", true));
        assertFalse(AppAssistant.premium);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The price comes from the fake store's product details, which are queried on an unpaid
        // start.
        assertEquals("$9.99", prefs.getString("monthlyPrice", ""));
    }

    @Test
    public void ownedPremiumAtStartSetsPremiumAndWelcomesBackOnceWithARestart() {
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("rstream_premium__iap_ios3", 1, true, "p1")));
        MainActivity main = startMain(new Intent()).get();

        assertTrue(prefs.getBoolean("premiumapp", false));
        assertTrue(prefs.getBoolean("purchased", false));
        assertTrue(AppAssistant.premium);
        // Exactly one dialog, the welcome-back one, was shown by this start.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.welcome_premium_back), shadowOf(welcome).getTitle().toString());
        clearStarts();
        // OK on the welcome dialog restarts through SplashScreen with target "none" and finishes
        // MainActivity.
        assertEquals("none", ok(welcome, SplashScreen.class).getStringExtra("target"));
        assertTrue(main.isFinishing());

        // The static is cleared, but the purchase is still owned; the count staying at 1 shows
        // that the second start does not welcome back again.
        AppAssistant.premium = false;
        startMain(new Intent());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ownedAssistantAloneIsNotPremiumAndItsOfferUnlocksTheAssistant() {
        // Makes the assistant image the entry point for the assistant offer.
        prefs.edit().putBoolean("showAssistant", true).apply();
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("premium_assistant_iap", 1, true, "a1")));
        MainActivity main = startMain(new Intent()).get();
        assertFalse(prefs.getBoolean("premiumapp", true));
        assertFalse(AppAssistant.premium);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        clearStarts();
        main.findViewById(R.id.assistantImageView).performClick();
        // The onboarding screen is built from the intent the click started, so it gets the same
        // extras the app sent.
        Robolectric.buildActivity(OnBoardingMainActivity.class, startedOf(OnBoardingMainActivity.class)).setup();
        AppTestSupport.idle();
        assertTrue(prefs.getBoolean("assistantNewPremium", false));
        // The assistant purchase sets its own flag but leaves purchased false, so it does not
        // count as premium.
        assertFalse(prefs.getBoolean("purchased", false));
    }

    @Test
    public void lifetimeBoughtOnTheOfferRestartsAndEndsTheOffersTheAdAndTheThemeLock() throws Exception {
        prefs.edit().putBoolean("showAds", true).putString("monthlyPrice", "$9.99").apply();
        // The first start sets AppAssistant.premiumProductId, and the purchase below is made for
        // that id.
        startMain(new Intent()); // learns the lifetime product
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(AppAssistant.premiumProductId, 1, false, "l1")));
        OnBoardingMainActivity offer = Robolectric.buildActivity(OnBoardingMainActivity.class).setup().get();
        clearStarts();
        offer.findViewById(R.id.onboardingBuy).performClick();
        AppTestSupport.idle();
        // The purchase finishes the offer and queues a restart through SplashScreen, which is
        // started below.
        assertTrue(offer.isFinishing());
        Intent restart = startedOf(SplashScreen.class);

        // a start that brings an unpaid user the 7-day dialog and the offer, with the ad loading again
        prefs.edit().putInt("total_appload", 2).putInt("appOpenedtime", 3).apply();
        // Statics are reset as for a fresh process, so only the stored purchase can stop the
        // dialogs, the offer and the ad.
        resetStatics();
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity main = AppStart.launch(restart);
        assertTrue(AppAssistant.premium);
        // No dialog and no offer activity appeared, although the prefs above are set for them.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(startedOf(OnBoardingMainActivity.class));
        main.showAdThenOpen("Blankets", "Blankets", false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the delay the list opened with no ad and no offer in between.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("Blankets", startedOf(SecondMainActivity.class).getStringExtra("name"));

        AppTestSupport.openTab(main, R.id.settingsFragment2);
        AppTestSupport.onlyDelegateOf(main);
        main.findViewById(R.id.darkTheme).performClick();
        // The dark theme is stored and no dialog opened, so the theme is no longer locked behind a
        // purchase.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.getInt("themeOfApp", 0));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachPurchaseUpdateShowsItsDialog() throws Exception {
        MainActivity main = startMain(new Intent()).get();
        Purchase pending = new Purchase("rstream_premium__iap_ios3", 2, false, "p0");
        Purchase article = new Purchase("articles_premium_iap", 1, true, "a1");
        Purchase premium = new Purchase("rstream_premium__iap_ios3", 1, false, "p1");
        Purchase fullApp = new Purchase("unlockappfull_7_iap_ios4", 1, true, "f1");
        // The fake store holds the premium purchase while each update is fed in.
        BillingClient.setTestPurchases(Collections.singletonList(premium));
        clearStarts();

        AlertDialog dialog = update(main, pending);
        // The purchase built with 2 as its second value gets the pending dialog, and premium stays
        // off.
        assertEquals("Sorry, Your purchase is still pending", shadowOf(dialog).getTitle().toString());
        assertFalse(prefs.getBoolean("premiumapp", false));

        dialog = update(main, article);
        assertEquals(main.getString(R.string.all_articles_unlocked), shadowOf(dialog).getMessage().toString());
        assertFalse(prefs.getBoolean("premiumapp", false));
        // An article purchase unlocks articles only; its OK restarts through SplashScreen with a
        // link extra pointing at the article page.
        assertEquals("nailartrstream.in/PageArticle", ok(dialog, SplashScreen.class).getStringExtra("link"));

        dialog = update(main, premium);
        assertEquals(main.getString(R.string.welcome_premium), shadowOf(dialog).getTitle().toString());
        assertTrue(prefs.getBoolean("premiumapp", false));
        // Handling the update acknowledges the premium purchase.
        assertTrue(premium.isAcknowledged());
        assertEquals("none", ok(dialog, MainActivity.class).getStringExtra("target"));

        // Premium is cleared first so that the full-app purchase's own effect can be seen.
        prefs.edit().putBoolean("premiumapp", false).apply();
        dialog = update(main, fullApp);
        assertEquals(main.getString(R.string.welcome_premium_message), shadowOf(dialog).getMessage().toString());
        assertTrue(prefs.getBoolean("premiumapp", false));
        assertNotNull(ok(dialog, OnBoardingMainActivity.class));
    }

    /** Presses the dialog's positive button and returns the activity of the given class it started. */
    private static Intent ok(AlertDialog dialog, Class<?> activity) {
        // performClick on the positive button runs the dialog's listener; idling lets any start it
        // posts reach the queue.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        return startedOf(activity);
    }

    private AlertDialog update(MainActivity main, Purchase purchase) throws Exception {
        // Calls the listener directly, as the store would after a purchase flow.
        main.onPurchasesUpdated(okResult(), Collections.singletonList(purchase));
        AppTestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing()); // a new one: each earlier dialog was closed or is checked by title
        return dialog;
    }

    @Test
    public void premiumDialogOnEveryThirdLaunchWhenThePriceIsKnown() {
        // 2 loads before means this is the third launch, so the dialog shows; 3 is the fourth and
        // shows nothing.
        assertTrue(premiumDialogOnStart(2, "$9.99", false));
        assertFalse(premiumDialogOnStart(3, "$9.99", false));
        // 5 and 8 are, like 2, loads just before a launch count that is a multiple of three, so
        // the unknown price "0" and the purchased flag are what stop the dialog.
        assertFalse(premiumDialogOnStart(5, "0", false));
        assertFalse(premiumDialogOnStart(8, "$9.99", true));
    }

    private boolean premiumDialogOnStart(int loadsBefore, String price, boolean purchased) {
        prefs.edit().putInt("total_appload", loadsBefore).putString("monthlyPrice", price).putBoolean("purchased", purchased).apply();
        int shown = ShadowDialog.getShownDialogs().size();
        startMain(new Intent());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Only dialogs newer than this start are checked, and the premium dialog is recognised by
        // its premiumcardview.
        return dialogs.size() > shown && dialogs.get(dialogs.size() - 1).findViewById(R.id.premiumcardview) != null;
    }

    @Test
    public void fullAppConsumableLinkShowsTheDialogAndACardBuysTheSevenDayUnlock() {
        prefs.edit().putString("monthlyPrice", "$9.99").apply();
        Intent link = new Intent().putExtra("link", "https://nailartrstream.in/fullAppConsumable");
        startMain(link);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no purchase in the fake store, the main card closes the dialog and stores no
        // purchase date.
        dialog.findViewById(R.id.maincardview).performClick();
        AppTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals("", prefs.getString("fullAppConsumablePurchaseDate", ""));

        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("unlockappfull_7_iap_ios4", 1, false, "c1")));
        startMain(link);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.premiumcardview).performClick();
        AppTestSupport.idle();
        String date = prefs.getString("fullAppConsumablePurchaseDate", "");
        // The stored date has the yyyy-MM-dd HH:mm:ss form that the seven-day check parses.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(prefs.getBoolean("ConsumablePremiumFullApp", false));
    }

    @Test
    public void consumablePremiumLastsSevenDaysFromItsPurchaseDate() {
        // Dates are written in the same pattern and default locale as the app's stored purchase
        // date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long day = TimeUnit.DAYS.toMillis(1);
        // Six days ago is inside the seven days, so the start grants premium.
        prefs.edit().putString("fullAppConsumablePurchaseDate", format.format(new Date(System.currentTimeMillis() - 6 * day))).apply();
        startMain(new Intent());
        assertTrue(prefs.getBoolean("premiumapp", false));
        assertTrue(AppAssistant.premium);

        // Eight days ago is past the seven days, so the start clears premiumapp, the consumable
        // flag and the static.
        prefs.edit().putString("fullAppConsumablePurchaseDate", format.format(new Date(System.currentTimeMillis() - 8 * day))).apply();
        startMain(new Intent());
        assertFalse(prefs.getBoolean("premiumapp", true));
        assertFalse(prefs.getBoolean("ConsumablePremiumFullApp", true));
        assertFalse(AppAssistant.premium);
    }

    @Test
    public void oneTimeOfferOpensOnLaunchesOneTwoAndFiveOnlineForUnpaidUsers() {
        prefs.edit().putBoolean("introductoryshow", true).apply();
        // 0 launches before means launch one; the offer gets the package extra and the
        // notification extra is passed on from the launch intent.
        Intent offer = oneTimeOfferOnLaunch(0, new Intent().putExtra("fromOneTimeNotifiacation", true));
        assertEquals("keto.weightloss.diet.plan", offer.getStringExtra("packageId"));
        assertTrue(offer.getBooleanExtra("fromOneTimeNotifiacation", false));
        assertNull(oneTimeOfferOnLaunch(2, new Intent()));
        // 2 before (launch three) opens nothing, and 4 before (launch five) opens the offer again.
        assertNotNull(oneTimeOfferOnLaunch(4, new Intent()));

        prefs.edit().putBoolean("purchased", true).apply();
        assertNull(oneTimeOfferOnLaunch(0, new Intent()));
        prefs.edit().putBoolean("purchased", false).apply();
        ConnectivityManager connectivity = (ConnectivityManager) AppTestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offer is not opened even on launch one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(oneTimeOfferOnLaunch(0, new Intent()));
    }

    private Intent oneTimeOfferOnLaunch(int launchesBefore, Intent intent) {
        // Set before every start, so each start here is decided only by the launch count, the
        // purchased flag and the network.
        MainActivity.oneTimeOfferPending = true;
        prefs.edit().putInt("appOpenedtime", launchesBefore).apply();
        clearStarts();
        startMain(intent);
        return startedOf(PremiumOneTime.class);
    }

    @Test
    public void closingTheOneTimeOfferSetsTheDailyReminderOnlyWithoutNotificationPermission() {
        prefs.edit().putBoolean("introductoryshow", true).apply();
        MainActivity main = startMain(new Intent()).get();
        Intent offer = startedOf(PremiumOneTime.class);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);

        // With the notification permission granted, closing the offer sets no alarm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        closeOffer(offer);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        closeOffer(offer);
        // Once the permission is denied, closing sets a wake-up alarm that repeats daily and
        // broadcasts to the sendNotification receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(sendNotification.class.getName(), fired.getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
    }

    private static void closeOffer(Intent offer) {
        // The screen is built from the intent MainActivity started, so it sees the same extras as
        // in the app.
        PremiumOneTime screen = Robolectric.buildActivity(PremiumOneTime.class, offer).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(3).performClick(); // the offer's Close button
        AppTestSupport.idle();
    }
}
