package app.res;

/**
 * Layout resource id.
 */
public final class LayoutIds {
    /**
     * This is a compile-time constant, so Java copies 2130903043 into every class that reads it.
     * Changing the value only takes effect in callers after they are recompiled. In hex it is
     * 0x7f030003.
     */
    public static final int week_days = 2130903043;
}
