package app.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.JokeListAdapter;
import app.preferences.PreferenceContext;

import pt.fenmezo.anedotas.Inicio;
import pt.fenmezo.anedotas.R;

public class HistoryFragment extends Fragment {

    /**
     * Starting list position used when no position has been saved; it is set to 0, the top, in the
     * static block.
     */
    public static final int DEFAULT_POSITION;

    public Inicio activity;

    public JokeListAdapter adapter;
    public ArrayList jokes;
    public LinearLayoutManager layoutManager;

    @Override
    public final View u(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.lista, container, false);
        activity = (Inicio) G();
        // A null category and an id of 0 apply no filter, so this loads every joke, highest id
        // first.
        jokes = activity.database.getJokes(null, 0);
        adapter = new JokeListAdapter(jokes);
        adapter.itemListener = new FavoriteToggleListener(this);
        adapter.favoriteListener = new FavoriteToggleListener(this);
        layoutManager = new LinearLayoutManager(G());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, rows redraw in place at once when an item changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Restore the last saved list position.
        Context context = G();
        // Reads the "posicao" key from the app's preferences file in private mode, falling back to
        // the top of the list.
        layoutManager.scrollToPosition(context.getSharedPreferences(PreferenceContext.getPreferencesName(context), 0).getInt("posicao", DEFAULT_POSITION));
        return view;
    }

    static {
        DEFAULT_POSITION = 0;
    }
}
