/*
 * Each feature flag is true only when the app's R.string.app_id resource equals a fixed
 * identifier, so a flag is switched on per app build. An empty identifier always yields false
 * without reading the resource.
 */
package app.util;

import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.R;

public class FeatureFlags {
    private static boolean matchesFeatureId(String featureId) {
        if (TextUtils.isEmpty(featureId)) {
            return false;
        }
        return featureId.equals(CommonLibApp.getInstance().getString(R.string.app_id));
    }

    public static boolean isFeatureOneEnabled() {
        return matchesFeatureId("APP_ID_PLACEHOLDER_1");
    }

    public static boolean isFeatureTwoEnabled() {
        return matchesFeatureId("APP_ID_PLACEHOLDER_2");
    }

    public static boolean isFeatureThreeEnabled() {
        return matchesFeatureId("APP_ID_PLACEHOLDER_3");
    }
}
