/*
 * Holds a single fixed int constant, rawResId, that other code reads statically.
 */
package app.ids2;

public final class RawRes {
  public static final int rawResId = 2131558403;
}
