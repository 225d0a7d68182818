/*
 * Holds a single fixed int constant, layoutResId, that other code reads statically.
 */
package app.ids2;

public final class LayoutRes {
  public static final int layoutResId = 2131034159;
}
