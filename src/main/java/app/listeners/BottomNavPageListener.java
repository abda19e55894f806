package app.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import pager.PageCallback;

public final class BottomNavPageListener extends PageCallback {
    public final BottomNavigationView navigationView;

    public BottomNavPageListener(BottomNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onPageSelected(int position) {
        // Assumes one menu item per page, in the same order. A position beyond the item count
        // throws.
        this.navigationView.getMenu().getItem(position).setChecked(true);
    }
}
