/*
 * One listener class serves every settings entry, choosing its behavior from the action number
 * given at construction. As a click listener, actions 1, 2, 4 and any other value open a URL
 * string resource with ACTION_VIEW, while 3 opens an email app chooser. As a change listener it
 * maps the chosen theme value to a night mode.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import pt.fenmezo.anedotas.R;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {

    // Attributes
    public final int action;
    public final SettingsFragment fragment;

    // Constructors
    public SettingsClickListener(SettingsFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment s = fragment;
        // Values outside 1 to 4, such as the 5 used for the app site entry, fall to the default
        // branch.
        switch (action) {
            case 1:
                s.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s.getString(R.string.daniel_industries_politica_de_privacidade))));

                break;
            case 2:
                s.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s.getString(R.string.daniel_industries_site))));

                break;
            case 3:
                // The recipient goes in as a one-element array because EXTRA_EMAIL expects an
                // array; message/rfc822 limits the chooser to apps that handle mail.
                Intent intentEmail = (new Intent("android.intent.action.SEND"))
                        .putExtra("android.intent.extra.EMAIL", new String[]{s.getString(R.string.daniel_industries_email)})
                        .putExtra("android.intent.extra.SUBJECT", s.getString(R.string.anedotas))
                        .setType("message/rfc822");
                s.startActivity(Intent.createChooser(intentEmail, s.getString(R.string.escolhe_uma_aplicacao_de_email)));

                break;
            case 4:
                s.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s.getString(R.string.daniel_industries_play_store))));

                break;
            default:
                s.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s.getString(R.string.anedotas_site))));

                break;
        }
        // Returning false lets the Preference continue its own click handling, such as firing an
        // Intent set on it; SettingsFragment sets none.
        return false;
    }

    // The theme entry (action 0): applies the chosen value as Abertura does, and lets it be stored.
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String[] values = fragment.getResources().getStringArray(R.array.tema_values);
        // values[0] maps to following the system, values[1] to light mode, and any other value to
        // dark mode.
        AppCompatDelegate.setDefaultNightMode(newValue.equals(values[0]) ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                : newValue.equals(values[1]) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        return true;
    }
}
