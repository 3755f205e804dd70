/*
 * Adds no behaviour to HomeWebViewClient, so the community page routes links exactly as the home
 * page does. The context and preferences only pass through to the parent constructor, which does
 * not keep them.
 */
package communitypage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import homeweb.HomeWebViewClient;

/**
 * Link handling for the community page (onboarding/home.html) that CommunityFragment shows.
 */
public class CommunityWebViewClient extends HomeWebViewClient {

    public CommunityWebViewClient(Context context, Activity activity, SharedPreferences preferences) {
        super(context, activity, preferences);
    }
}
