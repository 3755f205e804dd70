/*
 * Hosts the Favorite fragment: it sets the activity layout and places a new Favorite into its
 * container each time the activity is created.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import learn.knitting.Crochet.step.R;

public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        Favorite fragment = new Favorite();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_favs, fragment).commit();
    }
}
