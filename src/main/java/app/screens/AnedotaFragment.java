/*
 * Shows one joke's title and text, loaded from the host Anedotas activity's database using the
 * "id" and "favoritas" arguments, and wires its favorite button. onCreateView sets activity,
 * anedota and favoriteButton, so it must run before updateFavoriteIcon or removeFavorite is used.
 * removeFavorite deletes the Favoritas row by favoriteId, then either finishes the host or drops
 * that id from the host's ids list and refreshes its adapter and counter.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import app.model.Anedota;

import pt.fenmezo.anedotas.Anedotas;
import pt.fenmezo.anedotas.R;

import app.storage.JokeDatabase;

public class AnedotaFragment extends Fragment {

    // Constants
    public static final int DEFAULT_INDEX = 0;

    // Attributes
    public Anedotas activity;
    public Anedota anedota;
    public MaterialButton favoriteButton;

    // Constructors
    public AnedotaFragment() {
        super();
    }

    /**
     * The icon and the content description are both chosen from the same favorite flag, so they
     * cannot disagree; call this again after the flag changes.
     */
    public final void updateFavoriteIcon() {
        favoriteButton.setIconResource(anedota.favorite ? R.drawable.favorite_filled : R.drawable.favorite);
        favoriteButton.setContentDescription(getString(anedota.favorite ? R.string.remover_das_favoritas : R.string.adicionar_as_favoritas));
    }

    // Deletes the favorite row and drops its page from the host activity
    public final void removeFavorite() {
        // Turning off clicks first stops further taps from reaching this button once its row is
        // being deleted.
        favoriteButton.setClickable(false);
        Anedotas anedotas = activity;
        Anedota a = anedota;
        JokeDatabase database = anedotas.database;
        database.database.delete("Favoritas", "id = ?", new String[]{String.valueOf(a.favoriteId)});
        int size = anedotas.ids.size();
        int favoriteId = a.favoriteId;
        // The host is finished only when its list holds exactly this one id, since removing it
        // would leave no page to show.
        if (size == 1 && ((Integer) anedotas.ids.get(0)).intValue() == favoriteId) {
            anedotas.finish();
        } else {
            int index = -1;
            // The loop keeps the last match: with ids [3, 7, 3] and favoriteId 3, index ends as 2.
            for (int i = 0; i < anedotas.ids.size(); i++) {
                if (((Integer) anedotas.ids.get(i)).intValue() == favoriteId) {
                    index = i;
                }
            }
            // If the id is not found, the row is already deleted but the host's list, adapter and
            // counter stay unchanged.
            if (index != -1) {
                anedotas.ids.remove(index);
                anedotas.arrayAdapter.refresh();
                anedotas.updateCounterLabel();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.anedota_fragment, container, false);
        Bundle args = getArguments();
        // Without arguments the layout is returned empty and activity, anedota and favoriteButton
        // stay null.
        if (args == null) return inflatedView;

        int id = args.getInt("id");
        boolean favorites = args.getBoolean("favoritas");
        activity = (Anedotas) requireActivity();
        // Favorites mode looks the joke up with getJokeById; otherwise the first element returned
        // by getJokes is used.
        anedota = favorites ? activity.database.getJokeById(id) : activity.database.getJokes(null, id).get(DEFAULT_INDEX);

        ((TextView) inflatedView.findViewById(R.id.titulo)).setText(anedota.title);
        ((TextView) inflatedView.findViewById(R.id.anedota)).setText(anedota.text);

        favoriteButton = inflatedView.findViewById(R.id.favorita);
        favoriteButton.setOnClickListener(new FavoriteClickListener(this, favorites));
        // This must follow the favoriteButton assignment because updateFavoriteIcon dereferences
        // that field.
        updateFavoriteIcon();

        return inflatedView;
    }
}
