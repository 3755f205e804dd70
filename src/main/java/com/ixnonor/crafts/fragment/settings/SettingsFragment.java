/*
 * Builds the settings screen from an inflated layout. onCreateView reads the app's private
 * preferences once, works out the premium and notification flags, fills in the version label,
 * fonts and status texts, and then attaches a click listener to every card. The listeners share
 * those preferences and the cached status views, so toggling notifications or the theme writes the
 * preference and updates its label in place. Other cards start activities for premium onboarding,
 * preference changes, language choice, favorites, privacy, terms, category requests, sharing,
 * rating and the store's developer page, and three of them log an analytics event tagged with the
 * stored language. Most steps sit in their own try block that prints and swallows exceptions, so a
 * failure in one section leaves the others set up.
 */
package com.ixnonor.crafts.fragment.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import learn.knitting.Crochet.step.R;

public class SettingsFragment extends Fragment {

    /**
     * Inflated layout; every view lookup in onCreateView goes through it, and it is the view
     * returned to the fragment manager.
     */
    View rootView;
    /**
     * The app's private preferences file, named after the package; the listeners read and write
     * their flags through this one instance.
     */
    SharedPreferences preferences;
    ImageView removeAdsArrow;
    /**
     * True when any of the four purchase or subscription keys is set; computed once per
     * onCreateView and not refreshed by the listeners.
     */
    boolean isPremium = false;
    /**
     * Label on the notification card; the card's listener rewrites it on each toggle.
     */
    TextView notificationStatus;
    /**
     * Stored notification flag as read at view creation; an absent key counts as enabled.
     */
    boolean notificationsEnabled = true;
    /**
     * Label on the theme card; it is assigned inside a try block below, so it stays null if an
     * earlier lookup in that block throws.
     */
    TextView themeStatus;
    ScrollView scrollView;
    Boolean defaultFlag = Boolean.TRUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_settings2, container, false);


        // The file name is the package name, so the listeners below that call
        // getActivity().getSharedPreferences with the same name open this same file.
        preferences = requireContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // Any one of the four keys makes the user premium; a missing key reads as false, so a
        // fresh install with none of them stored is not premium.
        isPremium = preferences.getBoolean("purchased", false) || preferences.getBoolean("monthlySubscribed", false)|| preferences.getBoolean("sixMonthSubscribed", false) || preferences.getBoolean("ConsumablePremiumFullApp", false) ;

        notificationsEnabled = preferences.getBoolean("notification", true);

        // Each id must exist in fragment_settings2; several listener calls below run outside any
        // try block and use these references directly.
        CardView tellFriendCard = rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyPolicyCard = rootView.findViewById(R.id.privacyPolicy);
        CardView TermsOfUse = rootView.findViewById(R.id.TermsOfUse);
        CardView RateApp = rootView.findViewById(R.id.RateApp);
        CardView moreAppsCard = rootView.findViewById(R.id.moreappsRelative);
        CardView removeAds = rootView.findViewById(R.id.RemoveAds);
        CardView notificationCard = rootView.findViewById(R.id.autoMay);
        CardView changePrefs = rootView.findViewById(R.id.changePrefs);
        CardView Favs = rootView.findViewById(R.id.favs);
        CardView changelanguage = rootView.findViewById(R.id.changelanguage);
        CardView newCategoryCard = rootView.findViewById(R.id.newCategory);
        CardView darkThemeCard = rootView.findViewById(R.id.darkTheme);
        CardView needHelpCard = rootView.findViewById(R.id.NeedHelpRelative);
        removeAdsArrow = rootView.findViewById(R.id.RemoveAdsarrow);
        scrollView = rootView.findViewById(com.daimajia.easing.R.id.scrollView);

        try{

            // Only this exact package name hides the more-apps card; the catch also absorbs a null
            // activity or a missing card.
            if (getActivity().getPackageName().equals("draw.animals.stepbystep.tutorial")){
                moreAppsCard.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();

        }

        try{
            needHelpCard.setVisibility(View.GONE);
            needHelpCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Any package name containing "kids" hides the request-category card; every other package
        // shows it.
        if (getActivity().getPackageName().contains("kids")){
            newCategoryCard.setVisibility(View.GONE);
        }
        else {
            newCategoryCard.setVisibility(View.VISIBLE);
        }

        try {
            // Reads versionName from the app's own PackageInfo with no extra flags.
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getContext().getPackageName(), 0);

            String versionname = "Version " + pInfo.versionName;

            TextView version = rootView.findViewById(R.id.version);

            version.setText(versionname);

            // Loading Font Face
            Typeface tf = loadRobotoTypeface(getContext());

            // Applying font
            version.setTypeface(tf);

            Log.d("versionnum", "no: " + versionname);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the checked lookup failure lands here; the version label then keeps its layout
            // text and font.
            Log.d("versionnum", "error: " + e.getMessage());
            e.printStackTrace();
        }


        // Loads the font again and applies it to the card labels. If any lookup or font call here
        // throws, the rest of the block is skipped, including the premium text, the notification
        // label and the permission check.
        try{
            // Loading Font Face
            Typeface tf = loadRobotoTypeface(getContext());

            TextView privacy = rootView.findViewById(R.id.privacyPolicyText1);
            // Applying font
            privacy.setTypeface(tf);

            TextView language = rootView.findViewById(R.id.changelanguageText);
            TextView terms = rootView.findViewById(R.id.TermsOfUseText1);
            TextView tellFriendText = rootView.findViewById(R.id.text1);
            TextView newCategoryText = rootView.findViewById(R.id.newCategoryText);
            // Assigned here rather than as a local because the theme label and the theme listener
            // both use it later; each of those uses sits in a try block.
            themeStatus = rootView.findViewById(R.id.darkThemearrow);
            TextView rateText = rootView.findViewById(R.id.text4);
            TextView removeAdsText = rootView.findViewById(R.id.RemoveAdsText);

            // Applying font
            language.setTypeface(tf);
            terms.setTypeface(tf);
            newCategoryText.setTypeface(tf);
            tellFriendText.setTypeface(tf);
            themeStatus.setTypeface(tf);
            rateText.setTypeface(tf);


            removeAdsText.setTypeface(tf);

            // Premium users see the premium string in place of the remove-ads text.
            if (isPremium){
                removeAdsText.setText(getString(R.string.premium_user));
            }

            notificationStatus = rootView.findViewById(R.id.autoMayarrow);
            notificationStatus.setTypeface(tf);

            // Shows the stored flag first; the permission check below may override both the label
            // and the flag.
            if (notificationsEnabled){
                notificationStatus.setText(getString(R.string.notify_on));
            }
            else{
                notificationStatus.setText(getString(R.string.notify_off));
            }

            // From Android 13 on, a missing notification permission forces the label to the plain
            // off string and clears the stored flag. The card's next tap then takes the turn-on
            // branch.
            try{
                // the notification permission only exists from Android 13 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    notificationStatus.setText(getContext().getResources().getString(R.string.off));
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so the notification listener reads false right away.
                    preferences.edit().putBoolean("notification", false).apply();
                }
            }
            catch (Resources.NotFoundException e){
                e.printStackTrace();
            }

            TextView notificationText = rootView.findViewById(R.id.autoMayText);
            notificationText.setTypeface(tf);

            TextView favsText = rootView.findViewById(R.id.favsText);
            favsText.setTypeface(tf);

            TextView changePrefsText = rootView.findViewById(R.id.changePrefsText);
            changePrefsText.setTypeface(tf);


        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Premium users get no arrow and a disabled remove-ads card; a disabled view does not
        // deliver clicks, so its listener below does not run for them.
        if (isPremium){
            removeAdsArrow.setVisibility(View.GONE);
            removeAds.setEnabled(false);
        }

        try{
            // The default -1 equals MODE_NIGHT_FOLLOW_SYSTEM, so with no theme stored the label
            // reads Auto. Any other stored value, such as an auto-battery mode, leaves the label
            // as laid out.
            if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM){
                themeStatus.setText("Auto");
            }
            else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_YES){
                themeStatus.setText("Dark");
            }
            else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_NO){
                themeStatus.setText("Light");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Changing the theme is premium-only: a non-premium tap shows a dialog and returns
            // without touching the stored mode.
            darkThemeCard.setOnClickListener(new View.OnClickListener() {
                // Dismisses the dialog before starting onboarding with the same fromCardView extra
                // that the remove-ads card uses; a failed launch is only printed.
                private void openOnboarding(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    try{
                        Intent intent = new Intent(getContext(), OnBoardingMainActivity.class);
                        intent.putExtra("fromCardView","fromCardView");
                        getContext().startActivity(intent);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick(View v) {

                    // Unlike isPremium, these four keys are read at click time, so a purchase made
                    // while this view exists unlocks the theme on the next tap.
                    if (!preferences.getBoolean("purchased", false) && !preferences.getBoolean("monthlySubscribed", false)&& !preferences.getBoolean("sixMonthSubscribed", false) && !preferences.getBoolean("ConsumablePremiumFullApp", false)){
                        try{

                            // The dialog has only a positive button; dismissing it any other way
                            // just closes it, and the theme stays as it is.
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    getActivity()).create();
                            alertDialog.setTitle(getString(R.string.discovered_premium));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.get_it_now),
                                    (dialog, id) -> {
                                        openOnboarding(dialog,id);
                                    });
                            alertDialog.show();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        return;

                    }

                    // Cycles Auto to Dark to Light and back to Auto. For example, a stored -1
                    // (follow system) becomes MODE_NIGHT_YES and the label reads Dark. Each step
                    // saves the new mode before applying it with setDefaultNightMode, which can
                    // recreate running activities. A stored value outside these three changes
                    // nothing.
                    try{
                        if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM){
                            preferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_YES).apply();
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                            themeStatus.setText("Dark");
                        }
                        else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_YES){
                            preferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_NO).apply();
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


                            themeStatus.setText("Light");
                        }
                        else if (preferences.getInt("themeOfApp", -1) == AppCompatDelegate.MODE_NIGHT_NO){
                            preferences.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM).apply();
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);


                            themeStatus.setText("Auto");
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e){
            // Registering the listener is guarded as well; a failure is logged under its own tag.
            Log.d("settingstheme", "error: " + e.getMessage());
            e.printStackTrace();
        }

        // Clears premiumFromSettings before starting onboarding in card mode, then logs
        // settingsPremiumButton with the stored language, which defaults to en. An analytics
        // failure has its own catch, so it does not undo the launch.
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putBoolean("premiumFromSettings", false).apply();
                try{
                    Intent intent = new Intent(getContext(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView","fromCardView");
                    getContext().startActivity(intent);

                    Log.d("clickedcard", "ads");

                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsPremiumButton", bundle);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Opens SignupActivity, then logs settingsRequestCategory with the stored language; the
        // nested catch keeps an analytics failure apart from a launch failure.
        newCategoryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(getActivity(), SignupActivity.class);
                    startActivity(intent);

                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsRequestCategory", bundle);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Flips the stored notification flag and its label. Turning it on without the Android 13
        // permission also resets NotifyPermissionAsked to false; the permission itself is not
        // requested in this fragment.
        notificationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default true matches the read at view creation, so an absent key counts as
                // on and the first tap turns notifications off.
                if (!preferences.getBoolean("notification", true)){
                    notificationStatus.setText(getString(R.string.notify_on));

                    preferences.edit().putBoolean("notification", true).apply();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            try{
                                preferences.edit().putBoolean("NotifyPermissionAsked", false).apply();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d("notificatonis", "f " + preferences.getBoolean("notification", true));
                }
                else{
                    if (preferences.getBoolean("notification", true)){
                        notificationStatus.setText(getString(R.string.notify_off));

                        preferences.edit().putBoolean("notification", false).apply();

                        Log.d("notificatonis", "t " + preferences.getBoolean("notification", true));
                    }
                }
                Log.d("clickedcard", "notification");
            }
        });

        // Starts the same onboarding activity as the premium cards, told apart by the changePrefs
        // extra instead of fromCardView.
        changePrefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    Intent intent = new Intent(getContext(), OnBoardingMainActivity.class);
                    intent.putExtra("changePrefs","changePrefs");
                    getContext().startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // This visibility is only provisional: the multiplelanguages flag below decides it, and
        // that flag defaults to false, which hides the card.
        try{
            changelanguage.setVisibility(View.VISIBLE);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        Log.d("premiumidVals", "5 multiplelanguages: " + preferences.getBoolean("multiplelanguages", false));

        if (preferences.getBoolean("multiplelanguages", false)){
            changelanguage.setVisibility(View.VISIBLE);
        }
        else{
            changelanguage.setVisibility(View.GONE);
        }

        // Opens the language chooser, then logs settingslanguageChoser with the stored language
        // under a separate catch.
        changelanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(getContext(), LanguageActivity.class);
                    startActivity(intent);
                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingslanguageChoser", bundle);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The privacy and terms cards start the same activity and differ only in the extra key
        // they pass.
        privacyPolicyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    Intent intent = new Intent(getContext(), PrivacyAndTerms.class);
                    intent.putExtra("privacy","privacy");
                    startActivity(intent);

                    Log.d("clickedcard", "pirvacy policy");
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        TermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(getContext(), PrivacyAndTerms.class);
                    intent.putExtra("termsofuse","termsofuse");
                    startActivity(intent);

                    Log.d("clickedcard", "terms of use");
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Launches through the host activity; with no activity attached, the resulting exception
        // is printed and ignored.
        Favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                    getActivity().startActivity(intent);

                }
                catch (Exception e){
                    try{
                        e.printStackTrace();
                    }
                    catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
            }
        });

        // Shares a plain-text store link built from this package name through a chooser, so the
        // user picks the target app.
        tellFriendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.d("clickedcard", "tell friends");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Tries the market: scheme first; if no app handles it, ActivityNotFoundException leads to
        // the https store page instead. NO_HISTORY keeps the store screen out of the history
        // stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        RateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Log.d("clickedcard", "rate app");
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // If nothing handles this link either, the outer catch absorbs the second
                        // ActivityNotFoundException.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Opens the developer page on the store; the log line after the try runs whether or not
        // the launch succeeded.
        moreAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                    startActivity(browserIntent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                Log.d("clickedcard", "more apps");
            }
        });

        // All cards get the same ripple drawable in order. A failure on one card skips every card
        // after it, while the notification card has its own NotFoundException catch.
        try{
            privacyPolicyCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            TermsOfUse.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            tellFriendCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            newCategoryCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            moreAppsCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            RateApp.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            removeAds.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            Favs.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            darkThemeCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            try{
                notificationCard.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            }
            catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Builds a new Typeface from the bundled asset on each call; onCreateView calls it twice. A
     * missing asset makes createFromAsset throw a RuntimeException.
     */
    public Typeface loadRobotoTypeface(Context context) {
        AssetManager assets = context.getAssets();
        return Typeface.createFromAsset(assets,"Roboto-Regular.ttf");
    }

}
