package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ResDrawable; each equals the app's R field.
 */
public final class ResDrawable {
    public static final int board_indicator_bg = R.drawable.board_indicator_bg;
    public static final int m_shape_gray_light_corner = R.drawable.m_shape_gray_light_corner;
    public static final int m_shape_red_corner = R.drawable.m_shape_red_corner;
    public static final int m_view_divider = R.drawable.m_view_divider;
}
