package animation;

/**
 * Receives the adapter position of a tapped row.
 */
public interface OnItemClickListener {
    void onItemSelected(int position);
}
