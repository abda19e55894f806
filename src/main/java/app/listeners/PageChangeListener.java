package app.listeners;

import pager.PageCallback;

import pt.fenmezo.anedotas.Anedotas;

/**
 * Called on every page selection. The UI is refreshed even when no joke is appended.
 */
public final class PageChangeListener extends PageCallback {
    public final Anedotas activity;

    public PageChangeListener(Anedotas activityWeak) {
        this.activity = activityWeak;
    }

    @Override
    public final void onPositionSelected(int position) {
        Anedotas activity = this.activity;
        // On the last page, append another joke.
        if (activity.category == null && activity.position == -1 && position == activity.ids.size() - 1) {
            activity.addRandomAnedota();
            activity.adapter.notifyDataSetChanged();
        }

        activity.refreshUi();
    }
}
