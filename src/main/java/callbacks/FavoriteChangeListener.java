package callbacks;

/**
 * Told after the favorite flag of the joke at position was flipped.
 */
public interface FavoriteChangeListener {
    void onFavoriteChanged(int position);
}
