/*
 * Takes category, title and text from the activity when it is built. run, on a worker thread,
 * POSTs them as a UTF-8 form to the server's "/sugestoes" path. It then posts a
 * SuggestionResultRunnable carrying the dialog, the outcome and the type to the UI thread. Only an
 * HTTP 200 answer counts as success; an IOException, a timeout included, counts as failure.
 */
package tasks;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.listeners.SuggestionResultRunnable;
import app.model.Anedota;

import pt.fenmezo.anedotas.Anedotas;
import pt.fenmezo.anedotas.R;
import pt.fenmezo.anedotas.SugerirAnedota;

/**
 * Sends one joke to the suggestion server: Anedotas' current joke for type 0, SugerirAnedota's
 * fields otherwise. The joke is read when the task is made, on the UI thread; the result goes back
 * there as a SuggestionResultRunnable.
 */
public final class SuggestionTask implements Runnable {
    public final AppCompatActivity activity;
    public final int type;
    public final Dialog dialog;
    public final String category, title, text;

    public SuggestionTask(AppCompatActivity activity, int type, Dialog dialog) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
        // Type 0 requires an Anedotas activity and any other type a SugerirAnedota; a mismatch
        // fails with ClassCastException here, before any request.
        if (type == 0) {
            Anedota anedota = ((Anedotas) activity).getCurrentAnedota();
            category = anedota.category;
            title = anedota.title;
            text = anedota.text;
        } else {
            SugerirAnedota sugerir = (SugerirAnedota) activity;
            category = sugerir.categoryText;
            title = sugerir.titleText;
            text = sugerir.anedotaText;
        }
    }

    @Override
    public final void run() {
        boolean success;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    activity.getString(R.string.endereco_do_servidor) + "/sugestoes").openConnection();
            // Ten-second limits for connecting and reading; when one passes, an IOException is
            // thrown and the suggestion counts as failed.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Each value is URL-encoded, so an &, an = or a non-ASCII letter in a joke stays
            // inside its field; for example "a & b" is sent as a+%26+b.
            String body = "categoria=" + URLEncoder.encode(category, "UTF-8")
                    + "&titulo=" + URLEncoder.encode(title, "UTF-8")
                    + "&anedota=" + URLEncoder.encode(text, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any other code, a 201 or a redirect included, counts as failure.
            success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (IOException e) {
            success = false;
        }
        // Reached after a success and after an IOException alike, with success false in the second
        // case.
        activity.runOnUiThread(new SuggestionResultRunnable(activity, dialog, success, type));
    }
}
