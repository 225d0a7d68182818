/*
 * Converts dp to pixels using the display density, rounding half up for positive values: 10 dp at
 * density 2.75 gives 28.
 */
package app.util2;

import android.content.Context;

public final class DensityUtils {

    public static int dpToPx(Context context, double dimension) {
        float scaleFactor = context.getResources().getDisplayMetrics().density;
        return (int) (scaleFactor * dimension + 0.5D);
    }
}
