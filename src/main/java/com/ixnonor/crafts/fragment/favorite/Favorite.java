/*
 * Lists the user's favorite articles in a RecyclerView, or shows an empty-state layout when there
 * are none. onViewCreated binds the views, takes an AppAssistant from the hosting MainActivity or
 * builds one, and reads its favorites. A non-empty list goes to displayArticles, which picks a
 * layout and builds an ArticleAdapter. showAdapter attaches that adapter only when the device
 * reports a connection; otherwise a retry dialog keeps checking again until it can attach the
 * adapter or the user closes the activity.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.Article;

import adapter.ArticleAdapter;

import java.util.ArrayList;

import app.assistant.AppAssistant;

import learn.knitting.Crochet.step.R;

public class Favorite extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;

    /**
     * Shown instead of the list when the favorites list is null or empty.
     */
    private ConstraintLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_favorite, container, false);
        return rootView;
    }
    /**
     * An exception during the check counts as connected, so the adapter is attached instead of
     * showing the retry dialog.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return (activeNetwork != null) && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. Retry attaches the prepared
     * adapter once a check passes, or shows a fresh dialog holding the same adapter. Cancel
     * finishes the activity the context refers to. Returns null if building the dialog throws.
     */
    private AlertDialog buildRetryDialog(Context context, RecyclerView recyclerView, ArticleAdapter adapter) {
        AlertDialog retryDialog = null;
        try {

            retryDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                boolean isConnected = isNetworkAvailable(context);
                                if (isConnected) {
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    buildRetryDialog(context, recyclerView, adapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The cast throws when the context is not an Activity; that error
                                // is only printed.
                                try {
                                    ((Activity) context).finish();
                                } catch (Exception ce) {
                                    ce.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retryDialog;
    }

    /**
     * The adapter is built before this check, so a later retry only has to attach it and the
     * favorites are not read again.
     */
    public void showAdapter(Context context, RecyclerView recyclerView, ArticleAdapter adapter) {
        try {
            boolean isConnected = isNetworkAvailable(context);
            if (isConnected) {
                recyclerView.setAdapter(adapter);
            } else {
                buildRetryDialog(context, recyclerView, adapter).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayArticles(ArrayList<Article> articles) {
        // Keeps up to 20 off-screen item views ready for reuse before they are recycled.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        // A single article gets a one-column list; two or more use a two-column grid. For example,
        // five articles fill three rows, and the last row is half full.
        if (articles.size() <= 1) {
            recyclerView.setLayoutManager(layout);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        ArticleAdapter adapter = new ArticleAdapter(getContext(), articles);
        showAdapter(getContext(), recyclerView, adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * AppAssistant whose assistant field supplies the favorites list.
     */
    AppAssistant dataSource;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.noDataLayout);
        recyclerView = view.findViewById(R.id.favoriteRecyclerView);
        try {
            // Falls back to a new AppAssistant when the host's appUtils is null, or when the host
            // is not a MainActivity (for example FavoriteActivity) and the cast throws.
            if (((MainActivity) getActivity()).appUtils == null) {
                dataSource = new AppAssistant(getActivity(), null, null);
            } else {
                dataSource = ((MainActivity) getActivity()).appUtils;
            }
        } catch (Exception e) {
            dataSource = new AppAssistant(getActivity(), null, null);
        }

        try {
            ArrayList<Article> articlesList = dataSource.assistant.getFavorites();
            // Null and empty lists both show the empty layout. Visibility is switched before
            // displayArticles so that only one of the two views is visible.
            if (articlesList != null && articlesList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                displayArticles(articlesList);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Errors while reading or displaying favorites are logged, and the screen is left as
            // it stands.
            Log.d("thearticleadapter", "from error " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
