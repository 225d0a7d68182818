/*
 * Builds a comment section as a RecyclerView list: a header row with the total comment count, one
 * row per comment, and a footer row with a button to all comments. getItemCount and
 * getItemViewType fix the order of rows, onCreateViewHolder inflates the layout for each type, and
 * onBindViewHolder fills it, mapping row positions back to list indices by subtracting one for the
 * header. The header row and the footer button both open ReviewActivity for productId, unless
 * moreClickListener is set, in which case it receives the click instead. The number in the header
 * comes from commentCount, not from the list size.
 */
package reserve.ui;

import app.util.TextFormatUtils;
import app.adapter2.ImageListAdapter;
import app.res.StringIds;
import app.res.LayoutIds2;
import app.res.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;
import com.ixdelin.mobile.module.reverse.activities.ReviewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Comment> comments;
    private String productId;
    /**
     * Total shown in the header, kept apart from comments.size(). The two can differ, and only the
     * list decides how many comment rows appear.
     */
    private int commentCount;
    private Context context;
    private View.OnClickListener moreClickListener;

    public CommentAdapter2(List<Comment> comments, String productId, int commentNum, Context context) {
        this.comments = comments;
        this.productId = productId;
        this.commentCount = commentNum;
        this.context = context;
    }

    /**
     * Rebinds all rows so the header picks up the new count.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.countView.setText(String.format(context.getString(StringIds.commentCountFormat), commentCount));
        } else if (getItemViewType(position) == 2) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            // A new listener is set on each bind, so a recycled footer just has its click handler
            // replaced.
            moreViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (moreClickListener != null) {
                        moreClickListener.onClick(view);
                    } else {
                        Intent intent = new Intent(context, ReviewActivity.class);
                        intent.putExtra("id", productId);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (getItemViewType(position) == 1) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // Row 0 is the header, so comment row n shows comments[n - 1]; with 3 comments, rows 1
            // to 3 map to indices 0 to 2.
            final Comment comment = comments.get(position - 1);
            commentViewHolder.ratingBar.setRating(comment.getScore());

            // Anonymous comments show the user name passed through TextFormatUtils.maskString
            // instead of as stored.
            if (comment.isAnonymous()) {
                commentViewHolder.userName.setText(TextFormatUtils.maskString(comment.getUserName()));
            } else {
                commentViewHolder.userName.setText(comment.getUserName());
            }
            commentViewHolder.content.setText(comment.getContent());
            // Long text is cut to two lines ending in an ellipsis.
            commentViewHolder.content.setMaxLines(2);
            commentViewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
            // The Date constructor reads getCreatedAt as milliseconds since the epoch, and the
            // format uses the device's default time zone; for example, a value of 0 shows as
            // 1970-01-01 00:00 in UTC.
            Date date = new Date(comment.getCreatedAt());
            java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            commentViewHolder.date.setText(sd.format(date));

            // Each optional part below sets its visibility in both branches, because a recycled
            // row may still show the previous comment's attributes, pictures or reply.
            if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
                commentViewHolder.attrInfo.setVisibility(View.GONE);
            } else {
                commentViewHolder.attrInfo.setVisibility(View.VISIBLE);
                commentViewHolder.attrInfo.setText(comment.getProCustomAttrInfo());
            }

            if (comment.getPics() != null && comment.getPics().size() != 0) {
                commentViewHolder.picGrid.setVisibility(View.VISIBLE);
                commentViewHolder.picGrid.setAdapter(new ImageListAdapter(context, comment.getPics(), 3));
                // Tapping a picture opens the slide viewer with the whole comment and the index p
                // of the tapped picture.
                commentViewHolder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                        intent.putExtra("comment", comment);
                        intent.putExtra("position", p);
                        context.startActivity(intent);
                    }
                });
            } else {
                commentViewHolder.picGrid.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(comment.getBusinessReply())) {
                commentViewHolder.businessReply.setVisibility(View.GONE);
            } else {
                commentViewHolder.businessReply.setVisibility(View.VISIBLE);
                commentViewHolder.businessReply.setText(String.format(context.getString(StringIds.businessReplyFormat), comment.getBusinessReply()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0, 1 or 2, but getItemViewType returns only those.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds2.commentHeader, parent, false);
            viewHolder = new HeaderViewHolder(view);
            view.setTag(viewHolder);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds2.commentItem, parent, false);
            TextView text = view.findViewById(ViewIds.commentContent); // the review form's box (one row layout) reads as text here
            // Dropping the key listener, focus and background stops input and removes the
            // edit-field look, so the box shows the comment as plain text.
            text.setKeyListener(null);
            text.setFocusable(false);
            text.setBackground(null);
            for (int id : new int[]{ViewIds.commentCount, ViewIds.reserveCover, ViewIds.reserveDate, ViewIds.reserveName, ViewIds.reserveSubtitle}) view.findViewById(id).setVisibility(View.GONE); // the form's word count and booked item
            ((RatingBar) view.findViewById(ViewIds.commentRating)).setIsIndicator(true); // the review's score, not the form's stars to tap
            viewHolder = new CommentViewHolder(view);
            view.setTag(viewHolder);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds2.commentFooter, parent, false);
            viewHolder = new MoreViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // With no comments only the header row is shown, with no footer. Otherwise the rows are
        // header, comments, then footer, so 3 comments give 5 rows.
        if (comments.size() > 0) {
            return comments.size() + 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0: header, 2: last row with the button to all comments, 1: a comment
        if (position == 0) {
            // Position 0 is tested first, so when there is one row in total it is the header, not
            // the footer.
            return 0;
        } else if (position == getItemCount() - 1) {
            // The last row, for example position 4 of 5, is the footer.
            return 2;
        } else {
            return 1;
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        private Button moreButton;

        public MoreViewHolder(View view) {
            super(view);
            this.moreButton = (Button) view.findViewById(ViewIds.allCommentsButton);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView countView;

        public HeaderViewHolder(View view) {
            super(view);
            this.countView = (TextView) view.findViewById(ViewIds.commentCount);
            // The whole header row is clickable. The context null check guards the fallback that
            // starts ReviewActivity, and it also skips moreClickListener when context is null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) {
                        if (moreClickListener != null) {
                            moreClickListener.onClick(view);
                        } else {
                            Intent intent = new Intent(context, ReviewActivity.class);
                            intent.putExtra("id", productId);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, as it only holds views; HeaderViewHolder uses the adapter's context, productId and
     * moreClickListener and so is an inner class.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView userName;
        private TextView content;
        private TextView date;
        private TextView attrInfo;
        private NoScrollGridView picGrid;
        private TextView businessReply;

        public CommentViewHolder(View view) {
            super(view);
            this.ratingBar = (RatingBar) view.findViewById(ViewIds.commentRating);
            this.userName = (TextView) view.findViewById(ViewIds.commentUserName);
            // Same view id that onCreateViewHolder made read-only.
            this.content = (TextView) view.findViewById(ViewIds.commentContent);
            this.date = (TextView) view.findViewById(ViewIds.commentDate);
            this.attrInfo = (TextView) view.findViewById(ViewIds.commentAttrInfo);
            this.picGrid = (NoScrollGridView) view.findViewById(ViewIds.commentPictures);
            this.businessReply = (TextView) view.findViewById(ViewIds.commentReply);
        }
    }
}
