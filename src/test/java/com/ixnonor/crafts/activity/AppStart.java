/*
 * launch replays process start and the hand-off from the splash screen to the main screen.
 * describe turns the visible navigation bar and the home WebView into text, and start prints that
 * text together with the tags of every WorkManager job. AppStartTest reuses launch, so its order
 * matters. The server and providers come before any activity, because InitializationProvider runs
 * the androidx.startup initializers, the usual way WorkManager gets set up.
 */
package com.ixnonor.crafts.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.knitting.Crochet.step.R;
import testsupport.AppTestSupport;

/**
 * The app's start under Robolectric, its host here: the merged manifest's providers are created, as Android
 * does when the process starts, and the launcher SplashScreen goes on to MainActivity, with the
 * content-server stand-in running. The main screen, the splash message and the reminders are printed. Run with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts SplashScreen with the given intent and returns the MainActivity it goes on to. */
    static MainActivity launch(Intent launcherIntent) {
        // Started before anything else, so activities that contact the content server find it
        // running.
        AppTestSupport.startServer();
        // The merged manifest's providers that work at process start (its FileProvider serves files only when asked)
        String pkg = AppTestSupport.context().getPackageName();
        // The authorities are the package name plus the suffix the merged manifest gives each
        // provider, so lookups by authority resolve to these instances.
        Robolectric.setupContentProvider(PicassoProvider.class, pkg + ".com.squareup.picasso");
        Robolectric.setupContentProvider(InitializationProvider.class, pkg + ".androidx-startup");
        Robolectric.buildActivity(SplashScreen.class, launcherIntent).setup();
        // MainActivity receives exactly the intent SplashScreen built, with whatever extras it
        // passed on.
        Intent next = AppTestSupport.nextStartedActivity();
        // setup() runs create, start and resume. The idle() call after it drains the queued
        // main-looper work, so page loads and posted tasks have finished before the caller
        // inspects anything.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.idle();
        return main;
    }

    static String describe(MainActivity main) {
        StringBuilder out = new StringBuilder();
        // There are four bar variants, and only the visible ones are printed, so the output shows
        // which variant the start chose.
        int[] bars = {R.id.nav_view_premium, R.id.nav_view_baby, R.id.nav_view_keto, R.id.nav_view_athul};
        for (int id : bars) {
            BottomNavigationView bar = main.findViewById(id);
            if (bar.getVisibility() == View.VISIBLE) {
                out.append("bar: ").append(main.getResources().getResourceEntryName(id)).append("\ntabs:");
                Menu menu = bar.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    out.append(' ').append(menu.getItem(i).getTitle());
                }
                // The title of the selected item, looked up by the bar's selected id.
                out.append("\nselected tab: ").append(bar.getMenu().findItem(bar.getSelectedItemId()).getTitle());
            }
        }
        WebView home = main.findViewById(R.id.newHome_webView);
        // The shadow records the last URL the WebView was asked to load; "none" means the layout
        // has no home WebView.
        out.append("\nhome page: ").append(home == null ? "none" : shadowOf(home).getLastLoadedUrl());
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = launch(launcher);
        System.out.println("== main screen ==\n" + describe(main));
        System.out.println("splash message: " + AppTestSupport.text(AppTestSupport.splashMessage(), R.id.textFlash));
        List<String> reminders = new ArrayList<>();
        // Querying every state also lists jobs that have already finished or been cancelled. get()
        // waits for the query to complete.
        for (WorkInfo work : WorkManager.getInstance(main).getWorkInfos(WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.values())).build()).get()) {
            // One entry per job, with its tags joined by spaces.
            reminders.add(String.join(" ", work.getTags()));
        }
        System.out.println("reminders enqueued: " + reminders);
    }
}
