/*
 * Keeps a bottom navigation bar in step with a ViewPager by checking the menu item whose index
 * equals the newly selected page.
 */
package app.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewpager.widget.ViewPager;

public final class BottomNavPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final BottomNavigationView navigationView;

    public BottomNavPageListener(BottomNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onPageSelected(int position) {
        // Menu item indices must match page positions; a position past the menu's item count
        // throws.
        this.navigationView.getMenu().getItem(position).setChecked(true);
    }
}
