package callbacks;

/**
 * Told after the favorite flag of the joke at position was flipped.
 */
public interface ContentCommitListener {
    void onFavoriteChanged(int position);
}
