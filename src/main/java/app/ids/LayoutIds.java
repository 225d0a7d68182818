/*
 * Holds one fixed int constant, layoutA, written as a hex literal.
 */
package app.ids;

public final class LayoutIds
{
    public static final int layoutA = 0x7f030003;
}
