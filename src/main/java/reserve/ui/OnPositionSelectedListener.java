/*
 * Reports a tapped row's position and a tag; the adapters here always pass tag 0.
 */
package reserve.ui;

public interface OnPositionSelectedListener {
    void onItemSelected(int position, int tag);
}
