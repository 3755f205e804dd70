/*
 * Reads the stored "appLanguages" JSON into two lists that share positions: codes and the name of
 * each language written in that language. Both lists are filled before the list view is built, and
 * the current "languageset" is checked if it appears there. A tap maps its position back to a code
 * and restarts the app.
 */
package com.ixnonor.crafts.fragment.lanugage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.activity.SplashScreen;

import java.util.ArrayList;
import java.util.Locale;

import learn.knitting.Crochet.step.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the languages of the "appLanguages" JSON ({"languages":["en","es",...]}) that MainActivity
 * stores, each in its own language, with the current "languageset" checked. A pick stores the new
 * "languageset" and restarts the app through SplashScreen.
 */
public class LanguageActivity extends AppCompatActivity {

    SharedPreferences preferences;
    /**
     * Same positions as the names shown, so a tapped position indexes straight into it.
     */
    ArrayList<String> languageCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Defaults to "en" when no language has been picked yet.
        String current = preferences.getString("languageset", "en");

        ArrayList<String> languageNames = new ArrayList<>();
        try {
            // A missing preference gives an empty string, so the JSON parse throws and the list
            // stays empty; a bad entry later on keeps the entries read before it.
            JSONArray languages = new JSONObject(preferences.getString("appLanguages", "")).getJSONArray("languages");
            for (int i = 0; i < languages.length(); i++) {
                String code = languages.getString(i);
                Locale locale = new Locale(code);
                languageCodes.add(code);
                // Each language is named in its own language, for example "es" becomes "español".
                languageNames.add(locale.getDisplayLanguage(locale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView languageList = findViewById(R.id.languageList);
        languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, languageNames));
        languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // No row is checked when the stored code is not in the list.
        if (languageCodes.contains(current)) {
            languageList.setItemChecked(languageCodes.indexOf(current), true);
        }

        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLanguage(languageCodes.get(position));
            }
        });
    }

    private void selectLanguage(String code) {
        Log.d("languageactivity", "language picked: " + code);
        // apply updates the in-memory preferences at once, so SplashScreen reads the new code even
        // if the disk write has not finished.
        preferences.edit().putString("languageset", code).apply();
        try {
            Intent intent = new Intent(LanguageActivity.this, SplashScreen.class);
            // CLEAR_TOP with NEW_TASK clears the activities above SplashScreen if it is already in
            // the task, so the app rebuilds with the new language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even when the restart fails, so this screen always closes after a pick.
        finish();
    }
}
