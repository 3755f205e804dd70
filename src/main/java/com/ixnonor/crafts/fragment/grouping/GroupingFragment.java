/*
 * Shows a vertical list of app groups built from a JSON response, and keeps that response in
 * shared preferences so the next view can show it before the network answers. onViewCreated sets
 * up the helper, the preferences, the two parallel lists and the adapter, in that order. It then
 * parses any cached response and always calls fetchGroupings. A fetched response is parsed at once
 * only when nothing was cached; otherwise it just replaces the cache for the next time the view is
 * built. parseGroupings appends to the same two lists that were handed to the adapter's
 * constructor, then passes the new groups and both lists to updateGroupings.
 */
package com.ixnonor.crafts.fragment.grouping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appgroups.AppItem;
import appgroups.GroupItem;
import appgroups.GroupingAdapter;

import app.assistant.AppAssistant;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.activity.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import learn.knitting.Crochet.step.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupingFragment extends Fragment {

    /**
     * One "groupings" entry is appended per parsed group, so this list stays the same length as
     * groupingIndices.
     */
    ArrayList<String> groupingTypes;
    /**
     * Holds each group's position in the parsed array, appended in step with groupingTypes.
     */
    ArrayList<Integer> groupingIndices;
    /**
     * Taken from the hosting MainActivity when possible, otherwise built fresh in onViewCreated;
     * it supplies the query parameters and the HTTP client.
     */
    AppAssistant apiHelper;
    RecyclerView groupingRecyclerView;
    GroupingAdapter groupingAdapter;

    /**
     * Assigned in onViewCreated; the raw grouping response is stored under the key "groupingDatas"
     * in the preferences file named after the package.
     */
    SharedPreferences sharedPrefs = null;

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_grouping, container, false);
    }

    /**
     * Walks home.groups in the response, turns each group and its apps into GroupItem and AppItem
     * objects, and hands the result to the adapter. Any missing string field becomes "". A
     * response that is empty, or lacks "home" or "groups", returns without touching the adapter.
     * Any JSON error stops the whole parse silently, but entries already appended to the two
     * shared lists for earlier groups stay there.
     */
    public void parseGroupings(String response) {

        try{

            // An empty string is what the cache holds when nothing was saved, so it is skipped
            // instead of failing in the JSON parser.
            if(!response.equals("")) {

                JSONObject jsonObject = new JSONObject(response);

                // Without "home", or without "groups" inside it, the adapter is left unchanged.
                if (jsonObject.has("home")) {

                    JSONObject homeObject = jsonObject.getJSONObject("home");

                    if (homeObject.has("groups")) {

                        JSONArray groupArray = homeObject.getJSONArray("groups");

                        ArrayList<GroupItem> groupList = new ArrayList<>();
                        // Reset for every group below, so a group without "apps" gets null.
                        ArrayList<AppItem> groupApps = null;

                        String groupId, groupName, groupShortDesc, groupImage;
                        String appId, appName, appPackageName, appFrontImage, appBackImage, appColor;

                        // For a groups array of three objects, this appends "groupings" three
                        // times and the indices 0, 1 and 2, on top of whatever the lists already
                        // held.
                        for(int i = 0; i < groupArray.length(); i++) {

                            groupingTypes.add("groupings");
                            groupingIndices.add(i);

                            // Every field is reset at the top of each pass, so a value from the
                            // previous group never carries over into a group that lacks it.
                            groupId = "";
                            groupName = "";
                            groupShortDesc = "";
                            groupImage = "";
                            groupApps = null;

                            if(groupArray.getJSONObject(i).has("id")){
                                groupId = groupArray.getJSONObject(i).getString("id");
                            }

                            if(groupArray.getJSONObject(i).has("name")){
                                groupName = groupArray.getJSONObject(i).getString("name");
                            }

                            if(groupArray.getJSONObject(i).has("shortDescription")){
                                groupShortDesc = groupArray.getJSONObject(i).getString("shortDescription");
                            }

                            if(groupArray.getJSONObject(i).has("imageUrl")){
                                groupImage = groupArray.getJSONObject(i).getString("imageUrl");
                            }

                            // Only groups that have an "apps" key get a list; for the rest
                            // groupApps stays null, and that null is passed to GroupItem.
                            if(groupArray.getJSONObject(i).has("apps")) {

                                groupApps = new ArrayList<>();

                                JSONArray appArray = groupArray.getJSONObject(i).getJSONArray("apps");

                                for(int j = 0; j < appArray.length(); j++){

                                    appId = "";
                                    appName = "";
                                    appPackageName = "";
                                    appFrontImage = "";
                                    appBackImage = "";
                                    appColor = "";

                                    if(appArray.getJSONObject(j).has("id")){
                                        appId = appArray.getJSONObject(j).getString("id");
                                    }

                                    if(appArray.getJSONObject(j).has("name")){
                                        appName = appArray.getJSONObject(j).getString("name");
                                    }

                                    if(appArray.getJSONObject(j).has("packageName")){
                                        appPackageName = appArray.getJSONObject(j).getString("packageName");
                                    }

                                    if(appArray.getJSONObject(j).has("frontImageUrl")){
                                        appFrontImage = appArray.getJSONObject(j).getString("frontImageUrl");
                                    }

                                    if(appArray.getJSONObject(j).has("backImageUrl")){
                                        appBackImage = appArray.getJSONObject(j).getString("backImageUrl");
                                    }

                                    if(appArray.getJSONObject(j).has("color")){
                                        appColor = appArray.getJSONObject(j).getString("color");
                                    }

                                    // Inserting at index j is the same as appending, because the
                                    // list already holds exactly j items at this point.
                                    groupApps.add(j, new AppItem(appId, appName, appPackageName, appFrontImage, appBackImage, appColor));
                                }

                            }

                            // The same holds here: groupList has i items when group i is added.
                            groupList.add(i, new GroupItem(groupId, groupName, groupShortDesc, groupImage, groupApps));
                        }

                        // The adapter gets the new groups together with the full parallel lists,
                        // including any entries appended by earlier parses.
                        groupingAdapter.updateGroupings(groupList, groupingTypes, groupingIndices);
                    }
                }
            }


        }catch (Exception e){}

    }

    /**
     * Requests the grouping data asynchronously. On success the body is shown only when the cache
     * is empty, and it is cached whenever it parses as a JSON object. A failed request does
     * nothing, so whatever was cached or shown before stays.
     */
    public void fetchGroupings() {

        try{

            // The helper's query parameters are appended to the fixed endpoint, and getActivity
            // supplies the context they are read from.
            String url = "https://api.example/apps-grouping-console/get-apps-api.php" + apiHelper.getQueryParams(getActivity());

            apiHelper.getAsyncHttpClient().get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try{

                        // Decoded with the platform default charset before it is compared, parsed
                        // and stored.
                        String response = new String(responseBody);

                        // Only show the fresh data right away when nothing was cached yet
                        if(sharedPrefs.getString("groupingDatas", "").equals("")){

                            // Calls the parse directly; this depends on the handler delivering the
                            // callback on the thread that owns the views.
                            parseGroupings(response);
                        }

                        // Stored only when it parses as JSON, so an unparsable body keeps the cache.
                        new JSONObject(response);
                        sharedPrefs.edit().putString("groupingDatas", response).apply();

                    }catch (Exception e){

                        e.printStackTrace();
                    }
                }

                // Errors are ignored: no retry and no message, and the cache is left as it was.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the lists must exist before the adapter is built and before the cached
     * parse appends to them, and the adapter must exist before parseGroupings calls
     * updateGroupings.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        try{

            // If the host is not a MainActivity, the cast throws and the catch builds a standalone
            // helper; a null field on the host leads to the same result.
            apiHelper = ((MainActivity) getActivity()).appUtils;
            if(apiHelper == null){
                apiHelper = new AppAssistant(getActivity(), null, null);
            }

        }catch (Exception e){
            apiHelper = new AppAssistant(getActivity(), null, null);
        }

        // This is the same preferences file that fetchGroupings writes to, so the cache read below
        // sees earlier responses.
        sharedPrefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        // The screen height and width in pixels are passed to the adapter's constructor.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // These are new, empty lists on each view creation, and the adapter built below receives
        // them.
        groupingTypes = new ArrayList<>();
        groupingIndices = new ArrayList<>();

        try {

            groupingRecyclerView = view.findViewById(R.id.groupingRecyclerView);

            // Keeps up to 20 off-screen item views before they go back to the recycled pool.
            groupingRecyclerView.setItemViewCacheSize(20);
            groupingRecyclerView.setDrawingCacheEnabled(true);
            groupingRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            groupingRecyclerView.setLayoutManager(layoutManager);
            groupingAdapter = new GroupingAdapter(getActivity(), getActivity(), apiHelper, groupingTypes, groupingIndices, screenWidth, height);
            groupingRecyclerView.setAdapter(groupingAdapter);

        }catch (Exception e){
            e.printStackTrace();
        }

        try{

            // Shows the last saved response at once; an empty or missing cache skips this step.
            if (!sharedPrefs.getString("groupingDatas","").equals("")) {
                parseGroupings(sharedPrefs.getString("groupingDatas",""));
            }

            // Runs even when cached data was shown, so the cache is refreshed for the next view.
            fetchGroupings();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
