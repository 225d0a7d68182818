package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IntegerRes; each equals the app's R field.
 */
public final class IntegerRes {
    public static final int app_type = R.integer.app_type;
    public static final int board_grid_rows = R.integer.board_grid_rows;
}
