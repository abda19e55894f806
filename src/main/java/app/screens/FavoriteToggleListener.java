/*
 * Stores a favorite change made in the joke list. It reads the joke at the given position, inserts
 * a Favoritas row for its id when its flag is set, or deletes the rows with that anedotaId
 * otherwise, then reloads the favorites tab. It writes the flag's current value and does not flip
 * it, so the caller must already have changed it.
 */
package app.screens;

import android.content.ContentValues;

import callbacks.FavoriteChangeListener;

import app.model.Anedota;

import app.storage.JokeDatabase;

public final class FavoriteToggleListener implements FavoriteChangeListener {
    public final JokeListFragment fragment;

    public FavoriteToggleListener(JokeListFragment jokeListFragment) {
        super();
        fragment = jokeListFragment;
    }

    @Override
    public void onFavoriteChanged(int position) {
        JokeListFragment context = fragment;
        // position must be a valid index into the fragment's jokes list.
        Anedota anedota = (Anedota) context.jokes.get(position);
        boolean isFavorite = anedota.favorite;
        int anedotaId = anedota.id;
        if (isFavorite) {
            JokeDatabase database = context.activity.database;
            ContentValues values = new ContentValues();
            values.put("anedotaId", Integer.valueOf(anedotaId));
            database.database.insert("Favoritas", null, values);
        } else
            context.activity.database.database.delete("Favoritas", "anedotaId = ?", new String[]{String.valueOf(anedotaId)});

        // favoritesFragment must exist here; reload returns early while that fragment has no view.
        context.activity.homePagerAdapter.favoritesFragment.reload();
    }
}
