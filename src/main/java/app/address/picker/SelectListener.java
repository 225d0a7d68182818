/*
 * Callback receiving a picked region as a mode value and a code.
 */
package app.address.picker;

public interface SelectListener {

    void onSelect(int mode, String code);

}
