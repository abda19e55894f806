/*
 * Reacts to page changes in the joke pager by refreshing the activity's counter label and, in
 * random mode, extending the list.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import pt.fenmezo.anedotas.Anedotas;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Anedotas activity;

    public PageChangeListener(Anedotas activityWeak) {
        this.activity = activityWeak;
    }

    @Override
    public final void onPageSelected(int position) {
        Anedotas activity = this.activity;
        // On the last page, append another joke.
        if (activity.category == null && activity.position == -1 && position == activity.ids.size() - 1) {
            activity.addRandomAnedota();
            activity.arrayAdapter.notifyDataSetChanged();
        }

        activity.updateCounterLabel();
    }
}
