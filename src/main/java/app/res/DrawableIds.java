/*
 * Integer resource id constants: four drawable ids fixed as literals, plus two boolean resource
 * ids read from the generated R class.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * These are fixed literals, not references into R.
     */
    public static final int drawable7f050023 = 2131034147;
    public static final int drawable7f050028 = 2131034152;
    public static final int drawable7f05002f = 2131034159;
    public static final int drawable7f05003d = 2131034173;

    // resource fields named by the code
    public static final int locationSortEnabled = R.bool.locationSortEnabled;
    /**
     * Unlike the drawable fields, this points to a boolean resource.
     */
    public static final int useLocationForSearch = R.bool.useLocationForSearch;
}
