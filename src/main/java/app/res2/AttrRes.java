/*
 * Holds a single theme attribute resource id as a fixed integer constant.
 */
package app.res2;

public final class AttrRes {
  public static final int themeAttr = 2130772035;
}
