/*
 * Returns the point data for an index, and past either end of the list builds a new point by
 * shifting the edge item sideways by whole multiples of its width.
 */
package app.indicator;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.List;

import indicatormodel.PointData;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PointExtrapolator {
    /**
     * 模拟超出界限后的点
     */
    public static PointData extrapolatePoint(List<PointData> pointDatas, int index) {
        // An in-range index returns the stored object itself; the out-of-range branch reads item 0
        // or the last item, so an empty list throws.
        if (index >= 0 && index <= pointDatas.size() - 1) {
            return pointDatas.get(index);
        } else {
            PointData result = new PointData();
            PointData referenceBounds;
            int multiplier;
            if (index < 0) {
                // Index -2 uses item 0 shifted by -2 widths; with 5 items, index 6 uses item 4
                // shifted by 6 - 5 + 1 = 2 widths.
                multiplier = index;
                referenceBounds = pointDatas.get(0);
            } else {
                multiplier = index - pointDatas.size() + 1;
                referenceBounds = pointDatas.get(pointDatas.size() - 1);
            }

            // Only horizontal edges move; top and bottom, for both the outer and content bounds,
            // are copied from the reference item.
            result.left = referenceBounds.left + referenceBounds.width() * multiplier;
            result.top = referenceBounds.top;
            result.right = referenceBounds.right + referenceBounds.width() * multiplier;
            result.bottom = referenceBounds.bottom;
            result.contentLeft = referenceBounds.contentLeft + referenceBounds.width() * multiplier;
            result.contentTop = referenceBounds.contentTop;
            result.contentRight = referenceBounds.contentRight + referenceBounds.width() * multiplier;
            result.contentBottom = referenceBounds.contentBottom;
            return result;
        }
    }
}
