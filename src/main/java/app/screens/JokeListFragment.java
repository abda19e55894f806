/*
 * Shows every joke from the host activity's database in a vertical RecyclerView, highest id first,
 * and scrolls back to a position saved in the default preferences. The host must be an Inicio,
 * because its database supplies the list. Tapping a row opens a dialog to share or copy that joke,
 * and the adapter's favourite control is handled by a FavoriteToggleListener given this fragment.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import app.adapters.JokeListAdapter;

import pt.fenmezo.anedotas.Inicio;
import pt.fenmezo.anedotas.R;

public class JokeListFragment extends Fragment {

    /**
     * Set in the static block below; 0 is the first row.
     */
    public static final int DEFAULT_POSITION;

    public Inicio activity;

    public JokeListAdapter adapter;
    public ArrayList jokes;
    public LinearLayoutManager layoutManager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lista, container, false);
        activity = (Inicio) requireActivity();
        // A null category and id 0 leave out both filters, so all jokes come back, ordered by id
        // descending.
        jokes = activity.database.getJokes(null, 0);
        adapter = new JokeListAdapter(jokes);
        // A row tap offers sharing or copying that joke.
        adapter.itemListener = position -> new MaterialAlertDialogBuilder(requireActivity())
                .setItems(R.array.partilhar_ou_copiar, new ShareDialogClickListener(this, position)).show();
        adapter.favoriteListener = new FavoriteToggleListener(this);
        layoutManager = new LinearLayoutManager(requireActivity());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, row changes redraw without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Restore the last saved list position.
        Context context = requireActivity();
        // Reads the "posicao" key from the default preferences, falling back to the top of the list.
        layoutManager.scrollToPosition(PreferenceManager.getDefaultSharedPreferences(context).getInt("posicao", DEFAULT_POSITION));
        return view;
    }

    static {
        DEFAULT_POSITION = 0;
    }
}
