/*
 * Holds a single fixed int constant, stringResId, that other code reads statically.
 */
package app.ids2;

public final class StringRes {
  public static final int stringResId = 2131821116;
}
