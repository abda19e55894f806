/*
 * Shows the categories read from the host Inicio activity's database in a vertical RecyclerView.
 * The adapter is built in mode DEFAULT_INDEX and taps go through a CallbackDispatcher tagged 4.
 * The list is read once each time the view is created and has no reload path.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AnedotaAdapter;

import app.input.CallbackDispatcher;

import java.util.ArrayList;

import pt.fenmezo.anedotas.Inicio;
import pt.fenmezo.anedotas.R;

public class ListFragment extends Fragment {

    // Constants
    public static final int DEFAULT_INDEX = 0;

    // Attributes
    public Inicio activity;
    public AnedotaAdapter adapter;
    public ArrayList items;

    // Constructors
    public ListFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lista, container, false);
        activity = (Inicio) requireActivity();

        items = activity.database.getCategories();
        // DEFAULT_INDEX also serves as the adapter's second argument, so changing the constant
        // changes the adapter mode too.
        adapter = new AnedotaAdapter(items, DEFAULT_INDEX);

        adapter.setOnItemClickListener(new CallbackDispatcher(4, this));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return view;
    }
}
