/*
 * Hosts a single CommunityFragment: it sets the activity layout and swaps a new fragment into its
 * container each time the activity is created.
 */
package com.ixnonor.crafts.fragment.community;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import learn.knitting.Crochet.step.R;

public class CommunityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        CommunityFragment fragment = new CommunityFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_community, fragment).commit();
    }
}
