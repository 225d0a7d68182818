/*
 * Binds a list of Comment objects into RecyclerView rows built from a layout whose review-form
 * views are hidden when each row is created. onCreateViewHolder inflates and trims the row,
 * CommentViewHolder looks up the display views once, and onBindViewHolder fills them from the
 * comment at each position. The optional parts of the row (attributes, pictures, reply) are made
 * visible in one branch and gone in the other, because a recycled holder keeps whatever state the
 * previous comment left. Tapping a picture opens ImageSlideViewerActivity through the adapter's
 * context.
 */
package app.adapter3;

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

import app.adapter2.ImageListAdapter;
import res.Ids;
import app.ids.IdRes;
import app.ids.ResourceIds;
import res.Strings;
import app.util.TextFormatUtils;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter4 extends RecyclerView.Adapter<CommentAdapter4.CommentViewHolder> {

    private Context context;
    /**
     * Held by reference and read on every bind and count, so changes to the list reach the screen
     * only after the adapter is notified.
     */
    private List<Comment> comments;

    public CommentAdapter4(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.item_comment, parent, false);
        // Runs once per inflated row rather than per bind; each of the five IDs must exist in the
        // layout, or findViewById returns null and the call throws.
        for (int id : new int[]{IdRes.product_layout, IdRes.comment_edit, IdRes.picture_grid, IdRes.rating_bar, IdRes.word_count}) itemView.findViewById(id).setVisibility(View.GONE); // the review form's views
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        final Comment comment = comments.get(position);
        holder.ratingBar.setRating(comment.getScore());
        // Anonymous comments show the user name after TextFormatUtils.maskString has processed it,
        // never the raw name.
        if (comment.isAnonymous()) {
            holder.userNameView.setText(TextFormatUtils.maskString(comment.getUserName()));
        } else {
            holder.userNameView.setText(comment.getUserName());
        }
        holder.contentView.setText(comment.getContent());

        // getCreatedAt is read as milliseconds since the epoch, the unit Date(long) takes, and is
        // printed to the minute in the device's default time zone.
        Date date = new Date(comment.getCreatedAt());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.timeView.setText(sdf.format(date));

        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
        // attribute line.
        if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
            holder.attrView.setVisibility(View.GONE);
        } else {
            holder.attrView.setVisibility(View.VISIBLE);
            holder.attrView.setText(comment.getProCustomAttrInfo());
        }
        // Pictures appear only when the list is non-null with at least one entry. A fresh
        // ImageListAdapter and click listener are installed on every bind, so the grid never keeps
        // the previous comment's images.
        if (comment.getPics() != null && comment.getPics().size() != 0) {
            holder.picGrid.setVisibility(View.VISIBLE);
            holder.picGrid.setAdapter(new ImageListAdapter(context, comment.getPics()));
            holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("position", pos);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.picGrid.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(comment.getBusinessReply())) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
            // The reply text is inserted into the comment_reply_format string resource, which
            // supplies the placeholder it fills.
            holder.replyView.setText(String.format(context.getString(Strings.comment_reply_format), comment.getBusinessReply()));
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private RatingBar ratingBar;
        private TextView userNameView;
        private TextView contentView;
        private TextView timeView;
        private TextView attrView;
        private NoScrollGridView picGrid;
        private TextView replyView;

        /**
         * Looks up the seven display views once per row, so that binding needs no further
         * findViewById calls.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);

            ratingBar = (RatingBar) itemView.findViewById(Ids.comment_rating);
            userNameView = (TextView) itemView.findViewById(Ids.comment_user_name);
            contentView = (TextView) itemView.findViewById(Ids.comment_content);
            timeView = (TextView) itemView.findViewById(Ids.comment_time);
            attrView = (TextView) itemView.findViewById(Ids.comment_attr);
            picGrid = (NoScrollGridView) itemView.findViewById(Ids.comment_pics);
            replyView = (TextView) itemView.findViewById(Ids.comment_reply);
        }
    }
}
