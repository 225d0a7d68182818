/*
 * Lists product comments under a header of filter chips in a RecyclerView. Position 0 is always
 * the chip header (view type 0), and each later position shows the comment at position minus one.
 * Nothing is shown until setCounts supplies the per-type counts; it builds the filter items,
 * notifies the adapter and returns the total. Tapping a chip records selectedIndex, restyles every
 * chip and reports the chip's id to the FilterListener.
 */
package app.adapter3;

import app.adapter2.ImageListAdapter;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.ColorRes;
import com.ixdelin.mobile.module.common.DrawableRes;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private Context context;
    /**
     * Comment counts keyed by type as a string, "0" to "3". When null or empty, the whole list is
     * hidden.
     */
    private HashMap<String, Integer> counts;
    /**
     * Filled by buildFilters. After setCounts, index 0 is the total chip, and the chip order
     * matches the child order in filterLayout.
     */
    private List<CommentAdapter.FilterItem> filters = new ArrayList<>();
    private List<Comment> comments;
    private FilterListener filterListener;

    /**
     * Index into filters of the highlighted chip. It starts at 0, the total chip.
     */
    private int selectedIndex = 0;
    /**
     * Created once and then reused, so later calls return the same chips, built from filters as
     * they stood at that time.
     */
    private AutoNextLineLayout filterLayout;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Builds the chip header only on the first call. Each chip shows its label, a space and its
     * count, with colors and background chosen by whether its index equals selectedIndex. Padding
     * and both spacings use 10 dp.
     */
    private View buildFilterLayout()
    {
        if (filterLayout == null) {
            filterLayout = new AutoNextLineLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterLayout.setLayoutParams(params);
            int margin = PriceSpanUtils.dpToPx(context, 10);
            filterLayout.setPadding(margin, margin, margin, margin);
            filterLayout.setHorizontalSpace(margin);
            filterLayout.setVertivalSpace(margin);

            for (int i = 0; i < filters.size(); i++) {
               final CommentAdapter.FilterItem item = filters.get(i);

                TextView textView = new TextView(context);
                textView.setText(item.label + " " + item.count);
                textView.setTextSize(14f);

                if (selectedIndex == i) {
                    textView.setTextColor(context.getResources().getColor(ColorRes.text_selected));
                    textView.setBackgroundResource(DrawableRes.bg_filter_selected);
                } else {
                    textView.setTextColor(context.getResources().getColor(ColorRes.text_normal));
                    textView.setBackgroundResource(DrawableRes.bg_filter_normal);
                }

                // The loop index is copied so each click handler keeps its own chip position.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every child is restyled, not just this one, so the highlight is cleared
                        // from the previously selected chip.
                        selectedIndex = index;
                        updateFilterStyles();
                        if (filterListener != null) {
                            filterListener.onFilterSelected(item.id);
                        }
                    }
                });

                filterLayout.addView(textView);
            }
        }

        return filterLayout;
    }

    /**
     * Relies on each child of filterLayout being a TextView in the same order as filters, as
     * buildFilterLayout adds them.
     */
    private void updateFilterStyles() {
        int childCount = filterLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) filterLayout.getChildAt(i);
            if (selectedIndex == i) {
                textView.setTextColor(context.getResources().getColor(ColorRes.text_selected));
                textView.setBackgroundResource(DrawableRes.bg_filter_selected);
            } else {
                textView.setTextColor(context.getResources().getColor(ColorRes.text_normal));
                textView.setBackgroundResource(DrawableRes.bg_filter_normal);
            }
        }
    }

    /**
     * Appends a chip for types 3, 2, 1 and 0 in that order, each only when its count is above
     * zero, then inserts the total chip with id 100 at the front. Example: counts 3→4, 2→10, 1→2,
     * 0→0 give chips [total 12, type 3 4, type 2 10, type 1 2] and return 12. Chips are appended
     * to the existing list, which is not cleared first.
     */
    private int buildFilters() {
        int total = 0;
        // the type 3 count is listed but not added to the total
        if (counts.containsKey(String.valueOf(3)) && counts.get(String.valueOf(3)) > 0) {
            FilterItem filter = new FilterItem();
            filter.label = context.getString(StringRes.comment_filter_type_3);
            filter.count = counts.get(String.valueOf(3));
            filter.id = 3;
            filters.add(filter);
        }

        if (counts.containsKey(String.valueOf(2)) && counts.get(String.valueOf(2)) > 0) {
            FilterItem filter = new FilterItem();
            filter.label = context.getString(StringRes.comment_filter_type_2);
            filter.count = counts.get(String.valueOf(2));
            filter.id = 2;
            total += counts.get(String.valueOf(2));
            filters.add(filter);
        }

        if (counts.containsKey(String.valueOf(1)) && counts.get(String.valueOf(1)) > 0) {
            FilterItem filter = new FilterItem();
            filter.label = context.getString(StringRes.comment_filter_type_1);
            filter.count = counts.get(String.valueOf(1));
            filter.id = 1;
            total += counts.get(String.valueOf(1));
            filters.add(filter);
        }

        if (counts.containsKey(String.valueOf(0)) && counts.get(String.valueOf(0)) > 0) {
            FilterItem filter = new FilterItem();
            filter.label = context.getString(StringRes.comment_filter_type_0);
            filter.count = counts.get(String.valueOf(0));
            filter.id = 0;
            total += counts.get(String.valueOf(0));
            filters.add(filter);
        }

        FilterItem filter = new FilterItem();
        filter.label = context.getString(StringRes.comment_filter_total);
        filter.count = total;
        filter.id = 100;
        filters.add(0, filter);

        return total;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 takes the cached chip layout, so the same header view is handed out each
        // time.
        if (viewType == 0) {
            return new CommentViewHolder(buildFilterLayout());
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(ResourceIds.item_comment, parent, false);
            // All five are hidden once at creation, and this adapter never shows them again.
            for (int id : new int[]{IdRes.product_layout, IdRes.comment_edit, IdRes.picture_grid, IdRes.rating_bar, IdRes.word_count}) itemView.findViewById(id).setVisibility(View.GONE); // the review form's views
            return new CommentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The header holder wraps the chip layout and its comment fields are not used, so binding
        // stops here.
        if (position == 0) {
            return;
        }
        // Positions are offset by the header, so position 1 shows comments.get(0).
        final Comment comment = comments.get(position - 1);
        holder.ratingBar.setRating(comment.getScore());

        if (comment.isAnonymous()) {
            // Anonymous comments show the user name through maskString instead of in full.
            holder.userName.setText(TextFormatUtils.maskString(comment.getUserName()));
        } else {
            holder.userName.setText(comment.getUserName());
        }

        holder.content.setText(comment.getContent());

        // getCreatedAt is read as epoch milliseconds and shown as yyyy-MM-dd HH:mm in the device's
        // default time zone.
        Date createdDate = new Date(comment.getCreatedAt());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String createdTime = dateFormat.format(createdDate);
        holder.createdTime.setText(createdTime);

        if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
            holder.attrInfo.setVisibility(View.GONE);
        } else {
            holder.attrInfo.setVisibility(View.VISIBLE);
            holder.attrInfo.setText(comment.getProCustomAttrInfo());
        }

        if (comment.getPics() == null || comment.getPics().size() == 0) {
            holder.pictures.setVisibility(View.GONE);
        }
        else {
            holder.pictures.setVisibility(View.VISIBLE);
            // A new ImageListAdapter is set on every bind, because a recycled holder may still
            // hold another comment's pictures.
            holder.pictures.setAdapter(new ImageListAdapter(context, comment.getPics()));
            holder.pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intentView = new Intent(context, ImageSlideViewerActivity.class);
                    intentView.putExtra("comment", comment);
                    intentView.putExtra("position", position);
                    context.startActivity(intentView);
                }
            });
        }

        if (TextUtils.isEmpty(comment.getBusinessReply())) {
            holder.businessReply.setVisibility(View.GONE);
        } else {
            holder.businessReply.setVisibility(View.VISIBLE);
            holder.businessReply.setText(String.format(context.getString(StringRes.comment_business_reply_format), comment.getBusinessReply()));
        }
    }

    @Override
    public int getItemCount() {
        // Example: counts set with five comments gives 6 rows, and counts set with no comments
        // gives 1 row, the chips alone. When counts is null or empty the count is 0, even if
        // comments exist.
        return counts == null || counts.isEmpty() ? 0 : comments == null || comments.isEmpty() ? 1 : comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView userName;
        private TextView content;
        private TextView createdTime;
        private TextView attrInfo;
        private NoScrollGridView pictures;
        private TextView businessReply;

        public CommentViewHolder(View itemView) {
            super(itemView);

            ratingBar = (RatingBar) itemView.findViewById(IdRes.comment_rating);
            userName = (TextView) itemView.findViewById(IdRes.comment_user_name);
            content = (TextView) itemView.findViewById(IdRes.comment_content);
            createdTime = (TextView) itemView.findViewById(IdRes.comment_time);
            attrInfo = (TextView) itemView.findViewById(IdRes.comment_attr_info);
            pictures = (NoScrollGridView) itemView.findViewById(IdRes.comment_pics);
            businessReply = (TextView) itemView.findViewById(IdRes.comment_business_reply);
        }
    }

    /**
     * Must be called before anything shows, since getItemCount is 0 while counts is null. Returns
     * the total from buildFilters, which leaves out type 3.
     */
    public int setCounts(HashMap<String, Integer> counts) {
        this.counts = counts;
        int total = buildFilters();
        this.notifyDataSetChanged();
        return total;
    }

    class FilterItem {
        public String label;
        public int count;
        /**
         * Comment type 0 to 3, or 100 for the total chip; this is the value passed to
         * onFilterSelected.
         */
        public int id;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public interface FilterListener {
        void onFilterSelected(int filterId);
    }
}
