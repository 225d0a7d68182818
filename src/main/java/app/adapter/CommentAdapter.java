/*
 * Feeds a RecyclerView with a product's comments, framed by a header row and a review button row.
 * getItemCount and getItemViewType lay out the rows: view type 0 at position 0, type 1 for each
 * comment, and type 2 at the last position. onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills it. The header shows the commentCount field rather than the
 * list size, and both the header and the button open ReviewActivity with the product id. With an
 * empty list only the header row exists.
 */
package app.adapter;

import app.adapter2.ImageListAdapter;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.TextFormatUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;
import com.ixdelin.mobile.module.business.activities.ReviewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as given, not copied, and each comment row reads it with an
     * offset of one for the header.
     */
    private List<Comment> comments;
    private Context context;
    private String productId;
    /**
     * Total shown in the header text and checked by the header click; it is kept apart from
     * comments.size() and changes only through the constructor and setCommentCount.
     */
    private int commentCount;

    public CommentAdapter(List<Comment> comments, String productId, int commentCount, Context context) {
        this.comments = comments;
        this.productId = productId;
        this.commentCount = commentCount;
        this.context = context;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        // A full refresh rebinds the header, so its count text picks up the new value.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type codes are 0 for the header, 1 for a comment and 2 for the review button, as
        // assigned by getItemViewType.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // The header image is shown only when at least one comment is loaded.
            if (comments.size() == 0) {
                ((HeaderHolder) holder).headerImage.setVisibility(View.GONE);
            } else {
                ((HeaderHolder) holder).headerImage.setVisibility(View.VISIBLE);
            }
            ((HeaderHolder) holder).countView.setText(String.format(context.getString(ResourceIds.commentCountFormat), commentCount));
        } else if (viewType == 2) {
            ((ReviewButtonHolder) holder).reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, and the product id travels under the
                    // "id" extra, the same key the header click uses.
                    Intent intent = new Intent(context, ReviewActivity.class);
                    intent.putExtra("id", productId);
                    context.startActivity(intent);
                }
            });
        } else if (viewType == 1) {
            // With three comments the rows are the header at 0, comments at 1 to 3 and the button
            // at 4, so position 2 reads comments.get(1).
            CommentHolder commentHolder = (CommentHolder) holder;
            // Position 0 is the header
            final Comment comment = comments.get(position - 1);
            commentHolder.ratingBar.setRating(comment.getScore());
            if (comment.isAnonymous()) {
                // Anonymous comments show the user name passed through maskString instead of the
                // raw name.
                commentHolder.userName.setText(TextFormatUtils.maskString(comment.getUserName()));
            } else {
                commentHolder.userName.setText(comment.getUserName());
            }

            commentHolder.content.setText(comment.getContent());
            // Content is capped at two lines, and any overflow is cut off with an ellipsis at the
            // end.
            commentHolder.content.setMaxLines(2);
            commentHolder.content.setEllipsize(TextUtils.TruncateAt.END);
            // createdAt is read as milliseconds since the epoch, as the Date(long) constructor
            // expects.
            final Date date = new Date(comment.getCreatedAt());
            // A new formatter is built on each bind, using the device's default locale and time
            // zone.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            commentHolder.time.setText(simpleDateFormat.format(date));

            // The custom attribute line is hidden when its text is null or empty.
            if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
                commentHolder.customAttr.setVisibility(View.GONE);
            } else {
                commentHolder.customAttr.setVisibility(View.VISIBLE);
                commentHolder.customAttr.setText(comment.getProCustomAttrInfo());
            }

            // A null or empty picture list hides the grid. Otherwise a fresh ImageListAdapter is
            // set on every bind, so a recycled row shows this comment's pictures.
            if (comment.getPics() == null || comment.getPics().size() == 0) {
                commentHolder.picGrid.setVisibility(View.GONE);
            } else {
                commentHolder.picGrid.setVisibility(View.VISIBLE);
                commentHolder.picGrid.setAdapter(new ImageListAdapter(context, comment.getPics(), 3));
                commentHolder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position parameter is the tapped grid cell and shadows the row
                        // position; the viewer receives the whole comment plus that index.
                        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                        intent.putExtra("comment", comment);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
            }
            // The reply row is hidden when there is no reply text; otherwise the text is inserted
            // into the businessReply format string.
            if (TextUtils.isEmpty(comment.getBusinessReply())) {
                commentHolder.businessReply.setVisibility(View.GONE);
            } else {
                commentHolder.businessReply.setVisibility(View.VISIBLE);
                commentHolder.businessReply.setText(String.format(context.getString(ResourceIds.businessReplyFormat), comment.getBusinessReply()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder stays null for any type other than 0, 1 or 2, and getItemViewType produces only
        // those three.
        RecyclerView.ViewHolder holder = null;
        View convertView = null;

        if (viewType == 0) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResIds.commentHeader, parent, false);
            holder = new HeaderHolder(convertView);
            // The tag lets code that holds just the view reach its holder.
            convertView.setTag(holder);
        } else if (viewType == 1) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResIds.commentItem, parent, false);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else if (viewType == 2) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResIds.commentFooter, parent, false);
            holder = new ReviewButtonHolder(convertView);
            convertView.setTag(holder);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Header, the comments and a footer button; only the header when there are no comments
        if (comments.size() > 0) {
            // For example, four comments give six rows.
            return comments.size() + 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so when the header is also the last row (empty list, count
        // 1) it still gets type 0 and not the button type.
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Static holder for one comment row; it looks up its views once, and the adapter fills them in
     * onBindViewHolder.
     */
    public static class CommentHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView userName;
        private TextView content;
        private TextView time;
        private TextView customAttr;
        private NoScrollGridView picGrid;
        private TextView businessReply;

        public CommentHolder(View convertView) {
            super(convertView);
            ratingBar=convertView.findViewById(IdRes.commentRatingBar);
            userName=convertView.findViewById(IdRes.commentUserName);
            content=convertView.findViewById(IdRes.commentContent);
            time=convertView.findViewById(IdRes.commentTime);
            customAttr=convertView.findViewById(IdRes.commentCustomAttr);
            picGrid=convertView.findViewById(IdRes.commentPicGrid);
            businessReply=convertView.findViewById(IdRes.commentBusinessReply);
        }
    }

    public class ReviewButtonHolder extends RecyclerView.ViewHolder {
        private Button reviewButton;

        public ReviewButtonHolder(View convertView) {
            super(convertView);
            reviewButton=convertView.findViewById(IdRes.reviewButton);
        }
    }

    /**
     * Inner (non-static) holder, so its click listener can read the adapter's context, productId
     * and commentCount at click time.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView countView;
        ImageView headerImage;

        public HeaderHolder(View convertView) {
            super(convertView);
            countView=convertView.findViewById(IdRes.commentCount);
            headerImage = convertView.findViewById(IdRes.commentHeaderImage);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header opens reviews only when a context exists and commentCount
                    // is positive, so the latest value set through setCommentCount decides.
                    if (context!=null&&commentCount>0) {
                        Intent intent = new Intent(context, ReviewActivity.class);
                        intent.putExtra("id", productId);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

}
