/*
 * Checks JokeDatabase on a fresh install and when it opens a database left by an older version.
 * The older database is built here with a plain SQLiteOpenHelper, and the default shared
 * preferences are seeded alongside it. The upgrade tests show favourites of built-in jokes kept by
 * their joke id and the user's jokes kept as favourites. They also show stale category preferences
 * pruned, and every favourite dropped when the old database version is 1700. The last test covers
 * creating and editing the user's own jokes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.storage.JokeDatabase;

@RunWith(RobolectricTestRunner.class)
public class JokeDatabaseTest {
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    // An "Anedotas" database as an older version left it: one joke, one favourite of joke 3 and
    // one joke of the user's, with the empty strings those versions wrote.
    void oldDatabase(int version) {
        // onUpgrade is empty because this helper only creates the old file. The two upgrade tests
        // differ only in the version passed in.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "Anedotas", null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE Anedotas (id INTEGER PRIMARY KEY, categoria TEXT, titulo TEXT, anedota TEXT)");
                database.execSQL("INSERT INTO Anedotas VALUES (50, 'Velha', 'Velha', 'Uma anedota velha')");
                database.execSQL("CREATE TABLE Favoritas (id INTEGER PRIMARY KEY, anedotaId TEXT, categoria TEXT, titulo TEXT, anedota TEXT)");
                // Favourite 7 points at joke 3 through its anedotaId text and leaves its own text
                // columns empty. Favourite 8 has no anedotaId and holds its joke's text itself.
                database.execSQL("INSERT INTO Favoritas VALUES (7, '3', '', '', '')");
                database.execSQL("INSERT INTO Favoritas VALUES (8, '', 'Minhas', 'Minha', 'Uma anedota minha')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        // Opening for writing runs onCreate, and closing releases the file before JokeDatabase
        // opens it.
        old.getWritableDatabase();
        old.close();
        // commit writes synchronously, so these entries are in place before JokeDatabase is built.
        // Velha names the old category, Escola a current one.
        preferences.edit().putInt("Velha", 4).putInt("Escola", 2).putInt("versao", 190100).commit();
    }

    @Test
    public void newDatabaseHoldsTheDefaultJokes() {
        JokeDatabase database = new JokeDatabase(context);
        // The categories come back sorted, and Escola's ids come newest first: 6, 5, 4.
        assertEquals(Arrays.asList("Animais", "Escola", "M\u00e9dicos"), database.getCategories());
        assertEquals(Arrays.asList(6, 5, 4), database.getJokeIds("Escola"));
        // With a null category and 0, getJokes returns all 9 built-in jokes. With 3 as the second
        // argument, its first entry is A vaca astronauta, not yet a favourite.
        assertEquals(9, database.getJokes(null, 0).size());
        assertEquals("A vaca astronauta", database.getJokes(null, 3).get(0).title);
        assertFalse(database.getJokes(null, 3).get(0).favorite);
    }

    @Test
    public void upgradeKeepsRecentFavoritesAndResetsTheRest() {
        oldDatabase(180000);
        JokeDatabase database = new JokeDatabase(context);
        // The old Velha category is gone after the upgrade, leaving only the default three.
        assertEquals(Arrays.asList("Animais", "Escola", "M\u00e9dicos"), database.getCategories());
        ArrayList<Integer> favorites = database.getFavoriteIds();
        assertEquals(2, favorites.size());
        // The first favourite id resolves to joke 3, with its title taken from the built-in data.
        // The second resolves to the user's joke, whose id is 0.
        assertEquals("A vaca astronauta", database.getJokeById(favorites.get(0)).title);
        assertEquals(3, database.getJokeById(favorites.get(0)).id);
        assertEquals(0, database.getJokeById(favorites.get(1)).id);
        // The titles follow the same order as the favourite ids.
        assertEquals(Arrays.asList("A vaca astronauta", "Minha"), database.getFavoriteTitles());
        assertTrue(database.getJokes(null, 3).get(0).favorite);
        // The entries for the vanished category and for versao are removed, while Escola's stays
        // because Escola is still a category.
        assertFalse(preferences.contains("Velha"));
        assertFalse(preferences.contains("versao"));
        assertTrue(preferences.contains("Escola"));
    }

    @Test
    public void upgradeFromBefore1800DropsFavorites() {
        oldDatabase(1700);
        // A database of version 1700 keeps no favourite at all, not even joke 3.
        assertTrue(new JokeDatabase(context).getFavoriteIds().isEmpty());
    }

    @Test
    public void userJokesAreCreatedAndEditedAsFavorites() {
        JokeDatabase database = new JokeDatabase(context);
        // Each created joke goes straight into the favourites, in creation order.
        database.createAnedota("Minhas", "Minha", "Uma anedota minha");
        database.createAnedota("Minhas", "Outra", "Outra anedota minha");
        int second = (Integer) database.getFavoriteIds().get(1);
        database.editAnedota(second, "Minhas", "Editada", "Outra anedota editada");
        assertEquals(Arrays.asList("Minha", "Editada"), database.getFavoriteTitles());
        assertEquals("Outra anedota editada", database.getJokeById(second).text);
        // The user's jokes stay out of the all-jokes ids, which remain the 9 built-in ones.
        assertEquals(9, database.getJokeIds(null).size());
    }
}
