package adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.screens.AnedotaFragment;

/**
 * One AnedotaFragment per id, in the order of ids; the list is the caller's and is read on every
 * change. Favorite pages are rebuilt on each change, since one can be removed or edited.
 */
public final class AnedotaPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<Integer> ids;
    public final boolean favorites;

    public AnedotaPagerAdapter(FragmentManager fragmentManager, ArrayList<Integer> ids, boolean favorites) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.ids = ids;
        this.favorites = favorites;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("id", ids.get(position));
        args.putBoolean("favoritas", favorites);
        AnedotaFragment fragment = new AnedotaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return favorites ? POSITION_NONE : POSITION_UNCHANGED;
    }

    // Re-reads ids after a page was removed from them.
    public final void refresh() {
        notifyDataSetChanged();
    }
}
