package pt.fenmezo.anedotas;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.screens.SettingsFragment;

/**
 * hosts SettingsFragment in frameLayout.
 */
public class Definicoes extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replace removes any fragment already in the container, so recreation swaps it instead of
        // stacking.
        super.onCreate(savedInstanceState);
        //define view
        setContentView(R.layout.definicoes);
        //set the toolbar
        setSupportActionBar(findViewById(R.id.materialToolbar));
        //get an instance of the settings fragment
        Fragment settingsFragment = new SettingsFragment();
        //make and commit a transaction to show the settings fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, settingsFragment)
                .commit();
    }
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // unlike Anedotas, the home button just finishes and returns to the caller.
        if (item.getItemId() == android.R.id.home) {
            //go back to the previous activity
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
