/*
 * Small view helpers: a "current | total" page indicator, rounded outline clipping set in code or
 * from styled attributes, and a check whether a RecyclerView's content exceeds its size.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonStyleable;

public class ViewUtils {
    /** The child view with the given id, looked up in a list row. */
    public static View findView(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Hides the view when total or viewIndex is 0 but still sets the text, and never makes the
     * view visible again; pageSize must be non-zero because it is a divisor.
     */
    public static void setPageCountText(TextView pageCountText,int viewIndex,int total,int pageSize){
        if (total==0||viewIndex==0){
            pageCountText.setVisibility(View.GONE);
        }

        // Both values are ceiling divisions: viewIndex 21 with pageSize 10 gives page 3, and total
        // 20 gives 2 pages.
        int currentIndex = viewIndex%pageSize!=0?viewIndex/pageSize+1:viewIndex/pageSize;
        int totalPage = total%pageSize!=0?total/pageSize+1:total/pageSize;

        // Text size in dp; the part after "|" is drawn at 70% of it, so 16dp text shows the total
        // at 11dp.
        double txtSize = pageCountText.getTextSize()/pageCountText.getResources().getDisplayMetrics().density;
        String countStr = String.valueOf(currentIndex + "   |    " + totalPage);
        SpannableString styledText = new SpannableString(countStr);
        int index = countStr.indexOf("|");
        styledText.setSpan(new AbsoluteSizeSpan((int)(txtSize*0.7), true), index + 1, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageCountText.setText(styledText);
    }

    /**
     * side 0 rounds every corner, or uses a plain rectangle when radius is 0 or less. Sides 1 to 4
     * stretch the outline by radius past the right, bottom, left or top edge, so only the opposite
     * corners show rounded. Any other side value rounds every corner. Clipping is on only when
     * radius is positive.
     */
    public static void setRoundOutline(final View view, final int radius, final int side) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @TargetApi(21)
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                // Leaves the outline unset while the view has no size.
                if (width != 0 && height != 0) {
                    int roundRadius = radius;
                    int left = 0;
                    int top = 0;
                    if (side == 0) {
                        if (roundRadius > 0) {
                            outline.setRoundRect(left, top, width, height, roundRadius);
                        } else {
                            outline.setRect(left, top, width, height);
                        }
                    } else if (side == 1) {
                        outline.setRoundRect(left, top, width + roundRadius, height, roundRadius);
                    } else if (side == 2) {
                        outline.setRoundRect(left, top, width, height + roundRadius, roundRadius);
                    } else if (side == 3) {
                        outline.setRoundRect(left - roundRadius, top, width, height, roundRadius);
                    } else if (side == 4) {
                        outline.setRoundRect(left, top - roundRadius, width, height, roundRadius);
                    } else {
                        outline.setRoundRect(left, top, width, height, roundRadius);
                    }
                }
            }
        });
        view.setClipToOutline(radius > 0);
        view.invalidate();
    }

    /**
     * Radius defaults to 0 pixels and side to 0; the TypedArray is recycled once both are read,
     * and the outline is applied only from LOLLIPOP on, where the outline API exists.
     */
    public static void applyOutlineAttrs(View v, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = v.getContext().obtainStyledAttributes(attrs, CommonStyleable.roundOutline,
                defStyleAttr, defStyleRes);

        final int round = a.getDimensionPixelSize(CommonStyleable.roundOutlineRadius, 0);
        final int side = a.getInt(CommonStyleable.roundOutlineSide, 0);
        a.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setRoundOutline(v, round, side);
        }
    }

    /**
     * True when the content range exceeds the view's width or height on either axis.
     */
    public static boolean canScroll(RecyclerView recyclerView) {
        return recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth() || recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
    }
}
