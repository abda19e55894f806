/*
 * Shows each string in items as one inflated text row and reports a tap on a row to
 * onItemClickListener as that row's adapter position. The listener is read when the tap happens,
 * not when the row is made, so setting or replacing it after rows exist still takes effect.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import animation.OnItemClickListener;

import java.util.ArrayList;

import pt.fenmezo.anedotas.R;

/**
 * One text row per item; type 1 marks the rows as favourites, 0 leaves them plain.
 */
public final class AnedotaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list: each element is cast to String when bound, so an element of another type fails
     * with ClassCastException in onBindViewHolder.
     */
    public final ArrayList items;
    public final int type;
    public OnItemClickListener onItemClickListener;

    public AnedotaAdapter(ArrayList items, int type) {
        this.items = items;
        this.type = type;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.linha, parent, false);
        // The drawable is set once per created row, not on each bind; since type is final, every
        // recycled row keeps it.
        if (type == 1) row.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.favorite_filled, 0, 0, 0);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
        row.setOnClickListener(v -> {
            // The position is read when the tap happens; it is NO_POSITION while the row is being
            // removed or before a data change is laid out, and such taps are dropped.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null)
                onItemClickListener.onItemSelected(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText((String) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
