/*
 * Feeds a RecyclerView with a header row, one row per Comment and a footer button, all in one flat
 * position space. Position 0 is the header, the last position is the footer, and comment rows sit
 * between them and read comments at position minus one. getItemViewType drives both
 * onCreateViewHolder and onBindViewHolder through the codes 0, 1 and 2. The header shows
 * commentCount in one of two formats picked by mode, and both the header and the footer open
 * ReviewActivity with productId. With no comments only the header is listed.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.StringRes;
import app.ids.ResourceIds;
import app.adapter2.ImageListAdapter;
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

import com.ixdelin.mobile.module.business.activities.ReviewActivity;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Total shown in the header. It is kept apart from comments.size(), so it can differ from the
     * number of rows listed, and it alone gates the header click.
     */
    private int commentCount;

    private List<Comment> comments;

    private Context context;

    private String productId;

    /**
     * Header format switch: 2 picks the alternate count format and any other value picks the
     * default one. As an unset field it starts at 0.
     */
    private int mode;

    public CommentAdapter3(List<Comment> comments, String productId, int commentCount, Context context) {
        this.comments = comments;
        this.productId = productId;
        this.commentCount = commentCount;
        this.context = context;
    }

    /**
     * Stores the total and rebinds every row, so both the header text and its click guard pick up
     * the new value.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyDataSetChanged();
    }

    /**
     * Inner rather than static, so its click handler reads the adapter's current context,
     * commentCount and productId at click time.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView countText;
        ImageView icon;

        public HeaderHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(IdRes.commentCountText);
            icon = (ImageView) itemView.findViewById(IdRes.commentMoreIcon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero total leaves the header inert. Otherwise the product id goes to
                    // ReviewActivity under the key id, the same extra the footer button sends.
                    if (context != null && commentCount > 0) {
                        Intent intent = new Intent(context, ReviewActivity.class);
                        intent.putExtra("id", productId);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public static class CommentItemHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView userName;
        private TextView content;
        private TextView time;
        private TextView attrInfo;
        private NoScrollGridView picsGrid;
        private TextView businessReply;

        public CommentItemHolder(View itemView) {
            super(itemView);
            ratingBar = (RatingBar) itemView.findViewById(IdRes.commentRating);
            userName = (TextView) itemView.findViewById(IdRes.commentUserName);
            content = (TextView) itemView.findViewById(IdRes.commentContent);
            time = (TextView) itemView.findViewById(IdRes.commentTime);
            attrInfo = (TextView) itemView.findViewById(IdRes.commentAttrInfo);
            picsGrid = (NoScrollGridView) itemView.findViewById(IdRes.commentPics);
            businessReply = (TextView) itemView.findViewById(IdRes.commentReply);
        }
    }

    public class ReviewButtonHolder extends RecyclerView.ViewHolder {
        private Button reviewButton;

        public ReviewButtonHolder(View itemView) {
            super(itemView);
            reviewButton = (Button) itemView.findViewById(IdRes.reviewButton);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields 0, 1 or 2, so one of these branches always builds the
        // holder, and each view keeps its holder as its tag.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.commentHeaderLayout, parent, false);
            holder = new HeaderHolder(view);
            view.setTag(holder);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.commentItemLayout, parent, false);
            holder = new CommentItemHolder(view);
            view.setTag(holder);
        }else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.commentFooterLayout, parent, false);
            holder = new ReviewButtonHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);

        if (type == 1) {
            CommentItemHolder commentItemHolder = (CommentItemHolder) holder;
            // Comment rows start at position 1 because the header takes 0, so position 3 reads
            // comments.get(2).
            final Comment comment = comments.get(position - 1);
            commentItemHolder.ratingBar.setRating(comments.get(position - 1).getScore());
            // Anonymous comments show the user name passed through maskString instead of the raw
            // name.
            if (comments.get(position - 1).isAnonymous())
                commentItemHolder.userName.setText(TextFormatUtils.maskString(comments.get(position - 1).getUserName()));
            else
                commentItemHolder.userName.setText(comments.get(position - 1).getUserName());
            commentItemHolder.content.setText(comments.get(position - 1).getContent());
            commentItemHolder.content.setMaxLines(2);
            commentItemHolder.content.setEllipsize(TextUtils.TruncateAt.END);
            //设置时间
            Date date = new Date(comments.get(position - 1).getCreatedAt());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            commentItemHolder.time.setText(sdf.format(date));

            // Each optional part sets visibility in both branches because holders are recycled and
            // would otherwise keep the previous comment's state.
            if (TextUtils.isEmpty(comments.get(position - 1).getProCustomAttrInfo())) {
                commentItemHolder.attrInfo.setVisibility(View.GONE);
            } else {
                commentItemHolder.attrInfo.setVisibility(View.VISIBLE);
                commentItemHolder.attrInfo.setText(comments.get(position - 1).getProCustomAttrInfo());
            }

            if (comments.get(position - 1).getPics() != null && comments.get(position - 1).getPics().size() != 0) {
                commentItemHolder.picsGrid.setVisibility(View.VISIBLE);
                ImageListAdapter imageListAdapter = new ImageListAdapter(context, comments.get(position - 1).getPics(), 3);
                commentItemHolder.picsGrid.setAdapter(imageListAdapter);
                commentItemHolder.picsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                        intent.putExtra("comment", comment);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
            } else {
                commentItemHolder.picsGrid.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(comments.get(position - 1).getBusinessReply())) {
                commentItemHolder.businessReply.setVisibility(View.GONE);
            } else {
                commentItemHolder.businessReply.setVisibility(View.VISIBLE);
                commentItemHolder.businessReply.setText(String.format(context.getString(StringRes.businessReplyFormat), comments.get(position - 1).getBusinessReply()));
            }
        } else if (type == 0) {
            HeaderHolder header = (HeaderHolder) holder;
            // The header icon shows only when at least one comment is listed, while the count text
            // is set either way.
            if(comments.size() == 0) {
                header.icon.setVisibility(View.GONE);
            } else {
                header.icon.setVisibility(View.VISIBLE);
            }
            // mode is read only here, so a setMode call shows up the next time the header is
            // bound, for example after setCommentCount.
            if (mode == 2) {
                header.countText.setText(String.format(context.getString(StringRes.commentCountAltFormat), commentCount));
            } else {
                header.countText.setText(String.format(context.getString(StringRes.commentCountFormat), commentCount));
            }
        }else if( type == 2) {
            ReviewButtonHolder buttonHolder = (ReviewButtonHolder)holder;
            // Unlike the header, the footer button opens ReviewActivity without checking
            // commentCount. Its listener is attached again on every bind.
            buttonHolder.reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReviewActivity.class);
                    intent.putExtra("id", productId);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Stores the header mode without notifying the list, so a rebind is needed before the header
     * reflects it.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // Three comments give 5 rows: the header, three comments and the footer. An empty list
        // gives 1 row, the header alone, so no footer is listed.
        return comments.size() > 0 ? comments.size() + 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so with an empty list the single row is the header even
        // though it is also the last position.
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }
}
