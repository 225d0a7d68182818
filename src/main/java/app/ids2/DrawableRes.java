/*
 * Three fixed int constants; the two reply_zan_icon fields hold adjacent values, 2131230944 and
 * 2131230945.
 */
package app.ids2;

public final class DrawableRes {
  public static final int cms_type_indicator_bg = 2131231179;

  public static final int reply_zan_icon = 2131230944;

  public static final int reply_zan_icon_selected = 2131230945;
}
