package pt.fenmezo.anedotas;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import handlers.DeleteClickListener;
import handlers.DismissClickListener;

import app.listeners.NoOpClickListener;
import app.listeners.PageChangeListener;

import adapters.AnedotaPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import app.storage.JokeDatabase;

import utils.Connectivity;

import app.model.Anedota;

/**
 * one pager over joke ids, in one of three modes fixed at onCreate: category mode when "categoria"
 * is set, favorites mode when "posicao" is not -1, and random mode otherwise.
 */
public class Anedotas extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    //initiate variables
    public JokeDatabase database;
    public SharedPreferences sharedPreferences;
    public ViewPager viewPager;
    public FloatingActionButton fab;
    public ActionBar actionBar;
    /**
     * ids is the list the pager shows; randomIds is the pool drawn from and is only filled in
     * random mode.
     */
    public ArrayList<Integer> ids, randomIds;
    public AnedotaPagerAdapter arrayAdapter;
    public String category;
    //reference for shortcuts
    public ShortcutManager shortcutManager;
    /**
     * -1 means not opened from the favorites list; any other value is the page to open first.
     */
    public int position;

    /**
     * category wins over position when both extras are present. Random mode starts with two drawn
     * ids so there is a page after the first. The fab listener reads viewPager, which is assigned
     * further down, so it only works because clicks come after onCreate. In category mode the fab
     * wraps from the last page to 0.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //define view
        setContentView(R.layout.anedotas);
        //set toolBar
        setSupportActionBar(findViewById(R.id.materialToolbar));
        // used without a null check in updateCounterLabel; it relies on the toolbar set just
        // above.
        actionBar = getSupportActionBar();
        //get an instance of the database
        database = new JokeDatabase(this);
        //check if is android oreo or a newer version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            shortcutManager = getSystemService(ShortcutManager.class);
        //get changes to sharedPreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //check if intent was pass from FavoriteAnedotasFragment
        position = getIntent().getIntExtra("posicao", -1);
        //get the category name
        category = getIntent().getStringExtra("categoria");
        //get an arrayList with all the ids for the specified category
        if(category != null) ids = database.getJokeIds(category);
        else if (position == -1) {
            //get and arrayList with all the jokeIds for random jokes
            randomIds = database.getJokeIds(null);
            //create an empty arrayList for the shown random jokes
            ids = new ArrayList<>();
            //add two random jokes
            addRandomAnedota(); addRandomAnedota();
        } else ids = database.getFavoriteIds();
        //set an arrayAdapter for the viewPager
        arrayAdapter = new AnedotaPagerAdapter(getSupportFragmentManager(), ids, position != -1);
        //set the floatingActionButton
        fab = findViewById(R.id.floatingActionButton);
        //set the onClickListener for the floatingActionButton
        fab.setOnClickListener(v -> viewPager.setCurrentItem(category == null && position == -1 ? viewPager.getCurrentItem() + 1 :
                viewPager.getCurrentItem() == ids.size() -1 ? 0 : viewPager.getCurrentItem() + 1));
        //set floatingActionButton icon
        if(category == null && position == -1) {
            // only random mode gets the dice icon here; the other modes get their icon from
            // updateCounterLabel.
            fab.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.casino, null));
            fab.setContentDescription(getString(R.string.anedota_aleatoria));
        }
        //set the viewPager
        viewPager = findViewById(R.id.viewPager);
        //set the arrayAdapter
        viewPager.setAdapter(arrayAdapter);
        //set the onPageChangeListener for the viewPager
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        //select the current page for the selected category
        if(category != null) viewPager.setCurrentItem(sharedPreferences.getInt(category, DEFAULT_INT), false);
        //select the current page for a selected id coming from FavoriteAnedotasFragment
        if(position != -1) viewPager.setCurrentItem(position, false);
        //show the counter, subtitle and fab of the first page
        updateCounterLabel();
        //set an onBackPressedCallback
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // back always rebuilds Inicio: favorites mode reopens tab 1, the other modes tab
            // DEFAULT_INT (0).
            @Override
            public void handleOnBackPressed() {
                //change activity
                startActivity(new Intent(Anedotas.this, Inicio.class)
                        .putExtra("separador", position == -1 ? Inicio.DEFAULT_INT : 1));
                //finish this activity
                finish();
            }
        });
    }
    /**
     * the menu depends on the current joke, so updateCounterLabel invalidates it on every page
     * change. An anedota.id of 0 marks a user-created joke: only those keep edit and suggest, and
     * only the others can be pinned (Android O and later).
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        //get the current joke
        Anedota anedota = getCurrentAnedota();
        //set the menu for the activity
        getMenuInflater().inflate(R.menu.anedotas, menu);
        //remove the add to homescreen option for user jokes, for android versions before oreo and when pinning is not supported
        if (anedota.id != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // when shortcutManager is null the pin item is kept.
            if (shortcutManager != null && !shortcutManager.isRequestPinShortcutSupported())
                menu.removeItem(R.id.adicionarAoEcraPrincipal);
        }
        else menu.removeItem(R.id.adicionarAoEcraPrincipal);
        //remove 'editar anedota' and 'sugerir esta anedota' options for jokes that were not created by the user
        if (anedota.id != 0) {
            menu.removeItem(R.id.editarAnedota);
            menu.removeItem(R.id.sugerirEstaAnedota);
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // the home button goes through the back dispatcher so both take the same route to
            // Inicio.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        if (id == R.id.partilharAnedota) {
            //share the joke
            shareOrCopyAnedota(true);
            return true;
        }
        if (id == R.id.copiarAnedota) {
            //copy the joke to the clipboard
            shareOrCopyAnedota(false);
            return true;
        }
        // the extra comes from ids, not from anedota.id (which is 0 here); a non-zero value puts
        // SugerirAnedota in edit mode.
        if (id == R.id.editarAnedota) {
            //open the activity to edit the joke
            startActivity(new Intent(this, SugerirAnedota.class)
                    .putExtra("id", ids.get(viewPager.getCurrentItem())));
            return true;
        }
        // each pin gets a new random UUID. The intent array builds a stack: Abertura first, so the
        // theme is applied, then Anedotas for this category on top. All previous dynamic shortcuts
        // are removed, so only the latest one stays dynamic.
        if (id == R.id.adicionarAoEcraPrincipal) {
            // the menu already hides this item below O; this check keeps the O-only calls guarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // the current joke's category: the field is null in random and favorites mode
                String category = getCurrentAnedota().category;
                //create an uuid for the shortcut
                ShortcutInfo shortcut = new ShortcutInfo.Builder(this,
                        UUID.randomUUID().toString())
                        .setShortLabel(category)
                        .setLongLabel(category)
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_launcher_color))
                        .setIntents(new Intent[] {
                                new Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, Abertura.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                new Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, Anedotas.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("categoria", category)})
                        .build();
                // Android 12 and later require a mutability flag on a PendingIntent.
                PendingIntent pinnedShortcutCallbackIntent = PendingIntent.getBroadcast(this, 0,
                        shortcutManager.createShortcutResultIntent(shortcut), PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_UPDATE_CURRENT);
                //remove the previous pinned shortcut
                shortcutManager.removeAllDynamicShortcuts();
                //launch the shortcut intent
                shortcutManager.requestPinShortcut(shortcut, pinnedShortcutCallbackIntent
                        .getIntentSender());
                //make it available to the old shortcuts
                shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcut));
            }
            return true;
        }
        if (id == R.id.sugerirEstaAnedota) {
            // suggesting needs a connection; offline shows a snackbar instead of the confirmation
            // dialog.
            if(Connectivity.isOnline(this)) {
                //create an alertDialog to confirm
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setMessage(R.string.pretendes_mesmo_sugerir_esta_anedota);
                builder.setNegativeButton(R.string.cancelar, new DismissClickListener(2));
                builder.setPositiveButton(R.string.sugerir, new DeleteClickListener(2, this));
                //show the alertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
                //show a suggestion for internet connection
            } else {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout),
                        R.string.nao_e_possivel_estabelecer_uma_ligacao_a_internet, Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.ok, new NoOpClickListener(1));
                snackbar.show();
            }
            return true;
        }
        if (id == R.id.sugerirAnedota) {
            //open sugerirAnedota
            startActivity(new Intent(this, SugerirAnedota.class));
            return true;
        }
        if (id == R.id.criarAnedota) {
            startActivity(new Intent(this, SugerirAnedota.class)
                    .putExtra("criar-anedota", true));
            return true;
        }
        if (id == R.id.definicoes) {
            //open definicoes
            startActivity(new Intent(this, Definicoes.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * the database opened in onCreate lives until here; nothing may use it afterwards.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        //close the database
        database.close();
    }
    /**
     * favorites can change while another activity is on top (for example an edit), so the list is
     * refilled in place and the counter and menu are refreshed.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        //update the arrayList and adapter when showing the favorites
        if (position != - 1) {
            ids.clear();
            ids.addAll(database.getFavoriteIds());
            arrayAdapter.notifyDataSetChanged();
            updateCounterLabel();
        }
    }
    /**
     * category mode only: the page is stored under the category name as key and restored in
     * onCreate, with 0 when absent.
     */
    @Override
    public final void onStop() {
        super.onStop();
        //save the current viewPager item(only for the normal category jokes)
        if (category != null) sharedPreferences.edit()
                .putInt(category, viewPager.getCurrentItem())
                .apply();
    }
    /**
     * updates the fab and the title for the current page. With 10 jokes on the third page the
     * title reads "3 / 10". Random mode shows "3 / ∞" because pages keep being added.
     */
    public final void updateCounterLabel() {
        //get the number of the current title
        int currentItem = viewPager.getCurrentItem();
        //control the visibility and the image of the floatingActionButton
        if (category != null || position != -1) {
            // a single joke leaves no other page to move to.
            if (ids.size() == 1) fab.setVisibility(View.GONE);
            else {
                fab.setVisibility(View.VISIBLE);
                // the last page gets the replay icon because the fab wraps to page 0 from there.
                fab.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        currentItem == ids.size() -1 ? R.drawable.replay : R.drawable.arrow_forward, null));
                fab.setContentDescription(getString(currentItem == ids.size() -1 ?
                        R.string.voltar_ao_inicio : R.string.anedota_seguinte));
            }
        }
        //get the current joke
        Anedota anedota = getCurrentAnedota();
        //set the subtitle
        actionBar.setSubtitle(anedota.category);
        //check if in favorites or random activity
        if (category == null && position == -1)
            //set the title of the action bar
            actionBar.setTitle(String.format(Locale.getDefault(), "%d / \u221e", currentItem + 1));
            //check if the anedota is user defined
        else if (anedota.id == 0)
            actionBar.setTitle(String.format(Locale.getDefault(), "%d / %d - " +
                    getString(R.string.anedota_criada), currentItem + 1, ids.size()));
        else actionBar.setTitle(String.format(Locale.getDefault(), "%d / %d",
                    currentItem + 1, ids.size()));
        //refresh the menu
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * randomIds must not be empty, since Random.nextInt(0) throws IllegalArgumentException. Draws
     * are with replacement, so the same joke can appear twice.
     */
    public final void addRandomAnedota() {
        //get a random number
        int rand = new Random().nextInt(randomIds.size());
        //add a new jokeId to the arrayList
        ids.add(randomIds.get(rand));
    }
    /**
     * sharing and copying use the same text: title, a blank line, body, then the rodape footer.
     */
    public final void shareOrCopyAnedota(boolean share) {
        //get the user's selected joke
        Anedota anedota = getCurrentAnedota();
        if (share) {
            //create an intent and define the content to be shared
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.anedota));
            intent.putExtra(Intent.EXTRA_TEXT, anedota.title + "\n\n" + anedota.text +
                    getString(R.string.rodape));
            //open the native share dialog
            startActivity(Intent.createChooser(intent, getString(
                    R.string.como_queres_divertir_os_teus_amigos)));
        } else {
            //get the clipboard
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            //create the clipped item
            ClipData clip = ClipData.newPlainText(getString(R.string.anedota),
                    anedota.title + "\n\n" + anedota.text + getString(R.string.rodape));
            //set the clipboard's clip
            clipboard.setPrimaryClip(clip);
            //show a snackBar
            Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout),
                    R.string.anedota_copiada, Snackbar.LENGTH_SHORT);
            //add the callback to the snackbar
            snackbar.setAction(R.string.ok, new NoOpClickListener(0));
            //show the snackBar
            snackbar.show();
        }
    }
    /**
     * the current page must be a valid index into ids. The non-favorites lookup expects getJokes
     * to return at least one row.
     */
    public final Anedota getCurrentAnedota() {
        if(position != -1) return database.getJokeById(ids.get(viewPager.getCurrentItem()));
        return database.getJokes(null, ids.get(viewPager.getCurrentItem())).get(0);
    }
}
