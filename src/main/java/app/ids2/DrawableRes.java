package app.ids2;

/**
 * Compile-time constants; callers hold copies until they are recompiled.
 */
public final class DrawableRes {
  public static final int bannerResId = 2131231179;

  public static final int iconResId = 2131230944;

  public static final int iconSelectedResId = 2131230945;
}
