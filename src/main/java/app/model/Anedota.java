package app.model;

/**
 * One joke. id is the joke id, 0 for a joke the user created; favoriteId is the row id in
 * Favoritas when the joke was read as a favourite.
 */
public final class Anedota {
    public int id;
    public String category;
    public String title;
    public String text;
    public boolean favorite;
    public int favoriteId;

    public Anedota(int id, String category, String title, String text, int favoriteId) {
        this(id, category, title, text, true);
        this.favoriteId = favoriteId;
    }

    public Anedota(int id, String category, String title, String text, boolean favorite) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.text = text;
        this.favorite = favorite;
    }
}
