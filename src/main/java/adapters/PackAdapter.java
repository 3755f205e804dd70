/*
 * Shows one text row per string of a pack's item list, read by position from the list the caller
 * hands in.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learn.knitting.Crochet.step.R;

/**
 * Lists the item names of a pack, one row each.
 */
public class PackAdapter extends RecyclerView.Adapter<PackAdapter.PackHolder> {

    private final Context context;
    /**
     * Held by reference, so changes made by the caller show only after the adapter is notified.
     */
    private final ArrayList<String> items;

    public PackAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pack, parent, false);
        return new PackHolder(view);
    }

    @Override
    public void onBindViewHolder(PackHolder holder, int position) {
        // The row at position n shows items[n], with no formatting.
        holder.nameText.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PackHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        PackHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.packItemName);
        }
    }
}
