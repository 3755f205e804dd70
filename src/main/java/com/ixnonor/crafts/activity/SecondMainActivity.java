/*
 * Hosts one fragment, picked by the Intent's boolean extras: "searchFragment" gives
 * SearchFragment, "articlefragment" gives ArticleSlidingFragment with all the Intent's extras as
 * its arguments. Any other Intent leaves the container empty. It also builds an AppAssistant from
 * the application's tracker and Firebase Analytics.
 */
package com.ixnonor.crafts.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.assistant.AppAssistant;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.fragment.ArticleSlidingFragment;
import com.ixnonor.crafts.fragment.SearchFragment;

import learn.knitting.Crochet.step.R;

/**
 * Second host screen: the boolean extra picks the screen it shows (search, or the article pager
 * with the Intent's extras as its arguments).
 */
public class SecondMainActivity extends AppCompatActivity {

    /**
     * Stays null if construction throws, so code reading it must check.
     */
    public AppAssistant appAssistant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_main);

        try {
            // The cast requires the application class to be AnalyticsApplication; a failure here
            // is caught and leaves appAssistant null.
            appAssistant = new AppAssistant(this, ((AnalyticsApplication) getApplication()).getDefaultTracker(), FirebaseAnalytics.getInstance(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Fragment fragment = null;
        // Search is checked first, so if both flags are set the search screen wins.
        if (getIntent().getBooleanExtra("searchFragment", false)) {
            fragment = new SearchFragment();
        } else if (getIntent().getBooleanExtra("articlefragment", false)) {
            fragment = new ArticleSlidingFragment();
            fragment.setArguments(getIntent().getExtras());
        }
        // On recreation the fragment manager restores the earlier fragment itself; replacing it
        // again would throw away its state.
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.second_main_container, fragment).commit();
        }
    }
}
