/*
 * Hosts the settings screen: it sets its layout, then places a new SettingsFragment into the
 * layout's settings container with one committed replace transaction.
 */
package com.ixnonor.crafts.fragment.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import learn.knitting.Crochet.step.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SettingsFragment fragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_settings,fragment).commit();
    }
}
