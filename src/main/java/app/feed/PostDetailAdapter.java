/*
 * Feeds a RecyclerView with a post's detail screen. In header mode it shows a post row, a
 * comment-count row, up to three comment rows and a "more" row; otherwise it shows one row per
 * comment. getItemCount and getItemViewType agree on this layout, onCreateViewHolder inflates a
 * layout per type, and DetailViewHolder looks up only the views that type uses, which
 * onBindViewHolder then fills from the shared PostDetail. Follow and like buttons change their
 * look at once, call FeedApiClient, and update the model on success or redraw from the model on
 * failure. Comment deletion is handed to CommentDeleteListener, and replies go to the
 * ReplyListener and a nested ReplyAdapter.
 */
package app.feed;

import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TimeFormatUtils;
import app.util.UrlRouter;
import app.util.AccountManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ids.BackgroundRes;
import app.resources.ids.ColorRes;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;

import com.ixdelin.mobile.module.common.activities.MapNaviActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.widget.NoScrollListView;
import com.ixdelin.mobile.module.feed.activities.CommentActivity;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.models.Comment;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import com.ixdelin.mobile.module.feed.models.Product;

import feed.api.FeedApiClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class PostDetailAdapter extends RecyclerView.Adapter<PostDetailAdapter.DetailViewHolder> {

    /**
     * These are the view-type ids; onCreateViewHolder switches on the literals 1, 2 and 3, so any
     * change to these values must be matched there.
     */
    final int typeComment = 0, typePost = 1, typeCount = 2, typeMore = 3;

    /**
     * Package-visible so that CommentDeleteListener and DeleteCallback can build the dialog and
     * show the error toast with it.
     */
    Context context;
    /**
     * This is the model shared by every row; the delete callback removes comments from its list,
     * and the follow callback flips its follow flag.
     */
    PostDetail post;
    /**
     * Captured from post.getComments() once in the constructor; row counts and types are computed
     * from it, while binding reads post.getComments() again.
     */
    private ArrayList<Comment> comments;
    /**
     * When true, the post and count rows come first and the comments shown are capped; when false,
     * there is one row per comment with no offset.
     */
    private boolean hasHeader;
    private ReplyListener replyListener;

    /**
     * Returns true when AccountManager has a non-empty id for this context. Otherwise it starts
     * the login flow through LoginNavigator and returns false, so click handlers return before
     * calling the API.
     */
    private boolean ensureLogin() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            LoginNavigator.loginWithVisitorCheck(context);
            return false;
        }
        return true;
    }

    /**
     * The comment row calls onReply with the comment's object id and null as the second argument,
     * and the same listener is handed to each ReplyAdapter.
     */
    public interface ReplyListener extends CommentActionListener {
        void onReply(String commentId, String replayObjectId);
    }

    /**
     * The comment list is read from post here, so post must already hold its comments; if post
     * later returns a different list object, getItemCount keeps using the one captured now.
     */
    public PostDetailAdapter(Context context, PostDetail post, boolean hasHeader, ReplyListener replyListener) {
        this.post = post;
        comments = post.getComments();
        this.context = context;
        this.hasHeader = hasHeader;
        this.replyListener = replyListener;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Cases 1, 2 and 3 are typePost, typeCount and typeMore; every other value, typeComment
        // included, gets the comment item layout.
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(FeedLayoutRes.postHeader, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(FeedLayoutRes.commentCountHeader, parent, false);
                break;
            case 3:
                v = LayoutInflater.from(context).inflate(FeedLayoutRes.moreComments, parent, false);
                break;
            default:
                v = LayoutInflater.from(context).inflate(FeedLayoutRes.commentItem, parent, false);
                break;
        }
        // The view type is passed on so that the holder looks up only the ids present in this
        // layout.
        return new DetailViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, int position) {
        // The post row fills in the author avatar and name, the follow button, title, content,
        // address, an optional product card, the time and the counts.
        if (getItemViewType(position) == typePost) {
            // The avatar is requested at 45x45 through ImageUrlUtils, cached in memory and drawn
            // as a circle, with the placeholder shown while it loads.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, post.getAuthorIcon(), 45, 45))
                    .cacheInMemory(true)
                    .sizeAll(DrawableIds.avatarPlaceholder)
                    .loadingResource(DrawableIds.avatarPlaceholder)
                    .asCircle()
                    .into(holder.avatar);

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserHomeActivity.class);
                    // The author id goes to UserHomeActivity under the "user_id" extra.
                    intent.putExtra("user_id", post.getAuthorId());
                    context.startActivity(intent);
                }
            });
            holder.nickname.setText(post.getAuthorName());
            // The author's id is turned into a String to compare it with the logged-in id, so the
            // follow button is hidden on the user's own post.
            if (!String.valueOf(post.getAuthorId()).equals(AccountManager.getInstance().getId(context))) {
                holder.followButton.setVisibility(View.VISIBLE);
                // Follow state sets the background, label and text colour together; the same three
                // settings are repeated in the click handler and in onFail.
                if (post.isFollow()) {
                    holder.followButton.setBackgroundResource(BackgroundRes.followedBackground);
                    holder.followButton.setText(ResString.followedLabel);
                    holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followedText));
                } else {
                    holder.followButton.setBackgroundResource(BackgroundRes.followBackground);
                    holder.followButton.setText(ResString.followLabel);
                    holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followText));
                }
                // The toggle is optimistic: the button is redrawn to the new state before the
                // request, and post.isFollow() keeps the old state until onSuccess flips it.
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ensureLogin()) return;
                        ApiCallbacks.ApiCallback<ResponseBody> callback = new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                // The flag flips only after the server call succeeds, so the next
                                // click sends the opposite request.
                                if (post.isFollow()) {
                                    post.setFollow(false);
                                } else {
                                    post.setFollow(true);
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {
                                MessageUtil.showToastRes(context, ResString.operationFailed);
                                // restore the button to the unchanged follow state
                                if (post.isFollow()) {
                                    holder.followButton.setBackgroundResource(BackgroundRes.followedBackground);
                                    holder.followButton.setText(ResString.followedLabel);
                                    holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followedText));
                                } else {
                                    holder.followButton.setBackgroundResource(BackgroundRes.followBackground);
                                    holder.followButton.setText(ResString.followLabel);
                                    holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followText));
                                }

                            }
                        };
                        // If the author is already followed, the not-followed look is shown and
                        // unfollow is called; otherwise the followed look is shown and followUser
                        // is called. Both calls take the author id as a String.
                        if (post.isFollow()) {
                            holder.followButton.setBackgroundResource(BackgroundRes.followBackground);
                            holder.followButton.setText(ResString.followLabel);
                            holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followText));
                            FeedApiClient.getInstance().unfollow(String.valueOf(post.getAuthorId()), callback);
                        } else {
                            holder.followButton.setBackgroundResource(BackgroundRes.followedBackground);
                            holder.followButton.setText(ResString.followedLabel);
                            holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followedText));
                            FeedApiClient.getInstance().followUser(String.valueOf(post.getAuthorId()), callback);
                        }
                    }
                });
            } else {
                holder.followButton.setVisibility(View.GONE);
            }

            // An empty title hides its view; the other branch only sets the text.
            if (TextUtils.isEmpty(post.getTitle())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setText(post.getTitle());
            }
            holder.content.setText(post.getContent());

            // The address row is shown only for a non-empty address, and both branches set its
            // visibility, so a recycled holder shows the right state.
            if (TextUtils.isEmpty(post.getAddress())) {
                holder.addressRow.setVisibility(View.GONE);
            } else {
                holder.addressRow.setVisibility(View.VISIBLE);
                holder.address.setText(post.getAddress());
                holder.addressRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String address = post.getAddress();
                        PostDetail.Location location = post.getLocation();
                        // Without a location, both coordinates fall back to 0.
                        double lat = location == null ? 0 : location.getLatitude();
                        double lng = location == null ? 0 : location.getLongitude();
                        String positionName = "";
                        String name = "";
                        // the part after the middle dot is used as the place name
                        if (address.contains("·")) {
                            // For example, "Main St·Cafe" splits into ["Main St", "Cafe"], so name
                            // and positionName become "Cafe" and the address passed on becomes
                            // "Main StCafe". For "Main St·" the split has one element and both
                            // names stay empty.
                            String[] str = address.split("·");
                            if (str.length > 1) {
                                name = str[1];
                            }
                            positionName = name;
                            address = address.replace("·", "");
                        }
                        MapNaviActivity.start(context, name, positionName, address, true, lat, lng);
                    }
                });
            }

            // The product card's parent view is hidden when the post has neither a product nor a
            // mall product; when both exist, getProduct() takes precedence.
            if (post.getProduct() == null && post.getMallProduct() == null) {
                ((View) holder.productName.getParent()).setVisibility(View.GONE);
            } else {
                Product product;
                if (post.getProduct() == null) {
                    product = post.getMallProduct();
                } else {
                    product = post.getProduct();
                }
                ((View) holder.productName.getParent()).setVisibility(View.VISIBLE);
                holder.productName.setText(product.getTitle());

                // The cover image is requested at 86x86 without memory caching, unlike the
                // avatars.
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, product.getCoverIcon(), 86, 86))
                        .sizeAll(DrawableIds.productPlaceholder)
                        .loadingResource(DrawableIds.productPlaceholder)
                        .into(holder.productImage);

                // The price goes through PriceSpanUtils.fenToYuanDecimal into the priceFormat
                // string and is then styled by setPlainPriceText.
                holder.productPrice.setText(String.format(context.getString(ResString.priceFormat),
                        PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
                PriceSpanUtils.setPlainPriceText(holder.productPrice);

                // One listener is shared by the image, the name and the card. It checks the
                // product at click time: a product opens the app-scheme product-detail link with
                // its id, and a mall product goes through UrlRouter.
                View.OnClickListener productClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (post.getProduct() != null) {
                            Intent intent = new Intent();
                            intent.putExtra("id", String.valueOf(post.getProduct().getId()));
                            // The intent names no class, so it resolves to an activity whose
                            // intent filter matches the appScheme URI with host
                            // module.product.detail.
                            intent.setData(Uri.parse(context.getString(ResString.appScheme) + "://module.product.detail"));
                            context.startActivity(intent);
                        } else {
                            UrlRouter.openProductById(context, String.valueOf(post.getMallProduct().getId()));
                        }
                    }
                };

                holder.productImage.setOnClickListener(productClickListener);
                holder.productName.setOnClickListener(productClickListener);
                holder.productCard.setOnClickListener(productClickListener);
            }
            // The counts row shows favorites and then likes, each formatted by formatTenThousand.
            holder.time.setText(TimeFormatUtils.formatMessageTime(context, post.getCreatedAt()));
            holder.counter.setText(String.format(context.getString(ResString.postCountsFormat),
                    PriceSpanUtils.formatTenThousand(post.getFavoriteCount()),
                    PriceSpanUtils.formatTenThousand(post.getLikeCount())));
        } else if (getItemViewType(position) == typeCount) {
            // This row shows the post's own comment count, not the size of the local list.
            holder.counter.setText(String.format(context.getString(ResString.commentCountFormat), post.getCommentCount()));
            // Above 3 comments, the row gets an arrow and opens CommentActivity for the full list;
            // at 3 or fewer, the arrow drawable is cleared.
            if (post.getCommentCount() > 3) {
                holder.counter.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.moreArrow, 0);
                holder.counter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, CommentActivity.class)
                                .putExtra("intent_key_post_id", post.getObjectId()));
                    }
                });
            } else {
                holder.counter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (getItemViewType(position) == typeMore) {
            // This row exists only when there are more than 3 comments, and it opens the same
            // CommentActivity with the post id.
            holder.counter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CommentActivity.class)
                            .putExtra("intent_key_post_id", post.getObjectId()));
                }
            });
        } else {

            // Header mode puts comments after the post and count rows, so position 2 maps to
            // comment 0; for example, position 4 reads comment 2. Position 5 never reaches here,
            // because getItemViewType returns typeMore for it.
            final Comment comment = post.getComments().get(position - (hasHeader ? 2 : 0));
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, comment.getCommenterIcon(), 45, 45))
                    .cacheInMemory(true)
                    .sizeAll(DrawableIds.avatarPlaceholder)
                    .loadingResource(DrawableIds.avatarPlaceholder)
                    .asCircle()
                    .into(holder.avatar);

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserHomeActivity.class);
                    // The commenter id goes to UserHomeActivity under the same "user_id" extra as
                    // the post author.
                    intent.putExtra("user_id", comment.getCommenterId());
                    context.startActivity(intent);
                }
            });
            holder.nickname.setText(comment.getCommenterName());
            // ContentRenderer is initialised with the context on every bind, then renders the text
            // together with the comment's images into the content view.
            ContentRenderer.init(context);
            ContentRenderer.render(holder.content, comment.getContent(), comment.getImages());
            holder.time.setText(TimeFormatUtils.formatMessageTime(context, comment.getCreatedAt()));

            // A liked comment shows its count and the filled icon; an unliked one shows the like
            // label and the plain icon.
            if (comment.isLike()) {
                holder.likeButton.setText(String.valueOf(comment.getLikeCount()));
                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
            } else {
                holder.likeButton.setText(ResString.likeLabel);
                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeIcon, 0, 0, 0);
            }

            // The like toggle works like follow: the icon changes before the request,
            // comment.isLike() keeps the old state until onSuccess, and onFail redraws only the
            // icon from that old state.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ensureLogin()) return;
                    ApiCallbacks.ApiCallback<ResponseBody> callback = new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // On success the flag flips and the count moves by one. For example, a
                            // liked comment with 5 likes becomes unliked with 4 and shows
                            // unlikedLabel, while liking at 5 shows "6".
                            if (comment.isLike()) {
                                comment.setLike(false);
                                comment.setLikeCount(comment.getLikeCount() - 1);
                                holder.likeButton.setText(ResString.unlikedLabel);
                            } else {
                                comment.setLike(true);
                                comment.setLikeCount(comment.getLikeCount() + 1);
                                holder.likeButton.setText(String.valueOf(comment.getLikeCount()));
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            MessageUtil.showToastRes(context, ResString.operationFailed);
                            if (comment.isLike()) {
                                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
                            } else {
                                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeIcon, 0, 0, 0);
                            }
                        }
                    };
                    // The current flag picks the call: unlikeComment when liked and likeComment
                    // otherwise, both with the comment's object id.
                    if (comment.isLike()) {
                        holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeIcon, 0, 0, 0);
                        FeedApiClient.getInstance().unlikeComment(comment.getObjectId(), callback);
                    } else {
                        holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
                        FeedApiClient.getInstance().likeComment(comment.getObjectId(), callback);
                    }
                }
            });
            // On the user's own comment, the reply button becomes a delete button; this adapter,
            // the comment and the position are handed to CommentDeleteListener.
            if (String.valueOf(comment.getCommenterId()).equals(AccountManager.getInstance().getId(context))) {
                holder.replyButton.setText(ResString.deleteLabel);
                holder.replyButton.setOnClickListener(new CommentDeleteListener(this, comment, position));
            } else {
                holder.replyButton.setText(ResString.replyLabel);
                holder.replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replies to a top-level comment pass null as the second id.
                        replyListener.onReply(comment.getObjectId(), null);
                    }
                });
            }

            // Replies are shown in the nested list only when the comment has at least one;
            // otherwise the list is hidden.
            if (comment.getReplys() != null && comment.getReplys().size() > 0) {
                holder.replyList.setVisibility(View.VISIBLE);
                final ReplyAdapter adapter;
                // The first bind creates a ReplyAdapter; later binds of a recycled holder reuse it
                // and only swap in the new comment with setComment.
                if (holder.replyList.getAdapter() == null) {
                    adapter = new ReplyAdapter(context, comment, replyListener);
                    holder.replyList.setAdapter(adapter);
                } else {
                    // once a footer is added the list wraps the adapter
                    if (holder.replyList.getAdapter() instanceof ReplyAdapter) {
                        adapter = (ReplyAdapter) holder.replyList.getAdapter();
                    } else {
                        // The cast assumes that the wrapped adapter is the ReplyAdapter set on an
                        // earlier bind.
                        adapter = (ReplyAdapter) ((HeaderViewListAdapter) holder.replyList.getAdapter()).getWrappedAdapter();
                    }
                    adapter.setComment(comment);
                }
                // A footer is added for more than 2 replies when none is attached, and removed at
                // 2 or fewer; holder.replyFooter keeps it so that a recycled holder can remove it.
                // For example, 3 replies add a footer showing replyCountFormat with 3.
                if (comment.getReplys().size() > 2 && holder.replyList.getFooterViewsCount() == 0) {
                    View v_ = LayoutInflater.from(context).inflate(FeedLayoutRes.replyFooter, null);
                    TextView counter = (TextView) v_.findViewById(ViewIds.replyToggle);
                    counter.setText(String.format(context.getString(ResString.replyCountFormat), comment.getReplys().size()));
                    holder.replyList.addFooterView(v_);
                    holder.replyFooter = v_;
                } else if (comment.getReplys().size() <= 2 && holder.replyFooter != null) {
                    holder.replyList.removeFooterView(holder.replyFooter);
                    holder.replyFooter = null;
                }

                // The toggle is found through the list, so it is null when no footer is attached,
                // and then no listener is set.
                final TextView footerCounter = (TextView) holder.replyList.findViewById(ViewIds.replyToggle);
                if (footerCounter != null) {
                    footerCounter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips showAll on the comment and refreshes the ReplyAdapter it was
                            // given; the footer then shows either the collapse label or the reply
                            // count.
                            if (!comment.isShowAll()) {
                                comment.setShowAll(true);
                                adapter.notifyDataSetChanged();
                                footerCounter.setText(ResString.collapseLabel);
                                footerCounter.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.collapseArrow, 0);
                            } else {
                                comment.setShowAll(false);
                                adapter.notifyDataSetChanged();
                                footerCounter.setText(String.format(context.getString(ResString.replyCountFormat), comment.getReplys().size()));
                                footerCounter.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.expandArrow, 0);
                            }
                        }
                    });
                    // The footer text and arrow are reset from comment.isShowAll() on each bind,
                    // so a recycled footer matches the comment now bound.
                    if (comment.isShowAll()) {
                        footerCounter.setText(ResString.collapseLabel);
                        footerCounter.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.collapseArrow, 0);
                    } else {
                        footerCounter.setText(String.format(context.getString(ResString.replyCountFormat), comment.getReplys().size()));
                        footerCounter.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.expandArrow, 0);
                    }
                }

            } else {
                holder.replyList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 comments give 2 + 4 = 6 rows (post, count, three comments, more), 2
        // comments give 4 rows, and no comments give 2.
        if (hasHeader) {
            // post and comment count rows, then at most three comments plus a "more" row
            int count = comments.size() > 3 ? 4 : comments.size();
            return 2 + count;
        }
        // Without the header, every comment gets a row.
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader) {
            if (position == 0) {
                return typePost;
            }

            if (position == 1) {
                return typeCount;
            }

            // Position 5 is the sixth and last row, which getItemCount adds only when there are
            // more than 3 comments.
            if (comments.size() > 3 && position == 5) {
                return typeMore;
            }
        }

        // Every other position, and every position without the header, is a comment row.
        return typeComment;
    }

    /**
     * Holds the views for one row. Which fields are set depends on the view type given to the
     * constructor and the rest stay null, so binding must touch only the fields of the same type.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView followButton;

        private TextView title;
        private TextView content;
        private View addressRow;
        private TextView address;
        private TextView productName;
        private TextView productPrice;
        private ImageView productImage;
        private TextView productCard;
        private TextView time;
        private TextView counter;

        private TextView likeButton;
        private TextView replyButton;
        private NoScrollListView replyList;
        /**
         * The footer view added to replyList on a bind, kept so that a later bind with 2 or fewer
         * replies can remove it.
         */
        private View replyFooter;

        public DetailViewHolder(View itemView, int viewType) {
            super(itemView);
            // The post and comment layouts both bind avatar, nickname, content and time, but
            // content is looked up by a different id in each.
            if (viewType == typePost) {
                avatar = (ImageView) itemView.findViewById(ViewIds.avatar);
                nickname = (TextView) itemView.findViewById(ViewIds.nickname);
                followButton = (TextView) itemView.findViewById(ViewIds.followButton);
                title = (TextView) itemView.findViewById(ViewIds.title);
                content = (TextView) itemView.findViewById(ViewIds.postContent);
                addressRow = itemView.findViewById(ViewIds.addressRow);
                address = (TextView) itemView.findViewById(ViewIds.address);
                productName = (TextView) itemView.findViewById(ViewIds.productName);
                productImage = (ImageView) itemView.findViewById(ViewIds.productImage);
                productPrice = (TextView) itemView.findViewById(ViewIds.productPrice);
                productCard = (TextView) itemView.findViewById(ViewIds.productCard);
                time = (TextView) itemView.findViewById(ViewIds.time);
                // In the post row, counter holds the favorites and likes text; the count and more
                // rows reuse the same field for their single view.
                counter = (TextView) itemView.findViewById(ViewIds.postCounts);
            } else if (viewType == typeCount) {
                counter = (TextView) itemView.findViewById(ViewIds.commentCount);
            } else if (viewType == typeMore) {
                counter = (TextView) itemView.findViewById(ViewIds.moreComments);
            } else {
                avatar = (ImageView) itemView.findViewById(ViewIds.avatar);
                nickname = (TextView) itemView.findViewById(ViewIds.nickname);
                content = (TextView) itemView.findViewById(ViewIds.commentContent);
                time = (TextView) itemView.findViewById(ViewIds.time);
                likeButton = (TextView) itemView.findViewById(ViewIds.likeButton);
                replyButton = (TextView) itemView.findViewById(ViewIds.replyButton);
                replyList = (NoScrollListView) itemView.findViewById(ViewIds.replyList);
            }
        }
    }


}
