package app.ids;

/**
 * Every field is a compile-time constant, so javac copies its value into calling classes. Rebuild
 * callers after changing one.
 */
public final class AttrIds
{
    public static final int attrA = 0x7f010021;

    public static final int attrB = 0x7f010022;

    /**
     * attrC jumps from 0x7f010022 to 0x7f010036, so it can't be derived from attrB.
     */
    public static final int attrC = 0x7f010036;

    public static final int attrD = 0x7f010043;
}
