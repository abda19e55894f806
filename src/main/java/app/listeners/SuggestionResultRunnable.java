/*
 * Reports the outcome of a joke suggestion on the activity that started it. It dismisses the
 * progress dialog first, then shows a snackbar or a toast depending on success. Type 0 means the
 * main Anedotas screen and any other value means the SugerirAnedota form; the activity is cast to
 * match, so the type and the activity passed in must agree.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import pt.fenmezo.anedotas.Anedotas;
import pt.fenmezo.anedotas.R;
import pt.fenmezo.anedotas.SugerirAnedota;

public final class SuggestionResultRunnable implements Runnable {
    /**
     * 0 for the main screen and any other value for the suggestion form; it decides the cast in
     * run().
     */
    public final int type;
    public final AppCompatActivity activity;
    public final Dialog dialog;
    public final boolean success;

    public SuggestionResultRunnable(AppCompatActivity act, Dialog dialog, boolean success, int tp) {
        this.type = tp;
        this.activity = act;
        this.dialog = dialog;
        this.success = success;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        Dialog dialog = this.dialog;
        switch(this.type) {
            case 0: {
                // Pairing type 0 with any other activity class throws ClassCastException.
                AppCompatActivity anedotas = (Anedotas) this.activity;
                int defaultInt = Anedotas.DEFAULT_INT;
                dialog.dismiss();
                View view = anedotas.findViewById(R.id.coordinatorLayout);
                Snackbar bar;
                NoOpClickListener listener;
                if (success) {
                    bar = Snackbar.make(view, R.string.anedota_sugerida_com_sucesso, Snackbar.LENGTH_LONG);
                    // Listeners 2 and 3 only read a static value, so the OK action does nothing
                    // beyond what the snackbar itself does on a tap.
                    listener = new NoOpClickListener(2);
                } else {
                    bar = Snackbar.make(view, R.string.ocorreu_um_erro_durante_a_sugestao_da_anedota, Snackbar.LENGTH_LONG);
                    listener = new NoOpClickListener(3);
                }

                bar.setAction(R.string.ok, listener);
                bar.show();
                return;
            }
            default: {
                SugerirAnedota sugerir = (SugerirAnedota) this.activity;
                int defaultInt = SugerirAnedota.DEFAULT_INT;
                dialog.dismiss();
                if (success) {
                    Toast.makeText(sugerir, R.string.anedota_sugerida_com_sucesso, Toast.LENGTH_LONG).show();
                    // On success the form closes after the toast; a toast stays on screen after
                    // the activity finishes, which a snackbar tied to its view would not.
                    sugerir.finish();
                } else {
                    // On failure the form stays open with its input, and the snackbar is anchored
                    // on the form's coordinatorLayout.
                    Snackbar bar = Snackbar.make(sugerir.findViewById(R.id.coordinatorLayout),
                            R.string.ocorreu_um_erro_durante_a_sugestao_da_anedota, Snackbar.LENGTH_LONG);
                    bar.setAction(R.string.ok, new NoOpClickListener(5));
                    bar.show();
                }

            }
        }
    }
}
