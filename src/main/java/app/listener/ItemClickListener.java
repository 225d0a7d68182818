package app.listener;

/**
 * Tap on a list row, told by its position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
