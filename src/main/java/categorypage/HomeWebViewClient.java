/*
 * Handles links for the category page by reusing homeweb.HomeWebViewClient, named in full because
 * this class has the same simple name.
 */
package categorypage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Link handling for the category page (milanCategory/index.html) that CommunityFragment shows.
 */
public class HomeWebViewClient extends homeweb.HomeWebViewClient {

    public HomeWebViewClient(Context context, Activity activity, SharedPreferences preferences) {
        super(context, activity, preferences);
    }
}
