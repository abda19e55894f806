/*
 * Lists favorite titles from the host Inicio activity's database in a vertical RecyclerView, with
 * a separate empty view shown instead when there are none. onCreateView builds the items list, the
 * adapter and the click dispatcher. reload refills that same list from the database, notifies the
 * adapter and updates the empty state. reload depends on the fields set in onCreateView, which is
 * why it is guarded by getView.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AnedotaAdapter;

import app.input.CallbackDispatcher;

import java.util.ArrayList;

import pt.fenmezo.anedotas.Inicio;
import pt.fenmezo.anedotas.R;

public class FavoritesFragment extends Fragment {

    // Constants
    public static final int DEFAULT_INDEX = 0;

    // Attributes
    public Inicio activity;
    public AnedotaAdapter adapter;
    public NestedScrollView emptyView;
    public ArrayList items;
    public RecyclerView recyclerView;

    // Constructors
    public FavoritesFragment() {
        super();
    }

    /**
     * Exactly one of the two views is visible: an empty list hides the RecyclerView and shows the
     * empty view, any item reverses that.
     */
    public final void updateEmptyState() {
        boolean isEmpty = items.isEmpty();
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    public final void reload() {
        // While there is no view nothing is reloaded and the current state stays as it is.
        if (getView() == null) return;

        // Cleared and refilled in place, so the adapter keeps the same list object it was given in
        // onCreateView.
        items.clear();
        // The database is queried on every reload, so rows added or deleted elsewhere appear here.
        items.addAll(activity.database.getFavoriteTitles());
        adapter.notifyDataSetChanged();

        updateEmptyState();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lista, container, false);
        activity = (Inicio) requireActivity();

        items = activity.database.getFavoriteTitles();
        emptyView = view.findViewById(R.id.erro);
        adapter = new AnedotaAdapter(items, 1);

        adapter.setOnItemClickListener(new CallbackDispatcher(5, this));

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Setting the state before returning makes an empty favorites list show the empty view
        // from the first frame.
        updateEmptyState();

        return view;
    }
}
