/*
 * Scales an integer amount by the discount percentage mapped to the signed-in user's level id,
 * flooring to whole units and clamping negatives to zero.
 */
package app.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class LevelDiscount {

    public static long applyLevelDiscount(Context context, Map<String, Float> levelDiscount, long amount) {
        if (levelDiscount == null) {
            return amount;
        }
        Object idObj = AccountManager.getInstance().getNestedValue(context, "level", "id");
        String userLevelId = idObj != null ? String.valueOf(idObj) : null;

        // If there is no level id or no entry for it, the amount passes through unchanged except
        // for the clamp.
        if (userLevelId != null && levelDiscount.containsKey(userLevelId)) {
            float ratio = levelDiscount.get(userLevelId);
            // The ratio is a percentage. For amount 1999 and ratio 85: 1999 × 85 = 169915, moved
            // two places left to 1699.15, floored to 1699.
            amount = BigDecimal.valueOf(amount).multiply(new BigDecimal(String.valueOf(ratio))).movePointLeft(2).setScale(0, RoundingMode.FLOOR).longValue();
        }

        return (long) Math.floor(amount < 0 ? 0 : amount);
    }
}
