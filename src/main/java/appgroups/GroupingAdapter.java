/*
 * Shows one row per position, where types[position] picks the kind of row and indices[position]
 * points into groups. Rows are blank until updateGroupings supplies the groups, because
 * getItemCount reports zero while groups is null. A "groupings" row is rebuilt on each bind: its
 * app strip is cleared and refilled with one view per app, each loading its image through Glide
 * and opening OtherAppsActivity when tapped.
 */
package appgroups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assistant.AppAssistant;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.fragment.grouping.OtherAppsActivity;

import java.util.ArrayList;

import learn.knitting.Crochet.step.R;

/**
 * Shows one row per entry of types/indices. A "groupings" row shows the group at its index: the
 * name, the short description and a horizontal strip of its apps. Tapping an app opens
 * OtherAppsActivity for that app's package.
 */
public class GroupingAdapter extends RecyclerView.Adapter<GroupingAdapter.GroupHolder> {

    private final Context context;
    private final Activity activity;
    /**
     * Null until updateGroupings runs; getItemCount returns 0 while it is null, so binding never
     * reads it before then.
     */
    private ArrayList<GroupItem> groups;
    /**
     * Parallel to indices: both are read at the same position, so they must have the same size.
     */
    private ArrayList<String> types;
    private ArrayList<Integer> indices;

    public GroupingAdapter(Context context, Activity activity, AppAssistant assistant, ArrayList<String> types,
                           ArrayList<Integer> indices, int screenWidth, int height) {
        this.context = context;
        this.activity = activity;
        this.types = types;
        this.indices = indices;
    }

    /**
     * Replaces all three lists together and redraws every row; each entry of indices that belongs
     * to a "groupings" row must be a valid index into groups.
     */
    public void updateGroupings(ArrayList<GroupItem> groups, ArrayList<String> types, ArrayList<Integer> indices) {
        this.groups = groups;
        this.types = types;
        this.indices = indices;
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        // Recycled holders still hold the previous group's app views; without this, apps from
        // several groups would pile up in one strip.
        holder.appsLayout.removeAllViews();
        // Read before the type check, so indices needs an entry even for rows that are not
        // groupings.
        int index = indices.get(position);
        // Rows of any other type are blanked and left without apps.
        if (!"groupings".equals(types.get(position))) {
            holder.nameText.setText("");
            holder.descriptionText.setText("");
            return;
        }
        // For example, types ["groupings","other","groupings"] and indices [0,0,1] show groups[0]
        // at row 0 and groups[1] at row 2.
        GroupItem group = groups.get(index);
        holder.nameText.setText(group.getName());
        holder.descriptionText.setText(group.getShortDescription());
        if (group.getApps() == null) {
            return;
        }
        for (final AppItem app : group.getApps()) {
            // Inflated with attachToRoot false and then added by addView, so apps keep their list
            // order.
            View appView = LayoutInflater.from(context).inflate(R.layout.item_group_app, holder.appsLayout, false);
            ((TextView) appView.findViewById(R.id.groupAppName)).setText(app.getName());
            // A failed image load is caught so the rest of the apps are still added; the
            // placeholder shows until the image arrives.
            try {
                Glide.with(context)
                        .load(app.getFrontImageUrl())
                        .placeholder(R.drawable.tile_default_diet)
                        .into((ImageView) appView.findViewById(R.id.groupAppImage));
            } catch (Exception e) {
                e.printStackTrace();
            }
            appView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d("groupingadapter", "opening app " + app.getPackageName());
                        // The app's package name goes in the "appName" extra.
                        Intent intent = new Intent(activity, OtherAppsActivity.class);
                        intent.putExtra("appName", app.getPackageName());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.appsLayout.addView(appView);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from types, not groups, so there is one row per type entry once groups
        // is set.
        return groups == null ? 0 : types.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView descriptionText;
        final LinearLayout appsLayout;

        GroupHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.groupName);
            descriptionText = itemView.findViewById(R.id.groupDescription);
            appsLayout = itemView.findViewById(R.id.groupApps);
        }
    }
}
