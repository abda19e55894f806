/*
 * Launches the server program stubs/servidor/Servidor.java as a separate Java process and runs the
 * app against it through Robolectric. The server gets port 8765, version code 190100, name "1.9.1"
 * and a temporary suggestions file. Each test then checks both what the app shows and what the
 * server wrote to that file. All tests share the one process and the one file, so suggestion
 * checks look only at the file's end. Work the app does off the main thread is waited for with
 * await, which idles the main looper between sleeps so that posted callbacks run.
 */
package pt.fenmezo.anedotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.input.CallbackDispatcher;

import handlers.UpdateCheckTask;

import app.storage.JokeDatabase;

/**
 * Runs the app against the suggestion and update server of stubs/servidor, started on the address
 * the app is set to, with 190100 "1.9.1" as the newest version.
 */
@RunWith(RobolectricTestRunner.class)
public class ServidorTest {
    /**
     * One server process for the whole class: started in startServer and ended in stopServer.
     */
    static Process server;
    static Path suggestions;
    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts empty; the server appends one line for each accepted suggestion, so it grows
        // across tests.
        suggestions = Files.createTempFile("sugestoes", ".txt");
        // Runs the source file with the JVM running the tests. The arguments follow the order
        // Servidor.main reads them: port, newest code, newest name, file. inheritIO makes the
        // server's output show in the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/servidor/Servidor.java",
                "8765", "190100", "1.9.1", suggestions.toString()).inheritIO().start();
        // Tries to connect every 100 ms until the server listens. The first connection that
        // succeeds returns at once. After the attempt with i == 300 (301 tries, about 30 s) fails,
        // that last IOException is thrown.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (IOException e) {
                if (i == 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        // waitFor after destroy lets the process actually end before the class is done.
        server.destroy();
        server.waitFor();
    }

    /**
     * Checks the condition before each round, so a condition already true costs nothing. Otherwise
     * it tries up to 200 rounds of 50 ms, about 10 s. The final assertTrue fails the test if the
     * condition still doesn't hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void suggestionReachesTheServer() throws Exception {
        SugerirAnedota sugerir = SugerirAnedotaTest.open(new Intent());
        SugerirAnedotaTest.fill(sugerir, "Minhas", "T\u00edtulo", "Uma anedota\ncomprida.");
        shadowOf(sugerir).clickMenuItem(R.id.sugerirAnedota);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The activity finishing is taken as the sign that the server answered with success.
        await(sugerir::isFinishing);
        assertEquals(context.getString(R.string.anedota_sugerida_com_sucesso), ShadowToast.getTextOfLatestToast());
        // The server joins the fields with tabs and turns the text's newline into a literal
        // backslash-n, so the two-line joke becomes one line.
        assertTrue(Files.readString(suggestions).endsWith("Minhas\tT\u00edtulo\tUma anedota\\ncomprida.\n"));
    }

    @Test
    public void userJokeIsSuggestedFromThePager() throws Exception {
        JokeDatabase database = new JokeDatabase(context);
        database.createAnedota("Minhas", "A minha anedota", "Uma anedota escrita por mim.");
        database.close();
        Anedotas anedotas = AnedotasTest.open(context, new Intent().putExtra("posicao", 0));
        shadowOf(anedotas).clickMenuItem(R.id.sugerirEstaAnedota);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Success here is shown as a snackbar in the pager, not as a toast.
        await(() -> anedotas.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(context.getString(R.string.anedota_sugerida_com_sucesso),
                ((TextView) anedotas.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(Files.readString(suggestions).endsWith("Minhas\tA minha anedota\tUma anedota escrita por mim.\n"));
    }

    @Test
    public void newerVersionIsOfferedUntilPutOff() throws Exception {
        // Setting up Inicio starts the update check. The server's 190100/"1.9.1" is offered
        // against the installed "1.9.0".
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.nova_versao, "1.9.1", "1.9.0"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the store; its data string is checked against the app's string
        // resource.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.anedotas_play_store), shadowOf(inicio).getNextStartedActivity().getDataString());

        // Clears the last dialog, so the await below waits for a new one instead of seeing the old
        // one.
        ShadowDialog.reset();
        inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(190100, PreferenceManager.getDefaultSharedPreferences(context).getInt("versao", 0));

        // put off, not newer than the installed one, or offline: nothing is offered
        ShadowDialog.reset();
        // A third launch offers nothing. With no condition to wait on, a fixed one-second sleep
        // gives the background check time before idling.
        Robolectric.buildActivity(Inicio.class).setup();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // With the put-off value removed, the task is run directly on this thread with 190100
        // given; the check is only that it shuts down the executor it was given.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("versao").commit();
        new UpdateCheckTask(PreferenceManager.getDefaultSharedPreferences(context), 190100, inicio, "1.9.1",
                executor, new CallbackDispatcher(3, inicio)).run();
        assertTrue(executor.isShutdown());
        // With no active network, Inicio offers no dialog either.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Inicio.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
