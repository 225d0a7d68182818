/*
 * Feeds a ListView with the replies of one Comment, showing at most two until that comment's
 * showAll flag is set. Rows reuse a ReplyViewHolder stored as the view tag. Each bind sets the
 * avatar, name, rendered content and time, a like button handled by LikeClickListener, and a
 * delete or reply action. Delete asks for confirmation and calls the API; on success it removes
 * the reply from the owning comment's list and refreshes. setComment lets CommentAdapter reuse one
 * instance when a row is rebound.
 */
package app.feed;

import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.StyleIds;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.TimeFormatUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.models.Comment;

import feed.api.FeedApiClient;

import okhttp3.ResponseBody;

public class ReplyAdapter extends BaseAdapter {
    Context context;

    /**
     * Read once when the adapter is built; it decides which replies get a delete action.
     */
    private String userId;

    private CommentActionListener listener;

    private Comment comment;

    public ReplyAdapter(Context context, Comment comment, CommentActionListener listener) {
        this.context = context;
        this.comment = comment;
        this.listener = listener;
        userId = AccountManager.getInstance().getId(context);
    }

    /**
     * Holds a row's child views so a recycled convertView skips findViewById; it is stored with
     * setTag and read back with getTag.
     */
    class ReplyViewHolder {
        ImageView avatarView;

        TextView nameView;

        TextView contentView;

        TextView timeView;

        TextView actionButton;

        TextView likeButton;
    }

    /**
     * Replaces the source comment and refreshes, so the count and rows come from the new comment's
     * replies.
     */
    public void setComment(Comment comment) {
        this.comment = comment;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyAdapter.ReplyViewHolder holder;
        View view;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(FeedLayoutRes.replyItem, parent, false);
            holder = new ReplyAdapter.ReplyViewHolder();
            holder.avatarView = (ImageView) view.findViewById(ViewIds.avatar);
            holder.nameView = (TextView) view.findViewById(ViewIds.name);
            holder.contentView = (TextView) view.findViewById(ViewIds.content);
            holder.timeView = (TextView) view.findViewById(ViewIds.time);
            holder.actionButton = (TextView) view.findViewById(ViewIds.action);
            holder.likeButton = (TextView) view.findViewById(ViewIds.like);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReplyAdapter.ReplyViewHolder) view.getTag();
        }

        // position is always below getCount, which never exceeds the size of the reply list.
        Comment reply = comment.getReplys().get(position);
        // Reply avatars are requested at 25x25, smaller than the 45x45 comment avatars.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, reply.getCommenterIcon(), 25, 25))
                .cacheInMemory(true)
                .sizeAll(DrawableIds.defaultAvatar)
                .loadingResource(DrawableIds.defaultAvatar)
                .asCircle()
                .into(holder.avatarView);
        holder.avatarView.setOnClickListener(v -> context.startActivity(new Intent(context, UserHomeActivity.class).putExtra("user_id", reply.getCommenterId())));
        // A non-empty reply id adds the commented name after " > "; otherwise only the commenter's
        // name appears.
        if (TextUtils.isEmpty(reply.getReplyId())) {
            holder.nameView.setText(reply.getCommenterName());
        } else {
            holder.nameView.setText(reply.getCommenterName().concat(" > ").concat(reply.getCommentedName()));
        }
        ContentRenderer.init(context);
        ContentRenderer.render(holder.contentView, reply.getContent(), reply.getImages());
        holder.timeView.setText(TimeFormatUtils.formatMessageTime(context, reply.getCreatedAt()));
        if (reply.isLike()) {
            holder.likeButton.setText(String.valueOf(reply.getLikeCount()));
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
        } else {
            holder.likeButton.setText(ResString.like);
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.unlikedIcon, 0, 0, 0);
        }
        // A new listener is made on each bind, so it carries the current reply and holder.
        holder.likeButton.setOnClickListener(new LikeClickListener(this, reply, holder));

        // Captures the comment bound now, so a delete that finishes after setComment still removes
        // the reply from the list it came from.
        final Comment owner = comment;
        if (String.valueOf(reply.getCommenterId()).equals(userId)) {
            holder.actionButton.setText(ResString.delete);
            holder.actionButton.setOnClickListener(v -> new AlertDialog.Builder(context, StyleIds.dialogTheme)
                    .setMessage(ResString.deleteConfirm)
                    .setPositiveButton(ResString.confirm, (dialog, which) -> FeedApiClient.getInstance().deleteComment(reply.getObjectId(), new ApiCallback<ResponseBody>() {

                        @Override
                        public void onSuccess(ResponseBody res) {
                            // Removes by object rather than by position, so earlier changes to the
                            // list cannot make it drop the wrong entry; notifyDataSetChanged then
                            // recomputes getCount.
                            owner.getReplys().remove(reply);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(Throwable error) {
                            MessageUtil.showErrorToast(context, error);
                        }
                    }))
                    .setNegativeButton(ResString.cancel, null)
                    .show());
        } else {
            holder.actionButton.setText(ResString.reply);
            // Replies pass both the parent comment id and their own object id, while top-level
            // comments pass null as the second argument.
            holder.actionButton.setOnClickListener(v -> listener.onReply(reply.getCommentId(), reply.getObjectId()));
        }
        return view;
    }

    /**
     * Example: five replies give 2 when collapsed and 5 with showAll; one reply gives 1 either
     * way.
     */
    @Override
    public int getCount() {
        // Collapsed lists show at most two replies
        return comment.isShowAll() ? comment.getReplys().size() : Math.min(comment.getReplys().size(), 2);
    }

    @Override
    public Object getItem(int position) {
        return comment.getReplys().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when an earlier reply is deleted.
        return position;
    }
}
