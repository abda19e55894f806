/*
 * Drives the Anedotas joke pager through its three modes. An intent with no extras gives random
 * mode, the categoria extra gives a category, and the posicao extra gives favourites. Helpers read
 * the toolbar title, which shows the page number over the total, and fetch the current page's view
 * from the pager adapter. The tests click the floating button, a page's heart and the menu items.
 * They then check the title, the stored favourites and the intents started.
 */
package pt.fenmezo.anedotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.storage.JokeDatabase;

@RunWith(RobolectricTestRunner.class)
public class AnedotasTest {
    final Context context = RuntimeEnvironment.getApplication();

    static String title(Anedotas anedotas) {
        return anedotas.getSupportActionBar().getTitle().toString();
    }

    static View page(Anedotas anedotas) {
        // Idling the main looper first lets pending pager and fragment work finish, so the adapter
        // hands back the fragment of the page now shown.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = anedotas.viewPager;
        return ((Fragment) anedotas.arrayAdapter.instantiateItem(pager, pager.getCurrentItem())).requireView();
    }

    static Anedotas open(Context context, Intent extras) {
        // setClass points the given intent at Anedotas, so callers pass only the extras. setup
        // runs the activity through create, start and resume.
        return Robolectric.buildActivity(Anedotas.class, extras.setClass(context, Anedotas.class)).setup().get();
    }

    @Test
    public void randomModeAddsJokesAsItGoes() {
        Anedotas anedotas = open(context, new Intent());
        // ∞ as the total marks random mode. Two ids are held while one page is shown, and each
        // click on the button adds one more.
        assertEquals("1 / \u221e", title(anedotas));
        assertEquals(2, anedotas.ids.size());
        anedotas.fab.performClick();
        assertEquals("2 / \u221e", title(anedotas));
        assertEquals(3, anedotas.ids.size());
        assertEquals(anedotas.getCurrentAnedota().title, ((TextView) page(anedotas).findViewById(R.id.titulo)).getText().toString());
    }

    @Test
    public void categoryJokePageFavoritesSharesCopiesAndPins() {
        ActivityController<Anedotas> controller = Robolectric.buildActivity(Anedotas.class,
                new Intent(context, Anedotas.class).putExtra("categoria", "Escola")).setup();
        Anedotas anedotas = controller.get();
        // Escola has three jokes, so the title counts to 3 and the category shows as the subtitle.
        assertEquals("1 / 3", title(anedotas));
        assertEquals("Escola", anedotas.getSupportActionBar().getSubtitle().toString());
        // Built-in jokes have no edit item, while a category can be pinned to the home screen.
        assertEquals(null, shadowOf(anedotas).getOptionsMenu().findItem(R.id.editarAnedota));
        assertTrue(shadowOf(anedotas).getOptionsMenu().findItem(R.id.adicionarAoEcraPrincipal) != null);
        assertEquals(context.getString(R.string.anedota_seguinte), anedotas.fab.getContentDescription().toString());
        anedotas.fab.performClick();
        anedotas.fab.performClick();
        assertEquals("3 / 3", title(anedotas));
        // On the last page the button's description switches to going back to the start. A later
        // click there returns to page 1.
        assertEquals(context.getString(R.string.voltar_ao_inicio), anedotas.fab.getContentDescription().toString());
        assertEquals("O trabalho de casa", ((TextView) page(anedotas).findViewById(R.id.titulo)).getText().toString());

        View heart = page(anedotas).findViewById(R.id.favorita);
        // The heart toggles: one click adds a favourite and changes the heart's description, and
        // the second click removes the favourite.
        heart.performClick();
        assertEquals(1, anedotas.database.getFavoriteIds().size());
        assertEquals(context.getString(R.string.remover_das_favoritas), heart.getContentDescription().toString());
        heart.performClick();
        assertEquals(0, anedotas.database.getFavoriteIds().size());

        shadowOf(anedotas).clickMenuItem(R.id.partilharAnedota);
        // Sharing starts a chooser, so the text is read from the wrapped intent under
        // EXTRA_INTENT: the title, a blank line, then the joke.
        Intent share = shadowOf(anedotas).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("O trabalho de casa\n\n- Professora"));
        shadowOf(anedotas).clickMenuItem(R.id.copiarAnedota);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the same text as sharing on the clipboard.
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(anedotas).clickMenuItem(R.id.adicionarAoEcraPrincipal);
        // Pinning uses the category name as the shortcut's short label.
        assertEquals("Escola", context.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel());

