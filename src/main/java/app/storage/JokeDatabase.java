/*
 * Stores the jokes in SQLite at schema version 190000, in two tables. Anedotas holds the bundled
 * jokes from DefaultJokes; it is filled on creation and rebuilt on every upgrade. Favoritas holds
 * favourites, each either pointing at a joke through anedotaId or, when that is null, carrying its
 * own category, title and text. The constructor opens the writable database, which runs onCreate
 * or onUpgrade first; those set the database field because insertJokes and resetDatabase write
 * through it. The query methods read each cursor into a list and close the cursor before
 * returning.
 */
package app.storage;

import app.util.SqlBuilder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import app.model.Anedota;

import app.data.DefaultJokes;


public final class JokeDatabase extends SQLiteOpenHelper {
    /**
     * Always true here, so onUpgrade chooses its path by oldVersion alone.
     */
    public final boolean upgradesEnabled;
    public final Context context;
    /**
     * Assigned again in onCreate and onUpgrade, which run inside getWritableDatabase before the
     * constructor's own assignment, so the methods they call see an open database.
     */
    public SQLiteDatabase database;
    public JokeDatabase(Context context) {
        super(context, "Anedotas", null, 190000);
        this.context = context;
        this.upgradesEnabled = true;
        this.database = getWritableDatabase();
    }

    /**
     * Each joke keeps its own id as the primary key; SQLiteDatabase.insert returns -1 instead of
     * throwing when a row fails, such as on a duplicate id, so the loop goes on.
     */
    public final void insertJokes(ArrayList jokes) {
        for (Object object : jokes) {
            Anedota joke = (Anedota) object;
            int id = joke.id;
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("categoria", joke.category);
            values.put("titulo", joke.title);
            values.put("anedota", joke.text);
            database.insert("Anedotas", null, values);
        }
    }

