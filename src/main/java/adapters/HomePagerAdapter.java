/*
 * Serves a fixed set of four pages whose fragments are created eagerly as fields.
 * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for a
 * position; otherwise instantiateItem returns the restored instance. That instance is copied back
 * into the field here, so code reaching the fields after a recreation works with the fragment on
 * screen and not with an unused new one.
 */
package adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.screens.FavoritesFragment;
import app.screens.JokeListFragment;
import app.screens.ListFragment;
import app.screens.SettingsFragment;

/**
 * Inicio's pages: 0 categories, 1 favorites, 2 all jokes, 3 settings. The fields always name the
 * fragments the pager shows, also those the fragment manager restored.
 */
public final class HomePagerAdapter extends FragmentPagerAdapter {
    public ListFragment categoriesFragment = new ListFragment();
    public FavoritesFragment favoritesFragment = new FavoritesFragment();
    public JokeListFragment jokeListFragment = new JokeListFragment();
    public SettingsFragment settingsFragment = new SettingsFragment();

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return categoriesFragment;
            case 1: return favoritesFragment;
            case 2: return jokeListFragment;
            // Any position other than 0 to 2 gives settings; getCount limits positions to 0 to 3.
            default: return settingsFragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass returns the fragment already attached under this position's tag if there
        // is one, and only otherwise calls getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0: categoriesFragment = (ListFragment) fragment; break;
            case 1: favoritesFragment = (FavoritesFragment) fragment; break;
            case 2: jokeListFragment = (JokeListFragment) fragment; break;
            default: settingsFragment = (SettingsFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