        anedotas.fab.performClick();
        assertEquals("1 / 3", title(anedotas));
        anedotas.fab.performClick();
        // The activity is destroyed on page 2, and reopening the same category comes back at 2 /
        // 3, so the position outlives the activity.
        controller.pause().stop().destroy();
        assertEquals("2 / 3", title(open(context, new Intent().putExtra("categoria", "Escola"))));
    }

    @Test
    public void favoritesModeDropsPagesAndAsksBeforeDeletingUserJokes() {
        JokeDatabase database = new JokeDatabase(context);
        // Three built-in favourites plus one user joke make four pages.
        for (int id = 1; id <= 3; id++) database.database.execSQL("INSERT INTO Favoritas (anedotaId) VALUES (" + id + ")");
        database.createAnedota("Minhas", "A minha anedota", "Uma anedota escrita por mim.");
        database.close();
        // posicao 1 opens the second favourite.
        Anedotas anedotas = open(context, new Intent().putExtra("posicao", 1));
        assertEquals("2 / 4", title(anedotas));
        page(anedotas).findViewById(R.id.favorita).performClick();
        // Removing a built-in favourite drops its page at once, and joke 3, A vaca astronauta,
        // moves up into the second place.
        assertEquals("2 / 3", title(anedotas));
        assertEquals("A vaca astronauta", ((TextView) page(anedotas).findViewById(R.id.titulo)).getText().toString());
        assertEquals(3, anedotas.database.getFavoriteIds().size());

        anedotas.viewPager.setCurrentItem(2, false);
        // The user's joke is on the last page, and its title gets the created-joke suffix. Idling
        // lets the menu rebuild, and it then offers suggesting the joke instead of pinning.
        assertEquals("3 / 3 - " + context.getString(R.string.anedota_criada), title(anedotas));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(anedotas).getOptionsMenu().findItem(R.id.adicionarAoEcraPrincipal));
        assertTrue(shadowOf(anedotas).getOptionsMenu().findItem(R.id.sugerirEstaAnedota) != null);
        // Unfavouriting a user joke deletes it, so a dialog asks first. The negative button keeps
        // all three favourites.
        page(anedotas).findViewById(R.id.favorita).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, anedotas.database.getFavoriteIds().size());
        page(anedotas).findViewById(R.id.favorita).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button and an idle looper, the joke is gone, leaving 2 / 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, anedotas.database.getFavoriteIds().size());
        assertEquals("2 / 2", title(anedotas));

        // Back starts another activity with separador 1 instead of only closing.
        anedotas.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(anedotas).getNextStartedActivity().getIntExtra("separador", -1));
    }

    @Test
    public void lastFavoriteLeftClosesTheScreen() {
        JokeDatabase database = new JokeDatabase(context);
        database.database.execSQL("INSERT INTO Favoritas (anedotaId) VALUES (4)");
        database.close();
        Anedotas anedotas = open(context, new Intent().putExtra("posicao", 0));
        // With a single favourite there is nowhere to move, and the button is hidden.
        assertEquals(View.GONE, anedotas.fab.getVisibility());
        page(anedotas).findViewById(R.id.favorita).performClick();
        // Removing the only favourite leaves no page, so the activity finishes.
        assertTrue(anedotas.isFinishing());
    }
}
