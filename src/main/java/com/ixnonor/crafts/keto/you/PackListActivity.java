/*
 * Shows one pack passed in through the launching intent: its title and image go into a collapsing
 * toolbar, and its items fill a vertical list through PackAdapter. A start button is hidden as
 * soon as it is found, but it keeps a listener that saves a preference, vibrates briefly and may
 * open onboarding. The pack and a premium string from the intent are held in fields so the
 * listener can read them later. Most steps sit in try blocks that only print the stack trace, so a
 * failure in one step leaves the rest of the screen running.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import learn.knitting.Crochet.step.R;
import packs.Pack;
import adapters.PackAdapter;

public class PackListActivity extends AppCompatActivity {

    /**
     * premiumFlag starts as "true", but onCreate overwrites it with the itemPremium extra, which
     * is null when that extra is absent.
     */
    String premiumFlag = "true",lastText = "";
    SharedPreferences preferences;
    Pack pack;
    int dateClicked = 0;
    CollapsingToolbarLayout toolbarLayout;
    ImageView toolbarBackground;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details);


        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The pack arrives as a Serializable extra under "pack_extra"; a missing extra leaves the
        // field null.
        pack = (Pack) getIntent().getSerializableExtra("pack_extra");
        premiumFlag = getIntent().getStringExtra("itemPremium");

        View startButton = findViewById(R.id.startButton);
        toolbarLayout = findViewById(R.id.collapsing_toolbar);
        toolbarBackground = findViewById(R.id.collapsing_toolbar_bg);

        try{
            toolbarLayout.setTitle(pack.getTitle());
            toolbarLayout.setExpandedTitleTypeface(ResourcesCompat.getFont( this, R.font.roboto_regular));
            toolbarLayout.setCollapsedTitleTypeface( ResourcesCompat.getFont( this, R.font.roboto_regular));

        }catch(Exception e){
            e.printStackTrace();
        }


        try
        {
            // With a URL, Glide loads the image asynchronously and shows the default tile until it
            // arrives; without a URL, the tile is set directly.
            if (pack.getImageUrl() != null) {

                Glide.with(PackListActivity.this)
                        .load(pack.getImageUrl())
                        .placeholder(R.drawable.tile_default_diet)
                        .into(toolbarBackground);
            } else {
                toolbarBackground.setImageResource(R.drawable.tile_default_diet);
            }
        }catch(Exception ex){ex.printStackTrace();}

        // The listener below is still attached, so it only fires if something makes the button
        // visible again.
        startButton.setVisibility(View.GONE);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The value is saved under "dateClicked" in the preferences file named after
                    // the package; apply writes it in the background.
                    preferences.edit().putInt("dateClicked", dateClicked).apply();
                }catch (Exception e){e.printStackTrace();}

                try {
                    Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                    // API 26 and later take a VibrationEffect, while older versions use the plain
                    // duration overload; both vibrate for 35 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (vibe != null)
                            vibe.vibrate(VibrationEffect.createOneShot(35,VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                    else {
                        if (vibe != null) vibe.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Onboarding opens only when the item list is non-empty and the premium value
                    // is exactly "true"; a null flag throws here, and the outer catch swallows the
                    // exception.
                    if ( pack.getItems().size()>0 && premiumFlag.equals("true")) {
                        try {
                            Intent onBoardingIntent = new Intent(PackListActivity.this, OnBoardingMainActivity.class);
                            onBoardingIntent.putExtra("fromCardView", "fromCardView");
                            startActivity(onBoardingIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){e.printStackTrace();}

            }
        });


        recyclerView = findViewById(R.id.exercisesRecyclerView);
        // Keeps up to 20 views that have scrolled off screen, so they can be reused without
        // rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        PackAdapter packAdapter = new PackAdapter(this, pack.getItems());
        recyclerView.setAdapter(packAdapter);
    }
}
