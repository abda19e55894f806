/*
 * Checks the Abertura launcher and the Inicio home screen. The stored tema preference becomes
 * AppCompat's night mode, the separador extra picks the starting tab, and the tabs list
 * categories, favourites and all jokes. Tests reach the pager adapter's fragments directly and
 * click list rows through a helper. An update check runs on its own executor with no server to
 * answer, and it must offer nothing. The after-method restores the follow-system night mode, which
 * is static across tests.
 */
package pt.fenmezo.anedotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.input.CallbackDispatcher;
import app.storage.JokeDatabase;

import handlers.UpdateCheckTask;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    // A theme change recreates every activity AppCompat knows of; its static list still holds the
    // activities of earlier tests, so it is emptied first.
    static void forgetEarlierActivities() throws ReflectiveOperationException {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private, so reflection opens it, and get(null) reads it as a static field.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    static void click(RecyclerView list, int position, int viewId) {
        // Idling lets the RecyclerView lay out, so the view holder for the position exists. A
        // viewId of 0 clicks the whole row; any other id clicks the child with that id.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void aberturaAppliesTheStoredThemeAndOpensTheTab() throws ReflectiveOperationException {
        forgetEarlierActivities();
        // outro is not one of the known values and, like escuro, ends in dark mode.
        String[] modes = {"sistema", "claro", "escuro", "outro"};
        int[] expected = {AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO,
                AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_YES};
        for (int i = 0; i < modes.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("tema", modes[i]).commit();
            Abertura abertura = Robolectric.buildActivity(Abertura.class,
                    new Intent(context, Abertura.class).putExtra("separador", 2)).setup().get();
            assertEquals(expected[i], AppCompatDelegate.getDefaultNightMode());
            // Abertura hands separador on to Inicio unchanged and finishes itself.
            Intent next = shadowOf(abertura).getNextStartedActivity();
            assertEquals(Inicio.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getIntExtra("separador", -1));
            assertTrue(abertura.isFinishing());
        }
    }

    @Test
    public void bottomNavigationPagerAndToolbarWork() throws InterruptedException {
        Inicio inicio = Robolectric.buildActivity(Inicio.class,
                new Intent(context, Inicio.class).putExtra("separador", 1)).setup().get();
        // no update server runs here: the update check offers nothing and ends its executor
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task is given the executor it runs on. awaitTermination returning true shows that
        // the task shut the executor down when it was done.
        executor.execute(new UpdateCheckTask(PreferenceManager.getDefaultSharedPreferences(context), 190000,
                inicio, "1.9.0", executor, new CallbackDispatcher(3, inicio)));
        assertTrue(executor.awaitTermination(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog means no update was offered.
        assertEquals(null, ShadowDialog.getLatestDialog());
        ViewPager pager = inicio.findViewById(R.id.viewPager);
        BottomNavigationView navigation = inicio.findViewById(R.id.bottomNavigationView);
        assertEquals(1, pager.getCurrentItem());
        // separador 1 selects the favourites tab, and the bottom bar and the pager follow each
        // other both ways.
        assertEquals(R.id.separadorFavoritas, navigation.getSelectedItemId());
        navigation.setSelectedItemId(R.id.separadorTodas);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(R.id.separadorDefinicoes, navigation.getSelectedItemId());

        ((androidx.appcompat.widget.Toolbar) inicio.findViewById(R.id.materialToolbar)).getChildAt(0).performClick();
        // The toolbar's first child opened Anedotas with no extras, which is random mode.
        Intent random = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Anedotas.class.getName(), random.getComponent().getClassName());
        assertEquals(null, random.getExtras());
        shadowOf(inicio).clickMenuItem(R.id.criarAnedota);
        // The create item opens its screen with criar-anedota set.
        assertTrue(shadowOf(inicio).getNextStartedActivity().getBooleanExtra("criar-anedota", false));
        shadowOf(inicio).clickMenuItem(R.id.definicoes);
        assertEquals(Definicoes.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aberturaOpensCategoriesWhoseTapOpensTheirJokes() {
        // Abertura with no extras starts Inicio on the first tab, the categories.
        Intent start = shadowOf(Robolectric.buildActivity(Abertura.class).setup().get()).getNextStartedActivity();
        Inicio inicio = Robolectric.buildActivity(Inicio.class, start).setup().get();
        assertEquals(0, ((ViewPager) inicio.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = inicio.homePagerAdapter.categoriesFragment.requireView().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is Escola, the middle of the three sorted categories.
        click(list, 1, 0);
        assertEquals("Escola", shadowOf(inicio).getNextStartedActivity().getStringExtra("categoria"));
    }

    @Test
    public void favoritesTabListsFavoritesAndOpensThem() {
        ActivityController<Inicio> controller = Robolectric.buildActivity(Inicio.class).setup();
        Inicio inicio = controller.get();
        View page = inicio.homePagerAdapter.favoritesFragment.requireView();
        // With no favourites, the error view shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.erro).getVisibility());
        inicio.database.createAnedota("Minhas", "A minha anedota", "Uma anedota escrita por mim.");
        // Going through restart reloads the tab, so the joke created meanwhile appears and the
        // error view hides.
        controller.pause().stop().restart().start().resume();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, page.findViewById(R.id.erro).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        click(list, 0, 0);
        // Opening a favourite passes its list index as posicao.
        assertEquals(0, shadowOf(inicio).getNextStartedActivity().getIntExtra("posicao", -1));
    }

    @Test
    public void allJokesTabTogglesFavoritesSharesAndKeepsItsPlace() {
        // A stored posicao of 2 makes the all-jokes list start scrolled to row 2.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("posicao", 2).commit();
        ActivityController<Inicio> controller = Robolectric.buildActivity(Inicio.class,
                new Intent(context, Inicio.class).putExtra("separador", 2)).setup();
        Inicio inicio = controller.get();
        RecyclerView list = inicio.homePagerAdapter.jokeListFragment.requireView().findViewById(R.id.recyclerView);
        assertEquals(2, inicio.homePagerAdapter.jokeListFragment.layoutManager.findFirstVisibleItemPosition());

        // Row 2's heart toggles A consulta as a favourite, and the favourites tab's items follow
        // without a reload.
        click(list, 2, R.id.favorita);
        JokeDatabase database = inicio.database;
        assertEquals(1, database.getFavoriteIds().size());
        assertEquals("A consulta", database.getJokeById(0).title);
        assertEquals(1, inicio.homePagerAdapter.favoritesFragment.items.size());
        click(list, 2, R.id.favorita);
        assertEquals(0, database.getFavoriteIds().size());
        assertEquals(0, inicio.homePagerAdapter.favoritesFragment.items.size());

        // Tapping the row offers two actions. The second copies the joke as the title, a blank
        // line, then the text.
        click(list, 2, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("A consulta\n\n"));

        // The stored position is removed, and pausing and stopping write 2 back, the first visible
        // row.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("posicao").commit();
        controller.pause().stop();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("posicao", -1));
        assertFalse(inicio.isFinishing());
    }
}
