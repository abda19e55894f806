package handlers;

import android.content.DialogInterface;

/**
 * The cancelling button of the dialog of the same kind as DeleteClickListener's.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
