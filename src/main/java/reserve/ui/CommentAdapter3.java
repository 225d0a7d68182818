/*
 * Binds a list of Comment objects to the rows of a RecyclerView, one row per comment.
 * onCreateViewHolder inflates the row layout, and CommentViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the comment at that position, and hides the
 * attribute text, picture grid and reply text when their data is empty. Tapping a picture starts
 * ImageSlideViewerActivity with the whole comment and the tapped index. The list is held by
 * reference, so the owner must call a RecyclerView notify method after changing it.
 */
package reserve.ui;

import app.adapter2.ImageListAdapter;
import app.res.LayoutIds2;
import app.res.StringIds;
import app.res.ViewIds;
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

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter3 extends RecyclerView.Adapter<CommentAdapter3.CommentViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read this same list.
     */
    private List<Comment> comments;

    public CommentAdapter3(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final Comment comment = comments.get(position);

        holder.ratingBar.setRating(comment.getScore());
        // Anonymous comments show the user name after it passes through
        // TextFormatUtils.maskString; other comments show the name as stored.
        if (comment.isAnonymous()) {
            holder.userNameText.setText(TextFormatUtils.maskString((comment.getUserName())));
        } else {
            holder.userNameText.setText(comment.getUserName());
        }

        holder.contentText.setText(comment.getContent());
        // Date(long) reads the creation time as milliseconds since the epoch, and the pattern
        // prints it to the minute in the device's default time zone.
        Date date = new Date(comment.getCreatedAt());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.dateText.setText(sdf.format(date));

        // Each optional view is set to either VISIBLE or GONE on every bind, because a recycled
        // holder keeps whatever visibility the previous comment left.
        if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
            holder.attributeText.setVisibility(View.GONE);
        } else {
            holder.attributeText.setVisibility(View.VISIBLE);
            holder.attributeText.setText(comment.getProCustomAttrInfo());
        }

        if (comment.getPics() == null || comment.getPics().size() == 0) {
            holder.picGrid.setVisibility(View.GONE);
        } else {
            holder.picGrid.setVisibility(View.VISIBLE);
            // A fresh ImageListAdapter is built on each bind, so the grid shows only this
            // comment's pictures and never those of the row it was recycled from.
            ImageListAdapter adapter = new ImageListAdapter(context, comment.getPics());
            holder.picGrid.setAdapter(adapter);

            holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }

        if (TextUtils.isEmpty(comment.getBusinessReply())) {
            holder.replyText.setVisibility(View.GONE);
        } else {
            holder.replyText.setVisibility(View.VISIBLE);
            // The reply is inserted into the businessReplyFormat string resource with
            // String.format.
            holder.replyText.setText(String.format(context.getString(StringIds.businessReplyFormat), comment.getBusinessReply()));
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to its parent
        // itself.
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.reserveCommentItem, parent, false));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Static holder that caches each child view of the row, so onBindViewHolder does no view
     * lookups.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView userNameText;
        private TextView contentText;
        private TextView dateText;
        private TextView attributeText;
        private NoScrollGridView picGrid;
        private TextView replyText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ratingBar = (RatingBar) itemView.findViewById(ViewIds.commentRating);
            userNameText = (TextView) itemView.findViewById(ViewIds.commentUserName);
            contentText = (TextView) itemView.findViewById(ViewIds.commentContent);
            dateText = (TextView) itemView.findViewById(ViewIds.commentDate);
            attributeText = (TextView) itemView.findViewById(ViewIds.commentAttrInfo);
            picGrid = (NoScrollGridView) itemView.findViewById(ViewIds.commentPicGrid);
            replyText = (TextView) itemView.findViewById(ViewIds.commentBusinessReply);
        }
    }
}
