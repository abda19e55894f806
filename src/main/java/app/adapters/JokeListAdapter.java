/*
 * Binds Anedota objects from a list shared with the caller into rows with a title, text and a
 * heart button whose icon and spoken label follow the favorite flag. Both tap handlers look up the
 * holder's current position when the tap happens and ignore NO_POSITION. The heart handler changes
 * the Anedota in the list itself and rebinds that row before calling favoriteListener, so the
 * listener already sees the new flag.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import animation.OnItemClickListener;

import callbacks.FavoriteChangeListener;

import java.util.ArrayList;

import app.model.Anedota;

import pt.fenmezo.anedotas.R;

/**
 * One row per joke with its title, text and heart. A tap on the row goes to itemListener; a tap
 * on the heart flips the joke's favorite flag, then tells favoriteListener.
 */
public final class JokeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list: elements must be Anedota, since they are cast both in onBindViewHolder and in the
     * heart handler.
     */
    public final ArrayList jokes;
    public OnItemClickListener itemListener;
    public FavoriteChangeListener favoriteListener;

    public JokeListAdapter(ArrayList jokes) {
        this.jokes = jokes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.linha_anedota, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
        row.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && itemListener != null) itemListener.onItemSelected(position);
        });
        row.findViewById(R.id.favorita).setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Anedota anedota = (Anedota) jokes.get(position);
            // The flag is flipped on the object in the shared list, so the caller's list holds the
            // change without any copy.
            anedota.favorite = !anedota.favorite;
            // Rebinding redraws the icon and label from the new flag; without it the heart would
            // stay stale until the row is rebound.
            notifyItemChanged(position);
            if (favoriteListener != null) favoriteListener.onFavoriteChanged(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Anedota anedota = (Anedota) jokes.get(position);
        ((TextView) holder.itemView.findViewById(R.id.titulo)).setText(anedota.title);
        ((TextView) holder.itemView.findViewById(R.id.anedota)).setText(anedota.text);
        MaterialButton favoriteButton = holder.itemView.findViewById(R.id.favorita);
        // Icon and label come from the same flag: a favourite gets the filled heart with the
        // remove label, any other joke the outline heart with the add label.
        favoriteButton.setIconResource(anedota.favorite ? R.drawable.favorite_filled : R.drawable.favorite);
        favoriteButton.setContentDescription(favoriteButton.getContext().getString(anedota.favorite ?
                R.string.remover_das_favoritas : R.string.adicionar_as_favoritas));
    }

    @Override
    public int getItemCount() {
        return jokes.size();
    }
}
