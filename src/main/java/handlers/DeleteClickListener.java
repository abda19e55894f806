package handlers;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.screens.AnedotaFragment;

import dialogs.LoadingDialogBuilder;

import pt.fenmezo.anedotas.Anedotas;
import pt.fenmezo.anedotas.R;

import tasks.SuggestionTask;

/**
 * The confirming button of a dialog. Kind 2: target is Anedotas, whose current joke is sent as a
 * suggestion. Kind 4: target is the AnedotaFragment whose user joke is deleted.
 */
public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DeleteClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            Anedotas anedotas = (Anedotas) target;
            LoadingDialogBuilder loadingDialogBuilder = new LoadingDialogBuilder(anedotas);
            loadingDialogBuilder.setMessage(R.string.sugerindo_a_anedota);
            Dialog loadingDialog = loadingDialogBuilder.create();
            loadingDialog.show();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new SuggestionTask(anedotas, 0, loadingDialog));
            executorService.shutdown();
        } else ((AnedotaFragment) target).removeFavorite();
    }
}
