/*
 * Hosts the streak screen: it inflates the activity layout and puts a new StreakFragment into its
 * container.
 */
package com.ixnonor.crafts.fragment.streak;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import streak.StreakFragment;
import learn.knitting.Crochet.step.R;

public final class StreakActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streak);
        StreakFragment streakFragment = new StreakFragment();
        // This runs on every onCreate, so after the activity is recreated, any fragment restored
        // in the container is replaced by a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_streak, streakFragment).commit();

    }
}
