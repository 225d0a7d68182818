/*
 * Binds feed posts into RecyclerView cards, each showing the author, a paged media area, a title
 * or content line, and like, comment and favorite counters. onCreateViewHolder stores the Context
 * and screen-based sizes that onBindViewHolder reads later, so a holder must be created before any
 * bind. A like or favorite tap disables its button and calls the server. The success callback
 * changes the shared Post, then rebinds whatever row that post now occupies. Taps on the media
 * area go through a GestureDetector to a picture or video detail screen, and the avatar opens the
 * author's home screen.
 */
package app.feed;

import app.resources.ids.MiscIds;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.PriceSpanUtils;
import app.util.TimeFormatUtils;
import app.util.AccountManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.feed.activities.CommentActivity;
import com.ixdelin.mobile.module.feed.activities.DetailPicScrollActivity;
import com.ixdelin.mobile.module.feed.activities.DetailVideoScrollActivity;
import com.ixdelin.mobile.module.feed.activities.FeedNewVideoActivity;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.models.Image;
import com.ixdelin.mobile.module.feed.models.Post;
import com.ixdelin.mobile.module.feed.models.VideoEntity;

import feed.api.FeedApiClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    /**
     * The caller's list is kept by reference, so getItemCount and notifyPostChanged read its
     * current contents.
     */
    private ArrayList<Post> posts;
    /**
     * Null until the first onCreateViewHolder call, which sets it from the parent RecyclerView.
     */
    private Context context;
    /**
     * Two thirds of the screen height, used to cap the image pager height. For example, a 1920 px
     * tall screen gives 1280.
     */
    private int maxImageHeight;
    /**
     * Screen width in pixels. It is the width basis for the media height ratio and the fallback
     * for missing image or cover dimensions.
     */
    private int imageWidth;

    public PostAdapter(ArrayList<Post> posts) {
        this.posts = posts;
    }

    /**
     * Rebinds every view of a possibly recycled holder, including pager adapter, listeners,
     * visibility and height, so nothing from the previous post stays visible. The click listeners
     * capture this bind's post and position.
     */
    @Override
    public void onBindViewHolder(final PostViewHolder holder, final int position) {
        final Post post = this.posts.get(position);

        // Requests a 40x40 scaled avatar URL and crops it to a circle. The default head portrait
        // is used for both the placeholder and the size setting.
        ImageLoaderHelper.builder(this.context).url(ImageUrlUtils.getScaledImageUrl(this.context, post.getAuthorIcon(), 40, 40)).cacheInMemory(true).sizeAll(DrawableIds.ic_default_head_portrait).loadingResource(DrawableIds.ic_default_head_portrait).asCircle().into(holder.avatar);

        holder.authorName.setText(post.getAuthorName());
        holder.createdTime.setText(TimeFormatUtils.formatMessageTime(this.context, post.getCreatedAt()));
        // Type 1 with at least one image takes the picture branch. Type 1 without images falls
        // through to the type 2 check and then to the empty branch.
        if (post.getType() == 1 && post.getImages() != null && !post.getImages().isEmpty()) {
            holder.playIcon.setVisibility(View.GONE);

            // Zero dimensions are replaced by imageWidth, which keeps the division below from
            // dividing by zero. The change is written into the model's Image, so it persists
            // across later binds. If both are zero the ratio becomes square.
            if (post.getImages().get(0).height == 0) {
                post.getImages().get(0).height = this.imageWidth;
        }

        if (post.getImages().get(0).width == 0) {
            post.getImages().get(0).width = this.imageWidth;
        }

        // Multiplies before dividing in integer math. Example: imageWidth 1080 and an 800x1200
        // image give 1080*1200/800 = 1620, which the next step cuts to maxImageHeight, e.g. 1280.
        int viewParamH = this.imageWidth * post.getImages().get(0).height / post.getImages().get(0).width;

        ViewGroup.LayoutParams params = holder.imagePager.getLayoutParams();
        params.height = viewParamH > this.maxImageHeight ? this.maxImageHeight : viewParamH;

        ImagePagerAdapter adapter = new ImagePagerAdapter(this.context, post.getImages());
        holder.imagePager.setAdapter(adapter);

        // A recycled holder reuses the same ViewPager. Clearing first keeps listeners from earlier
        // binds from piling up and updating this card's indicator.
        holder.imagePager.clearOnPageChangeListeners();
        holder.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager index is zero-based and the indicator is one-based, so page 0 shows as
                // 1.
                holder.pageIndicator.setIndex(position + 1);
            }
        });

        // A single image hides the indicator. Otherwise it is reset to "1 of N" because the new
        // adapter starts at page 0.
        if (post.getImages().size() == 1) {
            holder.pageIndicator.setVisibility(View.GONE);
        } else {
            holder.pageIndicator.setVisibility(View.VISIBLE);
            holder.pageIndicator.setItemCount(post.getImages().size());
            holder.pageIndicator.setIndex(1);
        }
        } else if (post.getType() == 2 && post.getVideos() != null && post.getVideos().size() > 0) {
            // Type 2 with at least one video shows the play icon over the first cover.
            holder.playIcon.setVisibility(View.VISIBLE);

            if (post.getVideos().get(0).getCoverHeight() == 0) {
                post.getVideos().get(0).setCoverHeight(this.imageWidth);
            }

            if (post.getVideos().get(0).getCoverWidth() == 0) {
                post.getVideos().get(0).setCoverWidth(this.imageWidth);
            }

            // Height follows the first cover's aspect ratio with the same zero fallback, and no
            // maxImageHeight cap is applied in this branch.
            holder.imagePager.getLayoutParams().height = this.imageWidth * post.getVideos().get(0).getCoverHeight() / post.getVideos().get(0).getCoverWidth();

            // Each video cover becomes an Image so the same ImagePagerAdapter can page through
            // covers. The indicator stays hidden whatever the video count.
            ArrayList<Image> images = new ArrayList<>();

            for (VideoEntity v : post.getVideos()) {
                Image im = new Image();
                im.url = v.getCover();
                im.width = v.getCoverWidth();
                im.height = v.getCoverHeight();
                images.add(im);
            }

            ImagePagerAdapter adapter = new ImagePagerAdapter(this.context, images);
            holder.imagePager.setAdapter(adapter);
            holder.pageIndicator.setVisibility(View.GONE);
        } else {
            // Posts with no usable media get no pager adapter and a zero-height pager, so a
            // recycled card shows nothing left over.
            holder.imagePager.setAdapter(null);
            holder.imagePager.getLayoutParams().height = 0;
            holder.pageIndicator.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
        }

        String desc;
        // The title is preferred. The content is used only when the title is empty, and an empty
        // string is used when both are empty.
        if (TextUtils.isEmpty(post.getTitle())) {
            desc = post.getContent();
        } else {
            desc = post.getTitle();
        }

        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        holder.contentText.setText(desc);

        if (post.isLike()) {
            holder.likeIcon.setImageResource(DrawableIds.ic_fix_circle_act_like);
        } else {
            holder.likeIcon.setImageResource(DrawableIds.ic_fix_circle_normal_like);
        }

        // A zero count shows the label string instead of "0". Non-zero counts go through
        // formatTenThousand, as do the comment and favorite counts below.
        if (post.getLikeCount() == 0) {
            holder.likeCountText.setText(ResString.FEED_LIKE);
        } else {
            holder.likeCountText.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount()));
        }

        // The comment icon has no active state and is always set to the normal drawable.
        holder.commentIcon.setImageResource(DrawableIds.ic_fix_circle_normal_comment);

        if (post.getCommentCount() == 0) {
            holder.commentCountText.setText(ResString.FEED_COMMENT);
        } else {
            holder.commentCountText.setText(PriceSpanUtils.formatTenThousand(post.getCommentCount()));
        }

        if (post.isFavorite()) {
            holder.favoriteIcon.setImageResource(DrawableIds.ic_fix_circle_act_favorite);
        } else {
            holder.favoriteIcon.setImageResource(DrawableIds.ic_fix_circle_normal_favorite);
        }

        if (post.getFavoriteCount() == 0) {
            holder.favoriteCountText.setText(ResString.FEED_FAVORITE);
        } else {
            holder.favoriteCountText.setText(PriceSpanUtils.formatTenThousand(post.getFavoriteCount()));
        }

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Visitors who need to log in are sent to login, and no request is made.
                if (AccountManager.getInstance().needLogin(PostAdapter.this.context)) {
                    LoginNavigator.loginWithVisitorCheck(PostAdapter.this.context);
                } else {
                    // The bind position is stored on the button. The callback looks up the post's
                    // current position for notifyItemChanged.
                    v.setTag(Integer.valueOf(position));
                    // The button stays disabled until the request callback re-enables it, so
                    // repeated taps cannot send duplicate requests.
                    v.setEnabled(false);
                    // The direction is read from the post's current flag, which a successful
                    // callback updates. After a like succeeds, the next tap sends an unlike.
                    if (post.isLike()) {
                        PostAdapter.this.removeLike(post, v);
                    } else {
                        PostAdapter.this.addLike(post, v);
                    }

                }
            }
        });
        // Same flow as the like button, using the favorite flag and the favorite requests.
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AccountManager.getInstance().needLogin(PostAdapter.this.context)) {
                    LoginNavigator.loginWithVisitorCheck(PostAdapter.this.context);
                } else {
                    v.setTag(Integer.valueOf(position));
                    v.setEnabled(false);
                    if (post.isFavorite()) {
                        PostAdapter.this.removeFavorite(post, v);
                    } else {
                        PostAdapter.this.addFavorite(post, v);
                    }

                }
            }
        });
        // Opens comments for this post by id, with no login check.
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(PostAdapter.this.context, CommentActivity.class);
                i.putExtra("intent_key_post_id", post.getObjectId());
                PostAdapter.this.context.startActivity(i);
            }
        });
        // A detector is built on each bind around this bind's post. onSingleTapConfirmed waits
        // until the tap is known not to be a double tap before it fires.
        final GestureDetector detector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                if (post.getType() == 1) {
                    Intent i = new Intent(PostAdapter.this.context, DetailPicScrollActivity.class);
                    i.putExtra("intent_key_post_id", post.getObjectId());
                    PostAdapter.this.context.startActivity(i);
                } else if (post.getType() == 2) {
                    // A boolean resource chooses between the two video detail screens. Post types
                    // other than 1 and 2 open nothing but still consume the tap.
                    boolean feedNewVc = PostAdapter.this.context.getResources().getBoolean(MiscIds.newVideoPage);
                    Intent i;
                    if (feedNewVc) {
                        i = new Intent(PostAdapter.this.context, FeedNewVideoActivity.class);
                        i.putExtra("intent_key_post_id", post.getObjectId());
                        PostAdapter.this.context.startActivity(i);
                    } else {
                        i = new Intent(PostAdapter.this.context, DetailVideoScrollActivity.class);
                        i.putExtra("intent_key_post_id", post.getObjectId());
                        PostAdapter.this.context.startActivity(i);
                    }
                }

                return true;
            }
        });
        // The detector only observes events. Returning false leaves them to the ViewPager, so
        // swiping between images keeps working.
        holder.imagePager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(PostAdapter.this.context, UserHomeActivity.class);
                // Appending "" turns the author id into the string extra expected under "user_id".
                i.putExtra("user_id", post.getAuthorId() + "");
                PostAdapter.this.context.startActivity(i);
            }
        });
        // The cover view is hidden on every bind.
        holder.cover.setVisibility(View.GONE);
    }

    /**
     * Recomputes the context and sizes on each holder creation. Example: a 1080x1920 screen gives
     * imageWidth 1080 and maxImageHeight 1280.
     */
    public PostAdapter.PostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        this.imageWidth = PriceSpanUtils.getScreenWidth(this.context);
        this.maxImageHeight = PriceSpanUtils.getScreenHeight(this.context) * 2 / 3;
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(this.context).inflate(FeedLayoutRes.item_feed_layout, viewGroup, false);
        return new PostAdapter.PostViewHolder(view);
    }

    /**
     * The model changes only after the server succeeds. Then the count moves by one and the card
     * at the post's current position is rebound. Failure only re-enables the button, and the other three
     * calls follow the same pattern.
     */
    private void addFavorite(final Post post, final View v) {
        FeedApiClient.getInstance().favoritePost(post.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            public void onSuccess(ResponseBody model) {
                v.setEnabled(true);
                post.setFavorite(true);
                post.setFavoriteCount(post.getFavoriteCount() + 1);
                PostAdapter.this.notifyPostChanged(post);
            }

            public void onFail(Throwable error) {
                v.setEnabled(true);
            }
        });
    }

    /**
     * Same pattern as addFavorite, applied to the like flag and like count through likePost.
     */
    private void addLike(final Post post, final View v) {
        FeedApiClient.getInstance().likePost(post.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            public void onSuccess(ResponseBody model) {
                v.setEnabled(true);
                post.setLike(true);
                post.setLikeCount(post.getLikeCount() + 1);
                PostAdapter.this.notifyPostChanged(post);
            }

            public void onFail(Throwable error) {
                v.setEnabled(true);
            }
        });
    }

    /**
     * Undoes a favorite on success by clearing the flag and lowering the count by one.
     */
    private void removeFavorite(final Post post, final View v) {
        FeedApiClient.getInstance().unfavoritePost(post.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            public void onSuccess(ResponseBody model) {
                v.setEnabled(true);
                post.setFavorite(false);
                post.setFavoriteCount(post.getFavoriteCount() - 1);
                PostAdapter.this.notifyPostChanged(post);
            }

            public void onFail(Throwable error) {
                v.setEnabled(true);
            }
        });
    }

    /**
     * Undoes a like on success by clearing the flag and lowering the count by one.
     */
    private void removeLike(final Post post, final View v) {
        FeedApiClient.getInstance().unlikePost(post.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            public void onSuccess(ResponseBody model) {
                v.setEnabled(true);
                post.setLike(false);
                post.setLikeCount(post.getLikeCount() - 1);
                PostAdapter.this.notifyPostChanged(post);
            }

            public void onFail(Throwable error) {
                v.setEnabled(true);
            }
        });
    }

    private void notifyPostChanged(Post post) {
        // indexOf compares with Post.equals. If the post has left the list before the reply
        // arrives, the index is -1 and nothing is rebound.
        int index = this.posts.indexOf(post);
        if (index >= 0) {
            this.notifyItemChanged(index);
        }
    }

    /**
     * Reads the shared list directly, so the count reflects any change the caller makes to it.
     */
    public int getItemCount() {
        return this.posts.size();
    }

    /**
     * Looks up each card view once, at holder creation, so binds avoid repeated findViewById
     * calls.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView avatar;
        TextView authorName;
        TextView createdTime;
        ImageView cover;
        ViewPager imagePager;
        ImageView playIcon;
        NumberIndicator pageIndicator;
        TextView contentText;
        LinearLayout likeButton;
        ImageView likeIcon;
        TextView likeCountText;
        LinearLayout commentButton;
        ImageView commentIcon;
        TextView commentCountText;
        LinearLayout favoriteButton;
        ImageView favoriteIcon;
        TextView favoriteCountText;

        PostViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.avatar = itemView.findViewById(ViewIds.feed_avatar);
            this.authorName = itemView.findViewById(ViewIds.feed_author_name);
            this.createdTime = itemView.findViewById(ViewIds.feed_created_time);
            this.cover = itemView.findViewById(ViewIds.feed_cover);
            this.imagePager = itemView.findViewById(ViewIds.feed_image_pager);
            this.playIcon = itemView.findViewById(ViewIds.feed_play_video);
            this.pageIndicator = itemView.findViewById(ViewIds.feed_page_number);
            this.contentText = itemView.findViewById(ViewIds.feed_content_text);
            this.likeButton = itemView.findViewById(ViewIds.feed_like);
            this.commentButton = itemView.findViewById(ViewIds.feed_comment);
            this.favoriteButton = itemView.findViewById(ViewIds.feed_favorite);
            // All three buttons use the same child ids, so each lookup is scoped to its own button
            // container to get the right icon and count.
            this.likeIcon = this.likeButton.findViewById(ViewIds.feed_icon);
            this.likeCountText = this.likeButton.findViewById(ViewIds.feed_count_text);
            this.commentIcon = this.commentButton.findViewById(ViewIds.feed_icon);
            this.commentCountText = this.commentButton.findViewById(ViewIds.feed_count_text);
            this.favoriteIcon = this.favoriteButton.findViewById(ViewIds.feed_icon);
            this.favoriteCountText = this.favoriteButton.findViewById(ViewIds.feed_count_text);
        }
    }
}
