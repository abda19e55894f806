package app.screens;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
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
        PreferenceManager context = getPreferenceManager();
        FragmentActivity activity = requireActivity();
        PreferenceScreen screen = context.createPreferenceScreen(activity);
        PreferenceCategory category1 = new PreferenceCategory(requireActivity(), null);
        category1.setTitle(R.string.aspeto);
        category1.setIconSpaceReserved(false);
        screen.addPreference(category1);
        MaterialListPreference temaPreference = new MaterialListPreference(requireActivity());
        temaPreference.setKey("tema");
        temaPreference.setTitle(R.string.tema);
        Context context1 = temaPreference.getContext();
        temaPreference.setSummary(context1.getString(R.string.define_o_tema_claro_ou_escuro));
        temaPreference.setIconSpaceReserved(false);
        temaPreference.setEntries(context1.getResources().getTextArray(R.array.tema_labels));
        temaPreference.setEntryValues(context1.getResources().getTextArray(R.array.tema_values));
        temaPreference.setDefaultValue(getResources().getStringArray(R.array.tema_values)[0]);
        temaPreference.setNegativeButtonText(context1.getString(R.string.cancelar));
        // Action 0 applies the chosen theme when the value changes.
        temaPreference.setOnPreferenceChangeListener(new SettingsClickListener(this, 0));
        category1.addPreference(temaPreference);
        PreferenceCategory category2 = new PreferenceCategory(requireActivity(), null);
        category2.setTitle(R.string.privacidade);
        category2.setIconSpaceReserved(false);
        screen.addPreference(category2);
        Preference loginPreference = new Preference(requireActivity(), null);
        loginPreference.setTitle(R.string.politica_de_privacidade);
        loginPreference.setSummary(loginPreference.getContext().getString(R.string.daniel_industries_politica_de_privacidade));
        loginPreference.setIconSpaceReserved(false);
        // Action 1 opens as a link the same string that is passed to setSummary on the line above.
        loginPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
        category2.addPreference(loginPreference);
        PreferenceCategory category3 = new PreferenceCategory(requireActivity(), null);
        category3.setTitle(R.string.acerca_da_daniel_industries);
        category3.setIconSpaceReserved(false);
        screen.addPreference(category3);
        Preference sitePreference1 = new Preference(requireActivity(), null);
        sitePreference1.setTitle(R.string.site);
        sitePreference1.setSummary(sitePreference1.getContext().getString(R.string.daniel_industries_site));
        sitePreference1.setIconSpaceReserved(false);
        sitePreference1.setOnPreferenceClickListener(new SettingsClickListener(this, 2));
        category3.addPreference(sitePreference1);
        Preference emailPreference = new Preference(requireActivity(), null);
        emailPreference.setTitle(R.string.email);
        emailPreference.setSummary(emailPreference.getContext().getString(R.string.daniel_industries_email));
        emailPreference.setIconSpaceReserved(false);
        emailPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 3));
        category3.addPreference(emailPreference);
        Preference storePreference = new Preference(requireActivity(), null);
        storePreference.setTitle(R.string.ver_mais_aplicacoes_na_loja);
        storePreference.setIconSpaceReserved(false);
        // The store entry gets no setSummary call, unlike the other link entries.
        storePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 4));
        category3.addPreference(storePreference);
        PreferenceCategory category4 = new PreferenceCategory(requireActivity(), null);
        category4.setTitle(R.string.acerca_das_anedotas);
        category4.setIconSpaceReserved(false);
        screen.addPreference(category4);
        String versionName;
        // Any failure to read the package info leaves the version text empty instead of stopping
        // the screen from being built.
        try {
            versionName = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        Preference versionPreference = new Preference(requireActivity(), null);
        versionPreference.setTitle(R.string.versao);
        versionPreference.setSummary(versionName);
        versionPreference.setIconSpaceReserved(false);
        category4.addPreference(versionPreference);
        Preference sitePreference2 = new Preference(requireActivity(), null);
        sitePreference2.setTitle(R.string.site);
        sitePreference2.setSummary(sitePreference2.getContext().getString(R.string.anedotas_site));
        sitePreference2.setIconSpaceReserved(false);
        sitePreference2.setOnPreferenceClickListener(new SettingsClickListener(this, 5));
        category4.addPreference(sitePreference2);
        Preference copyrightPreference = new Preference(requireActivity(), null);
        copyrightPreference.setTitle(R.string.daniel_industries_copyright);
        copyrightPreference.setIconSpaceReserved(false);
        category4.addPreference(copyrightPreference);

        setPreferenceScreen(screen);
    }
}
