/*
 * Checks the Definicoes settings screen. Choosing a theme from the tema list sets AppCompat's
 * night mode and stores the choice, and the link preferences start the expected intents. The
 * after-method restores the follow-system mode, because the default night mode is static and would
 * carry into later tests.
 */
package pt.fenmezo.anedotas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.screens.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class DefinicoesTest {
    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void themeIsAppliedAndStoredAndLinksOpen() throws ReflectiveOperationException {
        // Clears AppCompat's list of live activities, so the mode changes below recreate only this
        // test's screens.
        InicioTest.forgetEarlierActivities();
        String[] values = {"sistema", "claro", "escuro"};
        int[] modes = {AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES};
        Definicoes definicoes;
        SettingsFragment settings;
        // from dark back to the system's, so that each choice changes the mode and rebuilds the screen
        for (int i = 2; i >= 0; i--) {
            // A fresh activity is built each round, because the mode change recreates the previous
            // one.
            definicoes = Robolectric.buildActivity(Definicoes.class).setup().get();
            settings = (SettingsFragment) definicoes.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            settings.findPreference("tema").performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, dialog.getListView().getCount());
            // Positions 2, 1 and 0 map to dark, light and system through the values and modes
            // arrays. Idling lets the change apply before the checks.
            dialog.getListView().performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(modes[i], AppCompatDelegate.getDefaultNightMode());
            assertEquals(values[i], PreferenceManager.getDefaultSharedPreferences(context).getString("tema", null));
        }

        definicoes = Robolectric.buildActivity(Definicoes.class).setup().get();
        settings = (SettingsFragment) definicoes.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // In the second group, the first entry opens the privacy policy page as the intent's data.
        PreferenceGroup screen = settings.getPreferenceScreen();
        ((PreferenceGroup) screen.getPreference(1)).getPreference(0).performClick();
        assertEquals(context.getString(R.string.daniel_industries_politica_de_privacidade),
                shadowOf(definicoes).getNextStartedActivity().getDataString());
        ((PreferenceGroup) screen.getPreference(2)).getPreference(1).performClick();
        // The mail goes through a chooser, so the address is read from the wrapped intent.
        Intent email = shadowOf(definicoes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.daniel_industries_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The fourth group's first entry shows the version name as its summary.
        assertEquals("1.9.0", ((PreferenceGroup) screen.getPreference(3)).getPreference(0).getSummary().toString());
    }
}
