/*
 * Handles the choice made in a share dialog for the joke at a fixed position in JokeListFragment's
 * jokes list. Choice 0 sends the title, a blank line, the text and a footer string as plain text
 * through a chooser. Choice 1 copies that same text to the clipboard and shows a short snackbar
 * with an OK action. Any other choice is ignored.
 */
package app.screens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.listeners.NoOpClickListener;

import app.model.Anedota;

import com.google.android.material.snackbar.Snackbar;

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
        switch (which) {
            case 0:
                // The shared text is title + "\n\n" + text + footer: a title "A" and text "B" give
                // "A", a blank line, "B", then the footer.
                context.startActivity(Intent.createChooser((new Intent("android.intent.action.SEND"))
                        .setType("text/plain")
                        .putExtra("android.intent.extra.SUBJECT", context.getString(R.string.anedota))
                        .putExtra("android.intent.extra.TEXT", ((Anedota) context.jokes.get(position)).title + "\n\n" + ((Anedota) context.jokes.get(position)).text + context.getString(R.string.rodape)),
                        context.getString(R.string.como_queres_divertir_os_teus_amigos)));
                break;
            case 1:
                ((ClipboardManager) context.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(context.getString(R.string.anedota), ((Anedota) context.jokes.get(position)).title + "\n\n" + ((Anedota) context.jokes.get(position)).text + context.getString(R.string.rodape)));

                // The snackbar is placed in the activity's coordinatorLayout view, which this
                // lookup requires to be present.
                Snackbar snackbar = Snackbar.make(context.requireActivity().findViewById(R.id.coordinatorLayout), R.string.anedota_copiada, Snackbar.LENGTH_SHORT);
                // The OK action runs a no-op listener; tapping a snackbar action dismisses the
                // snackbar, so the button only closes it.
                snackbar.setAction(R.string.ok, new NoOpClickListener(6));

                View bottomNavigationView = context.requireActivity().findViewById(R.id.bottomNavigationView);
                // The snackbar sits above the bottom navigation; with none found it has no anchor.
                snackbar.setAnchorView(bottomNavigationView);

                snackbar.show();
                break;
            // Any other which value, such as a dialog button code, is ignored.
            default:
                break;
        }
    }
}
