package handlers;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

import animation.OnItemClickListener;

import pt.fenmezo.anedotas.R;

/**
 * Asks the update server for the newest version: its answer is the version code on the first line
 * and the version name on the second. A newer version that was not put off before (the code stored
 * under "versao") is offered in a dialog: update goes to callback, "later" stores the code. The
 * executor that runs this task is shut down at the end.
 */
public final class UpdateCheckTask implements Runnable {
    public final SharedPreferences preferences;
    public final int versionCode;
    public final AppCompatActivity activity;
    public final String versionName;
    public final ExecutorService executor;
    public final OnItemClickListener callback;

    public UpdateCheckTask(SharedPreferences preferences, int versionCode, AppCompatActivity activity,
                           String versionName, ExecutorService executor, OnItemClickListener callback) {
        this.preferences = preferences;
        this.versionCode = versionCode;
        this.activity = activity;
        this.versionName = versionName;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    activity.getString(R.string.endereco_do_servidor) + "/versao").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int newestCode;
            String newestName;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                newestCode = Integer.parseInt(reader.readLine().trim());
                newestName = reader.readLine().trim();
            }
            if (newestCode > versionCode && newestCode != preferences.getInt("versao", 0))
                activity.runOnUiThread(() -> {
                    if (activity.isFinishing()) return;
                    new MaterialAlertDialogBuilder(activity)
                            .setMessage(activity.getString(R.string.nova_versao, newestName, versionName))
                            .setPositiveButton(R.string.atualizar, (dialog, which) -> callback.onItemSelected(which))
                            .setNegativeButton(R.string.mais_tarde, (dialog, which) ->
                                    preferences.edit().putInt("versao", newestCode).apply())
                            .show();
                });
        } catch (IOException | RuntimeException e) {
            // no answer, or one that is not a version: there is nothing to offer
        } finally {
            executor.shutdown();
        }
    }
}
