/*
 * Handles links for the other-apps page with homeweb.HomeWebViewClient's behaviour unchanged,
 * passing up the context, activity and preferences.
 */
package appgroups;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import homeweb.HomeWebViewClient;

/**
 * Link handling for the other-apps page (onboarding/newhome.html) that OtherAppsActivity shows.
 */
public class AppWebViewClient extends HomeWebViewClient {

    public AppWebViewClient(Context context, Activity activity, SharedPreferences preferences, String appName) {
        super(context, activity, preferences);
    }
}
