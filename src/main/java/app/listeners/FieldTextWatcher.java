/*
 * Copies the trimmed text of one of three input fields into the suggestion activity, and clears
 * that field's error once the text is long enough; the type given at construction picks the field.
 */
package app.listeners;

import pt.fenmezo.anedotas.SugerirAnedota;

import watchers.TextWatcherAdapter;

public final class FieldTextWatcher extends TextWatcherAdapter {
    /**
     * 0 selects the category field, 1 the title field, and any other value the joke body.
     */
    public final int type;
    public final SugerirAnedota activity;

    public FieldTextWatcher(SugerirAnedota activityWeak, int tp) {
        super(0);
        this.type = tp;
        this.activity = activityWeak;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        SugerirAnedota activity = this.activity;
        switch(this.type) {
            case 0:
                activity.categoryText = s.toString().trim();
                // The check is strict, so the trimmed text needs at least 4 characters: "abc"
                // keeps any error shown, while "abcd" clears it.
                if (activity.categoryText.length() > 3) {
                    activity.categoryLayout.setError(null);
                }
                return;
            case 1:
                activity.titleText = s.toString().trim();
                if (activity.titleText.length() > 3) {
                    activity.titleLayout.setError(null);
                }
                return;
            default:
                activity.anedotaText = s.toString().trim();
                // The joke body needs at least 11 trimmed characters before its error is cleared;
                // errors are only cleared here, never set.
                if (activity.anedotaText.length() > 10) {
                    activity.anedotaLayout.setError(null);
                }
        }

    }
}
