package pt.fenmezo.anedotas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

/**
 * entry activity: applies the stored night mode, then forwards the "separador" tab index to Inicio
 * and finishes itself, so it never stays in the back stack.
 */
public class Abertura extends AppCompatActivity {
    /**
     * theme values are matched by position in tema_values: index 0 follows the system, index 1
     * forces light, and any other value, including an unknown one, forces dark.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get changes to sharedPreferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //get the theme defined by the user
        String theme = sharedPreferences.getString("tema", getResources().getStringArray(R.array.tema_values)[0]);
        //set the app to the current theme
        if (theme.equals(getResources().getStringArray(R.array.tema_values)[0]))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        else if (theme.equals(getResources().getStringArray(R.array.tema_values)[1]))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        //define the initial fragment(considering that it was saved as an extra and is retrieved when necessary)
        int separator = getIntent().getExtras() != null ? getIntent().getExtras().getInt("separador", 0) : 0;
        //start the Inicio Activity
        startActivity(new Intent(this, Inicio.class).putExtra("separador", separator));
        //finish the current Activity
        finish();
    }
}
