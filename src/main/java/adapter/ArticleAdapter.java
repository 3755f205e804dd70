/*
 * Shows each saved Article as a row with its title and channel. Tapping a row starts
 * SecondMainActivity with the article's code, title and channel as extras, plus a "playerfragment"
 * flag. The list is read by reference, so rows follow whatever the caller puts in it.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.Article;

import java.util.ArrayList;

import learn.knitting.Crochet.step.R;

/**
 * Lists the favorite Articles (title and channel). Tapping one opens it in the player screen, the
 * same way MainActivity opens a /video/ link.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {

    /**
     * Used only to start the activity on tap; inflation uses the parent's context instead.
     */
    private final Context context;
    /**
     * Not copied, so the caller must tell the adapter when it changes this list.
     */
    private final ArrayList<Article> articles;

    public ArticleAdapter(Context context, ArrayList<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new ArticleHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, int position) {
        // Final so the click listener can capture it; the listener is set again on every bind
        // because holders are reused for other positions.
        final Article article = articles.get(position);
        holder.titleText.setText(article.getTitle());
        holder.channelText.setText(article.getChannel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the activity cannot be started, the exception is printed and the tap does
                // nothing.
                try {
                    Intent intent = new Intent(context, SecondMainActivity.class);
                    intent.putExtra("playerfragment", true);
                    intent.putExtra("code", article.getCode());
                    intent.putExtra("title", article.getTitle());
                    intent.putExtra("channel", article.getChannel());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView channelText;

        /**
         * Looks up both text views once so binding does not repeat findViewById.
         */
        ArticleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.articleTitle);
            channelText = itemView.findViewById(R.id.articleChannel);
        }
    }
}
