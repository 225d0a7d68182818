/*
 * Holds a single fixed int constant, animResId, that other code reads statically.
 */
package app.ids2;

public final class AnimRes {
  public static final int animResId = 2131361874;
}
