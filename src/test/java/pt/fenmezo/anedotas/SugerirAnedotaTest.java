/*
 * Drives SugerirAnedota in its three uses: creating a joke (extra "criar-anedota"), editing a joke
 * opened from the Anedotas pager, and suggesting one. Validation errors, toasts, snackbars and the
 * rows in JokeDatabase are each checked. No server runs for this class, so suggestions can only
 * fail here. The helpers open, fill and snackbar are also used by ServidorTest, which runs the
 * same screen against a live server.
 */
package pt.fenmezo.anedotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.storage.JokeDatabase;

@RunWith(RobolectricTestRunner.class)
public class SugerirAnedotaTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the component on the given intent, so an intent taken from getNextStartedActivity can
     * be opened as it is. setup brings the activity up to resumed.
     */
    static SugerirAnedota open(Intent intent) {
        return Robolectric.buildActivity(SugerirAnedota.class, intent.setClass(RuntimeEnvironment.getApplication(),
                SugerirAnedota.class)).setup().get();
    }

    /**
     * Writes the three fields by view id; the text may hold newlines.
     */
    static void fill(SugerirAnedota sugerir, String category, String title, String text) {
        ((EditText) sugerir.findViewById(R.id.categoria_textInputEditText)).setText(category);
        ((EditText) sugerir.findViewById(R.id.titulo_textInputEditText)).setText(title);
        ((EditText) sugerir.findViewById(R.id.anedota_textInputEditText)).setText(text);
    }

    // The text of the snackbar shown last in the activity, waiting up to ten seconds for it.
    static String snackbar(SugerirAnedota sugerir) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s. It returns null when no snackbar appeared, so the
        // caller's assertEquals fails.
        for (int i = 0; i < 200; i++) {
            // Idling before the first look finds a snackbar that was already posted without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = sugerir.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) return text.getText().toString();
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void createChecksEveryFieldThenSavesAFavorite() {
        SugerirAnedota sugerir = open(new Intent().putExtra("criar-anedota", true));
        assertEquals(context.getString(R.string.criar_anedota), sugerir.getSupportActionBar().getTitle());
        // With every field empty, only the category error is checked.
        shadowOf(sugerir).clickMenuItem(R.id.criarAnedota);
        assertEquals(context.getString(R.string.preencher_o_campo_da_categoria), sugerir.categoryLayout.getError());
        // "abc" has 3 letters and fails the more-than-3 rule, and "curta" has 5 and fails the
        // more-than-10 rule. The title passes, so its layout has no error.
        fill(sugerir, "abc", "T\u00edtulo", "curta");
        shadowOf(sugerir).clickMenuItem(R.id.criarAnedota);
        assertEquals(context.getString(R.string.preencher_o_campo_da_categoria_com_mais_de_3_letras), sugerir.categoryLayout.getError());
        assertNull(sugerir.titleLayout.getError());
        assertEquals(context.getString(R.string.preencher_o_campo_da_anedota_com_mais_de_10_letras), sugerir.anedotaLayout.getError());
        // A form that fails validation saves nothing.
        assertTrue(sugerir.database.getFavoriteIds().isEmpty());

        // Filling the fields clears the earlier category error even before the next click. The
        // stored category is "Minhas", so the surrounding spaces are trimmed.
        fill(sugerir, " Minhas ", "T\u00edtulo", "Uma anedota comprida.");
        assertNull(((TextInputLayout) sugerir.categoryLayout).getError());
        shadowOf(sugerir).clickMenuItem(R.id.criarAnedota);
        assertEquals(context.getString(R.string.anedota_criada_e_adicionada_as_favoritas), ShadowToast.getTextOfLatestToast());
        assertTrue(sugerir.isFinishing());
        // The first joke created gets id 0.
        assertEquals("Minhas", sugerir.database.getJokeById(0).category);
    }

    @Test
    public void editOpensFromTheFavoritesPagerPrefilledAndSaves() {
        JokeDatabase database = new JokeDatabase(context);
        database.createAnedota("Minhas", "A minha anedota", "Uma anedota escrita por mim.");
        database.close();
        ActivityController<Anedotas> pager = Robolectric.buildActivity(Anedotas.class,
                new Intent(context, Anedotas.class).putExtra("posicao", 0)).setup();
        Anedotas anedotas = pager.get();
        shadowOf(anedotas).clickMenuItem(R.id.editarAnedota);
        // The edit intent the pager started is captured and opened directly, carrying the joke's
        // id and text.
        Intent edit = shadowOf(anedotas).getNextStartedActivity();
        SugerirAnedota sugerir = open(edit);
        assertEquals(context.getString(R.string.editar_anedota), sugerir.getSupportActionBar().getTitle());
        assertEquals("A minha anedota", sugerir.titleText);
        ((EditText) sugerir.findViewById(R.id.titulo_textInputEditText)).setText("Outro t\u00edtulo");
        shadowOf(sugerir).clickMenuItem(R.id.criarAnedota);
        assertEquals(context.getString(R.string.anedota_editada), ShadowToast.getTextOfLatestToast());
        assertEquals("Outro t\u00edtulo", sugerir.database.getJokeById(edit.getIntExtra("id", 0)).title);
        // Editing changes the existing favorite and adds no second one.
        assertEquals(1, sugerir.database.getFavoriteIds().size());
        // Cycling the pager back to resumed makes it show the saved title on its page.
        pager.pause().stop().restart().start().resume();
        assertEquals("Outro t\u00edtulo", ((TextView) AnedotasTest.page(anedotas).findViewById(R.id.titulo)).getText().toString());
    }

    @Test
    public void suggestWithoutConnectionOrServerTellsSo() throws InterruptedException {
        // no server runs here: the suggestion fails and the screen stays
        SugerirAnedota sugerir = open(new Intent());
        fill(sugerir, "Minhas", "T\u00edtulo", "Uma anedota comprida.");
        // The request fails with no server listening; the error is shown as a snackbar and the
        // screen stays open.
        shadowOf(sugerir).clickMenuItem(R.id.sugerirAnedota);
        assertEquals(context.getString(R.string.ocorreu_um_erro_durante_a_sugestao_da_anedota), snackbar(sugerir));
        assertFalse(sugerir.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a different message is shown, telling that no connection could
        // be made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sugerir = open(new Intent());
        fill(sugerir, "Minhas", "T\u00edtulo", "Uma anedota comprida.");
        shadowOf(sugerir).clickMenuItem(R.id.sugerirAnedota);
        assertEquals(context.getString(R.string.nao_e_possivel_estabelecer_uma_ligacao_a_internet), snackbar(sugerir));
    }
}
