package dialogs;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * A dialog that shows work in progress: a spinning indicator under its message, and no way to
 * cancel it; the work dismisses it.
 */
public final class LoadingDialogBuilder extends MaterialAlertDialogBuilder {
    public LoadingDialogBuilder(Context context) {
        super(context);
        CircularProgressIndicator indicator = new CircularProgressIndicator(getContext());
        indicator.setIndeterminate(true);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        setView(indicator);
        setCancelable(false);
    }
}
