package app.screens;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.fenmezo.api.preference.MaterialListPreference;

import prefs.BasePreferenceFragment;
import prefs.PreferenceContext;

import pt.fenmezo.anedotas.R;

public class SettingsFragment extends BasePreferenceFragment {

    // Constants
    public static final int DEFAULT_ARG = 0;

    // Constructors
    public SettingsFragment() {
        super();
    }

    // Lifecycle Methods
    @Override
    public final void onCreatePreferences() {
        PreferenceContext context = preferenceContext;
        FragmentActivity activity = G();
        PreferenceScreen screen = new PreferenceScreen(activity, null);
        screen.k(context);
        PreferenceCategory category1 = new PreferenceCategory(G(), null);
        category1.x(R.string.aspeto);
        category1.v();
        screen.A(category1);
        MaterialListPreference temaPreference = new MaterialListPreference(G());
        temaPreference.l = "tema";
        if (temaPreference.q && !!TextUtils.isEmpty(temaPreference.l)) {
            if (TextUtils.isEmpty(temaPreference.l))
                throw new IllegalStateException("Preference does not have a key assigned.");
            else
                temaPreference.q = true;
        }
        temaPreference.x(R.string.tema);
        Context context1 = temaPreference.a;
        temaPreference.w(context1.getString(R.string.define_o_tema_claro_ou_escuro));
        temaPreference.v();
        temaPreference.T = context1.getResources().getTextArray(R.array.tema_labels);
        temaPreference.U = context1.getResources().getTextArray(R.array.tema_values);
        temaPreference.t = l().getStringArray(R.array.tema_values)[0];
        pt.fenmezo.anedotas.R = context1.getString(R.string.cancelar);
        // Action 0 falls to the default branch of SettingsClickListener.
        temaPreference.e = new SettingsClickListener(this, 0);
        category1.A(temaPreference);
        PreferenceCategory category2 = new PreferenceCategory(G(), null);
        category2.x(R.string.privacidade);
        category2.v();
        screen.A(category2);
        Preference loginPreference = new Preference(G(), null);
        loginPreference.x(R.string.politica_de_privacidade);
        loginPreference.w(loginPreference.a.getString(R.string.daniel_industries_politica_de_privacidade));
        loginPreference.v();
        // Action 1 opens as a link the same string that is passed to w on the line above.
        loginPreference.f = new SettingsClickListener(this, 1);
        category2.A(loginPreference);
        PreferenceCategory category3 = new PreferenceCategory(G(), null);
        category3.x(R.string.acerca_da_daniel_industries);
        category3.v();
        screen.A(category3);
        Preference sitePreference1 = new Preference(G(), null);
        sitePreference1.x(R.string.site);
        sitePreference1.w(sitePreference1.a.getString(R.string.daniel_industries_site));
        sitePreference1.v();
        sitePreference1.f = new SettingsClickListener(this, 2);
        category3.A(sitePreference1);
        Preference emailPreference = new Preference(G(), null);
        emailPreference.x(R.string.email);
        emailPreference.w(emailPreference.a.getString(R.string.daniel_industries_email));
        emailPreference.v();
        emailPreference.f = new SettingsClickListener(this, 3);
        category3.A(emailPreference);
        Preference storePreference = new Preference(G(), null);
        storePreference.x(R.string.ver_mais_aplicacoes_na_loja);
        storePreference.v();
        // The store entry gets no w call, unlike the other link entries.
        storePreference.f = new SettingsClickListener(this, 4);
        category3.A(storePreference);
        PreferenceCategory category4 = new PreferenceCategory(G(), null);
        category4.x(R.string.acerca_das_anedotas);
        category4.v();
        screen.A(category4);
        String versionName;
        // Any failure to read the package info leaves the version text empty instead of stopping
        // the screen from being built.
        try {
            versionName = G().getPackageManager().getPackageInfo(G().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        Preference versionPreference = new Preference(G(), null);
        versionPreference.x(R.string.versao);
        versionPreference.w(versionName);
        versionPreference.v();
        category4.A(versionPreference);
        Preference sitePreference2 = new Preference(G(), null);
        sitePreference2.x(R.string.site);
        sitePreference2.w(sitePreference2.a.getString(R.string.anedotas_site));
        sitePreference2.v();
        sitePreference2.f = new SettingsClickListener(this, 5);
        category4.A(sitePreference2);
        Preference copyrightPreference = new Preference(G(), null);
        copyrightPreference.x(R.string.daniel_industries_copyright);
        copyrightPreference.v();
        category4.A(copyrightPreference);

        // result is true only when a different root is installed; an unchanged root skips the
        // refresh below.
        boolean result = false;
        PreferenceContext context2 = preferenceContext;
        PreferenceScreen newRoot = screen;
        PreferenceGroup oldRoot = context2.preferenceScreen;
        if (newRoot != oldRoot) {
            // The old root gets n() before the new one replaces it.
            if (oldRoot != null)
                oldRoot.n();
            context2.preferenceScreen = newRoot;
            result = true;
        }

        if (result) {
            havePreferences = true;
            // The message is posted only once initialized is set, and the hasMessages check keeps
            // at most one message 1 pending, so repeated calls post no duplicates.
            if (initialized) {
                Handler handler = this.handler;
                if (!handler.hasMessages(1))
                    handler.obtainMessage(1).sendToTarget();
            }
        }
    }
}
