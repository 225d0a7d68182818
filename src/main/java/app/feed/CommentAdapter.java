/*
 * Binds a list of Comment objects to RecyclerView rows, each showing the commenter's avatar, name,
 * rendered content, time, a like toggle, a delete or reply action and a nested list of replies. A
 * like click swaps the icon at once, and the request's callback then flips the model's flag and
 * count or, on failure, puts the icon back. Delete is handed to DeleteClickListener, which chains
 * through a confirm dialog to a callback that removes the comment from this adapter's shared
 * comments list. Replies are drawn by a ReplyAdapter that stays on the row's list view and is
 * reused across rebinds. A footer switches between the first two replies and all of them.
 */
package app.feed;

import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.TimeFormatUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.widget.NoScrollListView;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.models.Comment;

import feed.api.FeedApiClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Package-visible so the delete chain (DeleteClickListener, CommentDeleteCallback) can read
     * the context and remove entries from this same list.
     */
    Context context;
    ArrayList<Comment> comments;

    /**
     * Receives reply requests: top-level comments call onReply with their object id and null,
     * while ReplyAdapter passes two ids.
     */
    private CommentActionListener listener;

    /**
     * The list is kept by reference, so removals made by the delete callback change the caller's
     * list too, and the caller's changes show up here.
     */
    public CommentAdapter(Context context, ArrayList<Comment> comments, CommentActionListener listener) {
        this.comments = comments;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns true when the account manager has a non-empty id for this context; otherwise it
     * starts the login flow and returns false so the caller drops the action.
     */
    private boolean ensureLoggedIn() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            LoginNavigator.loginWithVisitorCheck(context);
            return false;
        }
        return true;
    }

    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(FeedLayoutRes.commentItem, parent, false);
        return new CommentViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final CommentAdapter.CommentViewHolder holder, int position) {
        // Holders are recycled, so every listener and text below is reset on each bind rather than
        // only when the holder is created.
        Comment comment = comments.get(position);
        // The avatar is requested at 45x45 through the scaled URL and drawn as a circle, with the
        // default avatar shown while loading.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, comment.getCommenterIcon(), 45, 45))
                .cacheInMemory(true)
                .sizeAll(DrawableIds.defaultAvatar)
                .loadingResource(DrawableIds.defaultAvatar)
                .asCircle()
                .into(holder.avatarView);
        // Captures this comment, so the tap opens this commenter's home page; the next bind
        // replaces the listener.
        holder.avatarView.setOnClickListener(v -> context.startActivity(new Intent(context, UserHomeActivity.class).putExtra("user_id", comment.getCommenterId())));
        holder.nameView.setText(comment.getCommenterName());
        ContentRenderer.init(context);
        ContentRenderer.render(holder.contentView, comment.getContent(), comment.getImages());
        holder.timeView.setText(TimeFormatUtils.formatMessageTime(context, comment.getCreatedAt()));
        // A liked comment shows its count next to the filled icon, while an unliked one shows the
        // plain like label instead of a number.
        if (comment.isLike()) {
            holder.likeButton.setText(String.valueOf(comment.getLikeCount()));
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
        } else {
            holder.likeButton.setText(ResString.like);
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.unlikedIcon, 0, 0, 0);
        }
        // Login is checked at click time, not at bind time, so a user who logs in later can like
        // without a rebind.
        holder.likeButton.setOnClickListener(v -> {
            if (!ensureLoggedIn()) {
                return;
            }
            ApiCallback<ResponseBody> callback = new ApiCallback<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody res) {
                    // The response can arrive after the holder has scrolled away and been rebound
                    // to another comment. stillBound needs a valid adapter position that is in
                    // range and holds this very comment instance (identity, not equals).
                    int pos = holder.getAdapterPosition();
                    boolean stillBound = pos != RecyclerView.NO_POSITION && pos < comments.size() && comments.get(pos) == comment;
                    // The model is toggled whether or not the row is still shown, so the next bind
                    // draws the right state. Only the text changes here because the icon already
                    // switched on click. Example: liked with count 5 becomes unliked with 4.
                    if (comment.isLike()) {
                        comment.setLike(false);
                        comment.setLikeCount(comment.getLikeCount() - 1);
                        if (stillBound) {
                            holder.likeButton.setText(ResString.unlikedLabel);
                        }
                    } else {
                        comment.setLike(true);
                        comment.setLikeCount(comment.getLikeCount() + 1);
                        if (stillBound) {
                            holder.likeButton.setText(String.valueOf(comment.getLikeCount()));
                        }
                    }
                }

                @Override
                public void onFail(Throwable error) {
                    MessageUtil.showToastRes(context, ResString.operationFailed);
                    // Same still-bound test as onSuccess: a recycled holder is left alone because
                    // its icon now belongs to another comment.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || pos >= comments.size() || comments.get(pos) != comment) {
                        return;
                    }
                    // Restore the icon that matches the unchanged like state
                    if (comment.isLike()) {
                        holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
                    } else {
                        holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.unlikedIcon, 0, 0, 0);
                    }
                }
            };
            // Switch the icon right away, before the request completes
            if (comment.isLike()) {
                // The model is not changed yet; it flips only in onSuccess, which is why onFail
                // can rebuild the icon from isLike().
                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.unlikedIcon, 0, 0, 0);
                FeedApiClient.getInstance().unlikeComment(comment.getObjectId(), callback);
            } else {
                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
                FeedApiClient.getInstance().likeComment(comment.getObjectId(), callback);
            }
        });

        // The logged-in user's own comments get a delete action; every other comment gets reply.
        if (String.valueOf(comment.getCommenterId()).equals(AccountManager.getInstance().getId(context))) {
            holder.actionButton.setText(ResString.delete);
            // The delete callback later finds the row by looking this comment up in the list, so
            // it still works if positions have shifted.
            holder.actionButton.setOnClickListener(new DeleteClickListener(this, comment, position));
        } else {
            holder.actionButton.setText(ResString.reply);
            holder.actionButton.setOnClickListener(v -> listener.onReply(comment.getObjectId(), null));
        }
        // A null or empty reply list hides the nested list entirely.
        if (comment.getReplys() != null && comment.getReplys().size() > 0) {
            holder.replyList.setVisibility(View.VISIBLE);
            ReplyAdapter adapter;
            // A ReplyAdapter is created once per holder; on later binds it is pointed at the new
            // comment through setComment, which also refreshes it.
            if (holder.replyList.getAdapter() == null) {
                adapter = new ReplyAdapter(context, comment, listener);
                holder.replyList.setAdapter(adapter);
            } else {
                ListAdapter listAdapter = holder.replyList.getAdapter();
                // Once a footer has been added, ListView wraps its adapter in a
                // HeaderViewListAdapter, so getAdapter returns the wrapper and the ReplyAdapter
                // has to be unwrapped.
                adapter = listAdapter instanceof ReplyAdapter ? (ReplyAdapter) listAdapter : (ReplyAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                adapter.setComment(comment);
            }
            // The footer exists only with more than two replies, matching ReplyAdapter.getCount,
            // which caps a collapsed list at two. holder.replyFooter tracks the footer, so a
            // rebind to a comment with two or fewer replies removes it, and a comment with more
            // never gets a second one.
            if (comment.getReplys().size() > 2 && holder.replyList.getFooterViewsCount() == 0) {
                View footer = LayoutInflater.from(context).inflate(FeedLayoutRes.replyFooter, null);
                TextView footerTV = (TextView) footer.findViewById(ViewIds.moreReplies);
                // Example: five replies format the show-all string with 5.
                footerTV.setText(String.format(context.getString(ResString.showAllRepliesFormat), comment.getReplys().size()));
                holder.replyList.addFooterView(footer);
                holder.replyFooter = footer;
            } else if (comment.getReplys().size() <= 2 && holder.replyFooter != null) {
                holder.replyList.removeFooterView(holder.replyFooter);
                holder.replyFooter = null;
            }
            // Looked up through the list view because the footer is one of its children. This is
            // null when there is no footer, and then no toggle is wired.
            TextView moreView = (TextView) holder.replyList.findViewById(ViewIds.moreReplies);
            if (moreView != null) {
                // An effectively final copy, so the lambda can capture the adapter.
                ReplyAdapter finalAdapter = adapter;
                moreView.setOnClickListener(v -> {
                    // showAll is stored on the comment, so the expanded state survives scrolling
                    // and rebinding; notifyDataSetChanged makes the list read getCount again.
                    if (!comment.isShowAll()) {
                        comment.setShowAll(true);
                        finalAdapter.notifyDataSetChanged();
                        moreView.setText(ResString.collapseReplies);
                        moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.collapseArrow, 0);
                    } else {
                        comment.setShowAll(false);
                        finalAdapter.notifyDataSetChanged();
                        moreView.setText(String.format(context.getString(ResString.showAllRepliesFormat), comment.getReplys().size()));
                        moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.expandArrow, 0);
                    }
                });
                // Footer text and arrow are set from the stored state on every bind, because a
                // reused footer may still show the previous comment's state.
                if (comment.isShowAll()) {
                    moreView.setText(ResString.collapseReplies);
                    moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.collapseArrow, 0);
                } else {
                    moreView.setText(String.format(context.getString(ResString.showAllRepliesFormat), comment.getReplys().size()));
                    moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.expandArrow, 0);
                }
            }
        } else {
            holder.replyList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so a removal by the delete callback is counted as soon as
        // notifyItemRemoved is sent.
        return comments.size();
    }

    /**
     * Caches the row's child views once per inflated row. replyFooter is the only field changed
     * after construction, and onBindViewHolder is what changes it.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;

        private TextView nameView;

        private TextView contentView;

        private TextView likeButton;

        private TextView timeView;

        private TextView actionButton;

        private NoScrollListView replyList;

        private View replyFooter;

        public CommentViewHolder(View view, int viewType) {
            super(view);
            avatarView = (ImageView) view.findViewById(ViewIds.avatar);
            nameView = (TextView) view.findViewById(ViewIds.name);
            contentView = (TextView) view.findViewById(ViewIds.content);
            timeView = (TextView) view.findViewById(ViewIds.time);
            likeButton = (TextView) view.findViewById(ViewIds.like);
            actionButton = (TextView) view.findViewById(ViewIds.action);
            replyList = (NoScrollListView) view.findViewById(ViewIds.replyList);
        }
    }

}
