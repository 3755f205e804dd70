/*
 * Lets the user narrow the names in MainActivity.listItems by case-insensitive substring and shows
 * the matches in a one-column RecyclerView. The view is inflated and wired only on the first
 * onCreateView call, then cached in rootView. Each text change runs filterResults, which replaces
 * the shared results list, hands that new list to the adapter and shows the no-results view when
 * nothing matched.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assistant.AppAssistant;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.SearchResultAdapter;

import java.util.ArrayList;

import learn.knitting.Crochet.step.R;

public class SearchFragment extends Fragment {

    View rootView;
    AppAssistant fetcher;
    RecyclerView resultsList;
    EditText searchBox;
    SearchResultAdapter resultAdapter;

    TextView noResultsView;

    /**
     * Replaced by a new list on every search rather than emptied, so holders of the old reference
     * must be given the new one.
     */
    public ArrayList<String> results = new ArrayList<>();

    Boolean filterEnabled = true;


    static void search(SearchFragment fragment, String searchKey) {
        fragment.filterResults(searchKey);
    }

    // Rebuilds the result list with every item that contains the key, ignoring case.
    private void filterResults(String key) {

        try {
            key = key.toLowerCase();
            // If a later step throws, for example on a null name, results keeps only the matches
            // found before the failure.
            results = new ArrayList<>();

            // The category names the home tab stored, whichever activity hosts this screen.
            for (String name : MainActivity.listItems) {

                // Example: key "hat" matches "Sun Hat" because both sides are lowercased before
                // the contains check.
                if (name.toLowerCase().contains(key)) {

                    results.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only once, so later calls return the same view with its adapter,
        // listener and typed text intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_fragment, container, false);

            try {
                // A host that is not a MainActivity throws here, and the catch falls back to a new
                // AppAssistant.
                fetcher = ((MainActivity) getActivity()).appUtils;

                if (fetcher == null) {
                    fetcher = new AppAssistant(getActivity(), null, null);
                }
            } catch (Exception e) {
                fetcher = new AppAssistant(getActivity(), null, null);
            }

            resultsList = rootView.findViewById(R.id.recyclerView);
            searchBox = rootView.findViewById(R.id.search_box);
            noResultsView = rootView.findViewById(R.id.noresults);

            // A span count of 1 makes the grid a single vertical column.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            resultsList.setLayoutManager(layoutManager);

            try {

                // An empty key matches every item, so the list starts out showing all the
                // categories.
                filterResults("");
            } catch (Exception e) {

                e.printStackTrace();
            }

            resultAdapter = new SearchResultAdapter(results, getActivity());
            resultsList.setAdapter(resultAdapter);

            searchBox.setHint("Search here");
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        search(SearchFragment.this, s.toString().toLowerCase());
                        // The adapter was built with the first results list, and filterResults
                        // swaps in a new list, so the adapter needs the current one after each
                        // search.
                        resultAdapter.updateItems(results);
                        resultAdapter.notifyDataSetChanged();
                        
                        try {
                            // An empty list shows the no-results view, and any match hides it.
                            if (results.size() < 1) {
                                noResultsView.setVisibility(View.VISIBLE);
                            } else {
                                noResultsView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        return rootView;
    }

}
