/*
 * Builds the whole settings screen in code, with four categories: appearance, privacy, about the
 * maker and about the app. Each category gets its entries and the finished screen is installed
 * with setPreferenceScreen. Only the theme entry has a key, so it is the only stored value. Link
 * entries get a SettingsClickListener whose action number picks the target. The version entry
 * reads its text from the package manager.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.fenmezo.api.preference.MaterialListPreference;

import pt.fenmezo.anedotas.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    // Constants
    public static final int DEFAULT_ARG = 0;

    // Constructors
    public SettingsFragment() {
        super();
    }

    // Lifecycle Methods
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        FragmentActivity activity = requireActivity();
        // The screen comes from this fragment's preference manager, so the entries added under it
        // share that manager's storage.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
        PreferenceCategory appearanceCategory = new PreferenceCategory(requireActivity(), null);
        appearanceCategory.setTitle(R.string.aspeto);
        // Each entry turns off the space reserved for an icon, since none of them has one, which
        // keeps their text flush left.
        appearanceCategory.setIconSpaceReserved(false);
        // Each category joins the screen before its entries are added, so they attach to a group
        // already tied to the screen's preference manager.
        screen.addPreference(appearanceCategory);
        MaterialListPreference temaPreference = new MaterialListPreference(requireActivity());
        // The key "tema" is where the chosen value is stored; without a key nothing would be
        // saved.
        temaPreference.setKey("tema");
        temaPreference.setTitle(R.string.tema);
        Context context = temaPreference.getContext();
        temaPreference.setSummary(context.getString(R.string.define_o_tema_claro_ou_escuro));
        temaPreference.setIconSpaceReserved(false);
        // Labels and values must line up index by index, since the list shows labels but stores
        // the value at the same index.
        temaPreference.setEntries(context.getResources().getTextArray(R.array.tema_labels));
        temaPreference.setEntryValues(context.getResources().getTextArray(R.array.tema_values));
        // The default is values[0], which SettingsClickListener maps to following the system theme
        // when nothing is stored yet.
        temaPreference.setDefaultValue(getResources().getStringArray(R.array.tema_values)[0]);
        temaPreference.setNegativeButtonText(context.getString(R.string.cancelar));
        // Action 0 applies the chosen theme when the value changes.
        temaPreference.setOnPreferenceChangeListener(new SettingsClickListener(this, 0));
        appearanceCategory.addPreference(temaPreference);
        PreferenceCategory privacyCategory = new PreferenceCategory(requireActivity(), null);
        privacyCategory.setTitle(R.string.privacidade);
        privacyCategory.setIconSpaceReserved(false);
        screen.addPreference(privacyCategory);
        Preference privacyPolicyPreference = new Preference(requireActivity(), null);
        privacyPolicyPreference.setTitle(R.string.politica_de_privacidade);
        // The summary shows the same string that action 1 opens, so the user sees the link target.
        privacyPolicyPreference.setSummary(privacyPolicyPreference.getContext().getString(R.string.daniel_industries_politica_de_privacidade));
        privacyPolicyPreference.setIconSpaceReserved(false);
        // Action 1 opens as a link the same string that is passed to setSummary on the line above.
        privacyPolicyPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
        privacyCategory.addPreference(privacyPolicyPreference);
        PreferenceCategory makerCategory = new PreferenceCategory(requireActivity(), null);
        makerCategory.setTitle(R.string.acerca_da_daniel_industries);
        makerCategory.setIconSpaceReserved(false);
        screen.addPreference(makerCategory);
        Preference makerSitePreference = new Preference(requireActivity(), null);
        makerSitePreference.setTitle(R.string.site);
        // Like the privacy entry, the summary repeats the string that action 2 opens.
        makerSitePreference.setSummary(makerSitePreference.getContext().getString(R.string.daniel_industries_site));
        makerSitePreference.setIconSpaceReserved(false);
        makerSitePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 2));
        makerCategory.addPreference(makerSitePreference);
        Preference emailPreference = new Preference(requireActivity(), null);
        emailPreference.setTitle(R.string.email);
        // The summary shows the address that action 3 puts in the email intent's recipient extra.
        emailPreference.setSummary(emailPreference.getContext().getString(R.string.daniel_industries_email));
        emailPreference.setIconSpaceReserved(false);
        emailPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 3));
        makerCategory.addPreference(emailPreference);
        Preference storePreference = new Preference(requireActivity(), null);
        storePreference.setTitle(R.string.ver_mais_aplicacoes_na_loja);
        storePreference.setIconSpaceReserved(false);
        // The store entry gets no setSummary call, unlike the other link entries.
        storePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 4));
        makerCategory.addPreference(storePreference);
        PreferenceCategory appCategory = new PreferenceCategory(requireActivity(), null);
        appCategory.setTitle(R.string.acerca_das_anedotas);
        appCategory.setIconSpaceReserved(false);
        screen.addPreference(appCategory);
        String versionName;
        try {
            // getPackageInfo can throw when the package is not found; any exception leaves the
            // version summary empty after printing the trace.
            versionName = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        Preference versionPreference = new Preference(requireActivity(), null);
        versionPreference.setTitle(R.string.versao);
        // The version entry gets no listener, so tapping it does nothing.
        versionPreference.setSummary(versionName);
        versionPreference.setIconSpaceReserved(false);
        appCategory.addPreference(versionPreference);
        Preference appSitePreference = new Preference(requireActivity(), null);
        appSitePreference.setTitle(R.string.site);
        appSitePreference.setSummary(appSitePreference.getContext().getString(R.string.anedotas_site));
        appSitePreference.setIconSpaceReserved(false);
        // Action 5 reaches the default branch of SettingsClickListener, which opens the same
        // string shown as this summary.
        appSitePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 5));
        appCategory.addPreference(appSitePreference);
        Preference copyrightPreference = new Preference(requireActivity(), null);
        copyrightPreference.setTitle(R.string.daniel_industries_copyright);
        copyrightPreference.setIconSpaceReserved(false);
        appCategory.addPreference(copyrightPreference);

        // The screen is installed only after every category and entry has been added.
        setPreferenceScreen(screen);
    }
}
