/*
 * Handles taps on a joke page's favorite button, with behavior chosen by the favorites flag fixed
 * at construction. Outside favorites mode it flips the joke's flag, inserts or deletes the
 * Favoritas row matched by anedotaId, and refreshes the icon. In favorites mode a joke with a
 * nonzero id is removed at once through removeFavorite, while id 0 first shows a yes/no dialog
 * whose positive button goes to DeleteClickListener.
 */
package app.screens;

import android.content.ContentValues;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import handlers.DeleteClickListener;
import handlers.DismissClickListener;

import app.model.Anedota;

import pt.fenmezo.anedotas.R;

import app.storage.JokeDatabase;

public final class FavoriteClickListener implements View.OnClickListener {
    public final boolean favorites;
    public final AnedotaFragment fragment;

    public FavoriteClickListener(AnedotaFragment fragment, boolean favorites) {
        super();
        this.fragment = fragment;
        this.favorites = favorites;
    }

    @Override
    public void onClick(final View view) {
        final AnedotaFragment f = fragment;
        final Anedota a = f.anedota;
        if (!favorites) {
            // The flag is flipped before the branch, so the branch writes the new state: a joke
            // going from false to true gets an inserted row.
            a.favorite = !a.favorite;
            int id = a.id;
            if (a.favorite) {
                JokeDatabase database = f.activity.database;
                ContentValues values = new ContentValues();
                values.put("anedotaId", Integer.valueOf(id));
                database.database.insert("Favoritas", null, values);
            } else
                f.activity.database.database.delete("Favoritas", "anedotaId = ?", new String[]{String.valueOf(id)});
            f.updateFavoriteIcon();
        } else {
            // Only a joke whose id is 0 takes the confirming dialog path; any other id is removed
            // without asking.
            if (a.id != 0)
                f.removeFavorite();
            else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(f.requireActivity());
                builder.setTitle(R.string.pretendes_apagar_esta_anedota);
                builder.setMessage(R.string.ao_remover_esta_anedota_criada_das_favoritas_a_mesma_ser_apagada_definitivamente);
                builder.setNegativeButton(R.string.nao, new DismissClickListener(4));
                builder.setPositiveButton(R.string.sim, new DeleteClickListener(4, f));
                builder.create().show();
            }
        }
    }
}