    /**
     * id is a Favoritas row id, not a joke id, and 0 drops that filter so the first favourite is
     * returned. COALESCE takes the bundled joke's fields when anedotaId finds one and the
     * favourite's own fields otherwise; rows with neither text are left out. With no matching row,
     * jokes.get(0) throws IndexOutOfBoundsException.
     */
    public final Anedota getJokeById(int id) {
        String query;
        String sql = "SELECT Favoritas.anedotaId id, COALESCE(Anedotas.categoria, Favoritas.categoria) categoria, COALESCE(Anedotas.titulo, Favoritas.titulo) titulo, COALESCE(Anedotas.anedota, Favoritas.anedota) anedota, Favoritas.id favoritaId FROM Favoritas LEFT JOIN Anedotas ON Anedotas.id = Favoritas.anedotaId WHERE COALESCE(Anedotas.anedota, Favoritas.anedota) IS NOT NULL";
        if (id != 0) {
            query = SqlBuilder.appendId(sql + " AND Favoritas.id = ", id);
        } else {
            query = sql;
        }

        ArrayList<Anedota> jokes = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        int columnId;
        Anedota joke;
        if (cursor.moveToFirst()) {
            do {
                columnId = cursor.getInt(0);
                String categoria = cursor.getString(1);
                String titulo = cursor.getString(2);
                String anedota = cursor.getString(3);
                // The last column is the favourite row id, passed as an int.
                joke = new Anedota(columnId, categoria, titulo, anedota, cursor.getInt(4));
                jokes.add(joke);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return jokes.get(0);
    }

    public final ArrayList<Anedota> getJokes(String category, int id) {
        String query = "SELECT Anedotas.id, Anedotas.categoria, Anedotas.titulo, Anedotas.anedota, COUNT(Favoritas.id) favorita FROM Anedotas LEFT JOIN Favoritas ON Favoritas.anedotaId = Anedotas.id";
        if (id != 0) {
            query = SqlBuilder.appendId(query + " WHERE Anedotas.id = ", id);
        }
        String[] args = null;
        if (category != null) {
            // The category clause joins any id clause with AND, or else opens WHERE; for id 5 and
            // a category the query reads WHERE Anedotas.id = 5 AND Anedotas.categoria = ?.
            query = query + (id != 0 ? " AND" : " WHERE") + " Anedotas.categoria = ?";
            args = new String[]{category};
        }

        // GROUP BY makes COUNT(Favoritas.id) count the favourites per joke, and ORDER BY id DESC
        // lists the highest ids first.
        query = SqlBuilder.appendClause(query, " GROUP BY Anedotas.id, Anedotas.categoria, Anedotas.titulo, Anedotas.anedota ORDER BY Anedotas.id DESC");
        ArrayList<Anedota> jokes = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, args);
        Anedota joke;
        if (cursor.moveToFirst()) {
            do {
                int columnId = cursor.getInt(0);
                String categoria = cursor.getString(1);
                String titulo = cursor.getString(2);
                String anedota = cursor.getString(3);
                String favorita = cursor.getString(4);
                // The count is read as text, so a joke is marked favourite only when exactly one
                // Favoritas row points at it; zero gives false.
                joke = new Anedota(columnId, categoria, titulo, anedota, favorita.equals("1"));
                jokes.add(joke);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return jokes;
    }

    public final ArrayList getCategories() {
        // GROUP BY yields each category once, sorted alphabetically.
        String query = "SELECT categoria FROM Anedotas GROUP BY categoria ORDER BY categoria";
        ArrayList<String> categories = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        String category;
        if (cursor.moveToFirst()) {
            do {
                category = cursor.getString(0);
                categories.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categories;
    }

    /**
     * Gives ids in the same descending order as getJokes with the same category and id 0, so
     * positions in the two lists match.
     */
    public final ArrayList getJokeIds(String category) {
        String query = "SELECT id FROM Anedotas";
        String[] args = null;
        if (category != null) {
            query = query + " WHERE categoria = ?";
            args = new String[]{category};
        }

        query = SqlBuilder.appendClause(query, " ORDER BY id DESC");
        ArrayList<Integer> jokeIds = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, args);
        int id;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
                jokeIds.add(id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return jokeIds;
    }

    public final ArrayList getFavoriteIds() {
        ArrayList<Integer> favoriteIds = new ArrayList<>();
        // There is no ORDER BY, so rows come in whatever order SQLite returns them.
        Cursor cursor = database.rawQuery("SELECT id FROM Favoritas", null);
        int id;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
                favoriteIds.add(id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteIds;
    }

    public final ArrayList getFavoriteTitles() {
        ArrayList<String> favoriteTitles = new ArrayList<>();
        // Uses the favourite's own title when anedotaId is null, otherwise the joined joke's
        // title, which is null when that joke no longer exists.
        Cursor cursor = database.rawQuery("SELECT CASE WHEN anedotaId IS NULL THEN Favoritas.titulo ELSE Anedotas.titulo END titulo FROM Favoritas LEFT JOIN Anedotas ON Favoritas.anedotaId = Anedotas.id", null);
        String title;
        if (cursor.moveToFirst()) {
            do {
                title = cursor.getString(0);
                favoriteTitles.add(title);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteTitles;
    }

    // A joke the user created is a favourite row with no anedotaId, holding its own text.
    public final void createAnedota(String category, String title, String text) {
        database.insert("Favoritas", null, favoriteValues(category, title, text));
    }

    // id is the favourite row id of a joke the user created.
    public final void editAnedota(int id, String category, String title, String text) {
        database.update("Favoritas", favoriteValues(category, title, text), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Leaves out id and anedotaId: an insert gets a fresh primary key and a null anedotaId, and an
     * update keeps the row's existing anedotaId.
     */
    private static ContentValues favoriteValues(String category, String title, String text) {
        ContentValues values = new ContentValues();
        values.put("categoria", category);
        values.put("titulo", title);
        values.put("anedota", text);
        return values;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        this.database = database;
        database.execSQL("CREATE TABLE IF NOT EXISTS Anedotas (id INTEGER PRIMARY KEY, categoria TEXT, titulo TEXT, anedota TEXT)");
        insertJokes(DefaultJokes.getAll());
        this.database.execSQL("CREATE TABLE IF NOT EXISTS Favoritas (id INTEGER PRIMARY KEY, anedotaId INTEGER, categoria TEXT, titulo TEXT, anedota TEXT)");
    }

    // Favourites from recent versions are migrated, older ones are dropped; the jokes table is always rebuilt.
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.database = database;
        if (!this.upgradesEnabled || oldVersion < 1800) {
            database.execSQL("DROP TABLE IF EXISTS Favoritas");
            this.database.execSQL("CREATE TABLE IF NOT EXISTS Favoritas (id INTEGER PRIMARY KEY, anedotaId INTEGER, categoria TEXT, titulo TEXT, anedota TEXT)");
        } else if (oldVersion < 190000) {
            database.execSQL("ALTER TABLE Favoritas RENAME TO Favoritas_temp");
            this.database.execSQL("CREATE TABLE IF NOT EXISTS Favoritas (id INTEGER PRIMARY KEY, anedotaId INTEGER, categoria TEXT, titulo TEXT, anedota TEXT)");
            // NULLIF turns empty strings into NULL, so the IS NULL and COALESCE checks in the
            // queries treat blank old fields as missing; the old ids are not copied, so migrated
            // rows get new ones.
            database.execSQL("INSERT INTO Favoritas (anedotaId, categoria, titulo, anedota) SELECT NULLIF(anedotaId, ''), NULLIF(categoria, ''), NULLIF(titulo, ''), NULLIF(anedota, '') FROM Favoritas_temp");
            database.execSQL("DROP TABLE Favoritas_temp");
        }
        resetDatabase(DefaultJokes.getAll());
    }

    // Clears the per-category preferences and the stored version, then reloads the jokes table.
    public final void resetDatabase(ArrayList jokes) {
        Context context = this.context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Categories are read from the old table, so this must run before the DROP below for their
        // preference keys to be removed.
        for (Object category : getCategories()) {
            preferences.edit().remove((String)category).apply();
        }
        preferences.edit().remove("versao").apply();
        // Only Anedotas is dropped; favourites keep their anedotaId values even if the reloaded
        // jokes no longer contain those ids.
        this.database.execSQL("DROP TABLE IF EXISTS Anedotas");
        this.database.execSQL("CREATE TABLE IF NOT EXISTS Anedotas (id INTEGER PRIMARY KEY, categoria TEXT, titulo TEXT, anedota TEXT)");
        insertJokes(jokes);
    }
}
