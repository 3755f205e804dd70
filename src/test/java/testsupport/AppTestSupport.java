/*
 * Sets up a Robolectric test process for the app and drives it from tests. It covers the app's
 * preferences, the local content server, WorkManager with work run inline, starting MainActivity
 * with or without its splash message, and tapping its tabs and links. Most helpers end by idling
 * the main looper, so work posted during the call has run before the test reads the screen. That
 * posted work includes the billing callbacks from BillingClient. waitUntil is the common loop for
 * answers that other threads deliver: it idles the looper, checks a condition and sleeps until a
 * 20-second wall-clock deadline.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.billingclient.api.BillingClient;
import com.ixnonor.crafts.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import learn.knitting.Crochet.step.R;

/**
 * What the tests share: the app's preferences, the server stand-in, WorkManager set up as its
 * start-up initializer would, and waiting for answers that arrive from background threads.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // Reads the preferences file named after the package name in private mode, so a test sees
        // and seeds the values stored under that name.
        return context().getSharedPreferences(context().getPackageName(), Context.MODE_PRIVATE);
    }

    /** Starts the content-server stand-in (once per test JVM). */
    public static void startServer() {
        contentserver.ContentServer.start();
    }

    /** Sets up WorkManager for this process, with work running synchronously. */
    public static void initWorkManager() {
        // The process name and the default process name are the same value, so WorkManager treats
        // the test process as its default process.
        ShadowApplication.setProcessName(context().getPackageName());
        // Both executors are SynchronousExecutor, so enqueued work runs on the calling thread and
        // has finished when the enqueue call returns.
        Configuration config = new Configuration.Builder()
                .setDefaultProcessName(context().getPackageName())
                .setExecutor(new SynchronousExecutor())
                .setTaskExecutor(new SynchronousExecutor())
                .build();
        // setDelegate replaces the instance that WorkManager hands out, so app code that asks for
        // WorkManager gets this synchronous one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /** Starts MainActivity as SplashScreen does, the splash message included. */
    public static MainActivity startMain() {
        // The server and WorkManager must be ready before setup(), because setup() runs onCreate
        // through onResume and the activity may use both there.
        startServer();
        initWorkManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Runs what the lifecycle calls posted to the main looper, so the returned activity has
        // finished its first round of work.
        idle();
        return main;
    }

    /** Taps a tab of MainActivity's visible bottom bar. */
    public static void openTab(MainActivity main, int itemId) {
        // Each of the four bars is checked and only visible ones get the click; if the visible bar
        // has no item with itemId, findViewById returns null and the click throws.
        for (int bar : new int[] {R.id.nav_view_premium, R.id.nav_view_keto, R.id.nav_view_baby, R.id.nav_view_athul}) {
            View barView = main.findViewById(bar);
            if (barView.getVisibility() == View.VISIBLE) {
                barView.findViewById(itemId).performClick();
            }
        }
        idle();
    }

    /** A data file of the content-server stand-in (what it answers from). */
    public static String serverData(String path) {
        try {
            // The path is relative to the working directory, so tests must run from the project
            // root; a read failure becomes an AssertionError and fails the test.
            return new String(Files.readAllBytes(Paths.get("stubs/server/data", path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a TextView inside a view. */
    public static String text(View view, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a TextView on an activity's screen. */
    public static String text(Activity activity, int id) {
        // The decor view is the root of the whole window, so ids in the content view and the
        // action bar are both found.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Keeps only this activity's AppCompat delegate, so that a night-mode switch recreates no activity left by earlier tests. */
    @SuppressWarnings("unchecked")
    public static void onlyDelegateOf(AppCompatActivity activity) throws ReflectiveOperationException {
        // AppCompatDelegate keeps weak references to live delegates in this static collection;
        // removeIf keeps only the one pointing at this activity's delegate, and cleared references
        // go too because their get() gives null.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<WeakReference<AppCompatDelegate>>) delegates.get(null)).removeIf(ref -> ref.get() != activity.getDelegate());
    }

    /** Resets what a test may have given the billing stand-in. */
    public static void noPurchases() {
        BillingClient.setTestPurchases(null);
    }

    /** Takes the device off the network (false) or back onto it (true). */
    public static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; online reports a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void idle() {
        // Runs every task already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers from the network arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time: background threads keep working while this thread
        // sleeps 10 ms between passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            // The condition is checked before the deadline, so a condition that first holds on the
            // last pass still returns rather than timing out.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the splash message dialog that MainActivity shows and returns its view. */
    public static View splashMessage() {
        View[] shown = new View[1];
        waitUntil(() -> {
            // Picasso hands loaded images to the main thread in batches 200 ms apart (on the test clock)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A dialog counts as the splash message when it is showing and contains a textFlash
            // view; if several match, the last one in the list is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.textFlash) != null) {
                    shown[0] = d.getWindow().getDecorView();
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The next activity the app started, waiting for it when a background thread starts it. */
    public static Intent nextStartedActivity() {
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // call yields a later start; the assignment inside the lambda keeps the one that ended the
        // wait.
        waitUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The next activity started so far, or null. */
    public static Intent started() {
        // This also removes the returned intent from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts MainActivity as SplashScreen does; no splash message (it comes at a random moment), notifications allowed. */
    public static ActivityController<MainActivity> startMain(Intent intent) {
        startServer();
        initWorkManager();
        try {
            // setBoolean(null, ...) needs splashShown to be a static field; setting it before the
            // activity is built keeps the splash message from appearing.
            Field shown = MainActivity.class.getDeclaredField("splashShown");
            shown.setAccessible(true);
            shown.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Granted before setup(), so a permission check made during onCreate already sees
        // notifications allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Returns the controller rather than the activity, so a test can drive later lifecycle
        // steps such as pause or destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main;
    }

    /** Starts MainActivity until its random draw shows the given bar; drops what the tries started. */
    public static ActivityController<MainActivity> startMainWithBar(int barId) {
        // Up to 40 fresh activities are built; the ones that drew another bar are never destroyed.
        for (int i = 0; i < 40; i++) {
            ActivityController<MainActivity> main = startMain(new Intent());
            if (main.get().findViewById(barId).getVisibility() == View.VISIBLE) {
                // Each started() call removes one intent, so this empty loop drains every activity
                // the tries started and ends at the first null.
                while (started() != null) {
                }
                return main;
            }
        }
        throw new AssertionError("the bar was never drawn");
    }

    /** Offers a link to the WebViewClient set on the WebView, as a tap on the page does. */
    public static boolean tapLink(WebView webView, String url) {
        // Every method of this proxy returns the Uri, so only getUrl() gives a usable answer; a
        // method with another return type fails with ClassCastException.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // Returns the client's own answer; true means the client handled the link instead of the
        // WebView loading it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }
}
