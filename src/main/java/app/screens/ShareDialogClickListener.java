package app.screens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import compat.ViewCompatUtil;

import app.listeners.NoOpClickListener;

import model.Anedota;

import notice.Snackbar;
import notice.SnackbarLayoutListener;

import pt.fenmezo.anedotas.R;

public final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    public final JokeListFragment fragment;
    public final int position;

    public ShareDialogClickListener(JokeListFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        JokeListFragment context = fragment;
        int position = this.position;
        // which is the index of the chosen dialog item: 0 shares through a chooser, 1 copies to
        // the clipboard, and any other value does nothing.
        switch (which) {
            case 0:
                // Text is the title, a blank line, the body and then the rodape footer; case 1
                // copies exactly the same text.
                context.startActivity(Intent.createChooser((new Intent("android.intent.action.SEND"))
                        .setType("text/plain")
                        .putExtra("android.intent.extra.SUBJECT", context.getString(R.string.anedota))
                        .putExtra("android.intent.extra.TEXT", ((Anedota) context.jokes.get(position)).title + "\n\n" + ((Anedota) context.jokes.get(position)).text + context.getString(R.string.rodape)),
                        context.getString(R.string.como_queres_divertir_os_teus_amigos)));
                break;
            case 1:
                ((ClipboardManager) context.G().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(context.getString(R.string.anedota), ((Anedota) context.jokes.get(position)).title + "\n\n" + ((Anedota) context.jokes.get(position)).text + context.getString(R.string.rodape)));

                Snackbar snackbar = Snackbar.make(context.G().findViewById(R.id.coordinatorLayout), R.string.anedota_copiada, -1);
                snackbar.setListener(new NoOpClickListener(6));

                View bottomNavigationView = context.G().findViewById(R.id.bottomNavigationView);
                // Any earlier anchor listener is unregistered before the new one is set, so no
                // more than one stays attached.
                SnackbarLayoutListener oldListener = snackbar.anchorListener;

                if (oldListener != null)
                    oldListener.unregister();
                SnackbarLayoutListener listener;
                // When no bottom navigation view is found, the snackbar ends up with no anchor
                // listener.
                if (bottomNavigationView == null)
                    listener = null;
                else {
                    listener = new SnackbarLayoutListener(snackbar, bottomNavigationView);
                    // The layout listener is added now only if the view is already attached; the
                    // attach-state listener is registered in both cases.
                    if (ViewCompatUtil.isAttachedToWindow(bottomNavigationView))
                        bottomNavigationView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

                    bottomNavigationView.addOnAttachStateChangeListener(listener);
                }
                snackbar.anchorListener = listener;

                snackbar.show();
                break;
            default:
                break;
        }
    }
}
