package pt.fenmezo.anedotas;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.WidgetSelectionListener;

import adapters.AnedotaAdapter;

import java.util.ArrayList;

import app.storage.JokeDatabase;

/**
 * lists a fixed random entry followed by the stored categories; WidgetSelectionListener receives
 * the same list, so adapter positions match list indexes.
 */
public class Widget extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //define view
        setContentView(R.layout.widget_activity);
        //set the toolbar
        setSupportActionBar(findViewById(R.id.materialToolbar));
        //get an instance of the database
        JokeDatabase database = new JokeDatabase(this);
        //create an arrayList to save the categories
        ArrayList<String> categories = new ArrayList<>();
        // must stay at index 0, ahead of the database categories, or every position shifts by one.
        categories.add("Aleat\u00f3rias");
        categories.addAll(database.getCategories());
        //set the arrayAdapter for the recyclerView
        AnedotaAdapter anedotaAdapter = new AnedotaAdapter(categories, DEFAULT_INT);
        //set the selectionListener to allow opening the selected category
        anedotaAdapter.setOnItemClickListener(new WidgetSelectionListener(this, categories));
        //get the recyclerView
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        //set the layoutManager for the recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //set the recyclerView adapter with the arrayAdapter
        recyclerView.setAdapter(anedotaAdapter);
        // all reads are finished and the adapter only holds the list built above, so the database
        // can close before onCreate returns.
        database.close();
    }
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //go back to the previous activity
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
