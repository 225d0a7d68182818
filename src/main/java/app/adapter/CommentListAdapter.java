/*
 * Shows product reviews in a RecyclerView, one comment_list_item row per Comment.
 * onCreateViewHolder inflates the row, and the holder looks up its seven child views once.
 * onBindViewHolder fills those views from the Comment at that position, and hides the attribute
 * line, picture grid and business reply when their data is absent. Tapping a picture opens
 * ImageSlideViewerActivity with the whole comment and the tapped index. The list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package app.adapter;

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
import app.res2.Ids;
import app.res2.Layouts;
import app.res2.Strings;
import app.util.TextFormatUtils;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {

    private List<Comment> comments;

    /**
     * Used to build the picture grid's adapter, to resolve the reply format string and to start
     * the viewer activity from click handlers.
     */
    private Context context;

    public CommentListAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        final Comment comment = comments.get(position);
        holder.ratingBar.setRating(comment.getScore());
        // An anonymous comment shows its user name after it passes through
        // TextFormatUtils.maskString, not the raw name.
        if (comment.isAnonymous())
            holder.userName.setText(TextFormatUtils.maskString(comment.getUserName()));
        else
            holder.userName.setText(comment.getUserName());
        holder.content.setText(comment.getContent());
        // createdAt is read as epoch milliseconds. The pattern formats it in the device's default
        // time zone as year-month-day, then 24-hour hours and minutes.
        Date date = new Date(comment.getCreatedAt());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.time.setText(sdf.format(date));

        // Both branches set visibility because holders are recycled: without the VISIBLE branch, a
        // row could stay hidden from an earlier comment that had no attributes. TextUtils.isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(comment.getProCustomAttrInfo())) {
            holder.attrInfo.setVisibility(View.GONE);
        } else {
            holder.attrInfo.setVisibility(View.VISIBLE);
            holder.attrInfo.setText(comment.getProCustomAttrInfo());
        }

        // A null or empty picture list hides the grid. Otherwise a new ImageListAdapter is built
        // on every bind for this comment's pictures.
        if (comment.getPics() == null || comment.getPics().size() == 0) {
            holder.picGrid.setVisibility(View.GONE);
        } else {
            holder.picGrid.setVisibility(View.VISIBLE);
            ImageListAdapter adapter = new ImageListAdapter(context, comment.getPics());
            holder.picGrid.setAdapter(adapter);

            holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }

        if (TextUtils.isEmpty(comment.getBusinessReply())) {
            holder.reply.setVisibility(View.GONE);
        } else {
            holder.reply.setVisibility(View.VISIBLE);
            // The reply text is put into the business_reply_format string resource with
            // String.format.
            holder.reply.setText(String.format(context.getString(Strings.business_reply_format), comment.getBusinessReply()));
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentViewHolder viewHolder;
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(Layouts.comment_list_item, parent, false);
        viewHolder = new CommentViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private RatingBar ratingBar;
        private TextView userName;
        private TextView content;
        private TextView time;
        private TextView attrInfo;
        private NoScrollGridView picGrid;
        private TextView reply;

        public CommentViewHolder(View view) {
            super(view);
            ratingBar = (RatingBar) view.findViewById(Ids.rating_bar);
            userName = (TextView) view.findViewById(Ids.user_name);
            content = (TextView) view.findViewById(Ids.comment_content);
            time = (TextView) view.findViewById(Ids.comment_time);
            attrInfo = (TextView) view.findViewById(Ids.comment_attr);
            picGrid = (NoScrollGridView) view.findViewById(Ids.comment_pics);
            reply = (TextView) view.findViewById(Ids.business_reply);
        }
    }

}
