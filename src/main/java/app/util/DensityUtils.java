/*
 * Converts dp to pixels with the app's display density, rounded to nearest: 10 dp at 1.5 gives 15.
 */
package app.util;

import com.ixdelin.mobile.module.common.CommonLibApp;

public class DensityUtils {

    public static int dpToPx(int dp) {
        float scale = CommonLibApp.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
