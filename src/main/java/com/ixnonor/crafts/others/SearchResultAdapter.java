/*
 * Lists matching category names. A tap opens the category in one of two ways. Inside MainActivity,
 * it calls showAdThenOpen directly. From any other activity, it starts MainActivity with a
 * /category/ "link" extra that holds the name URL-encoded. The result list is swapped by
 * updateItems, and a null list shows no rows.
 */
package com.ixnonor.crafts.others;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import learn.knitting.Crochet.step.R;

/**
 * Lists the category names that match the search. Tapping one opens that category through
 * MainActivity, the same way a /category/ link does.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {

    /**
     * May be null; getItemCount treats that as empty.
     */
    private ArrayList<String> results;
    private final Activity activity;

    public SearchResultAdapter(ArrayList<String> results, Activity activity) {
        this.results = results;
        this.activity = activity;
    }

    // The fragment replaces its list on every search, so the new one is handed over here.
    public void updateItems(ArrayList<String> results) {
        // This does not notify the adapter, so the caller must call notifyDataSetChanged
        // afterwards.
        this.results = results;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        // Final so the listener captures this row's name; the listener is replaced on every bind.
        final String name = results.get(position);
        holder.nameText.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("searchresult", "opening category " + name);
                    // Outside MainActivity the name is form-encoded, so "baby blanket" becomes
                    // "baby+blanket" in the link; a failure to start the activity is only printed.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showAdThenOpen(name, name, false, true);
                    } else {
                        // MainActivity opens a /category/ link given as its "link" extra.
                        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("link", "nailartrstream.in/category/" + URLEncoder.encode(name)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return results == null ? 0 : results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ResultHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.searchResultText);
        }
    }
}
