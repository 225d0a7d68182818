/*
 * Shows posts as cells half the screen wide. Each cell has a cover sized from the first image or
 * video cover, a title or text line, the author's round avatar and name, and either a like count
 * or a distance. listMode picks the last part: 1 shows a clickable like toggle, and any other
 * value shows distance. Cover and text taps open a picture or video detail screen, passing the
 * optional theme id, author id and single flag, and record the tapped position. Like taps call the
 * feed API and, on success, update the post and rebind its row.
 */
package app.feed;

import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.MiscIds;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.feed.activities.DetailPicScrollActivity;
import com.ixdelin.mobile.module.feed.activities.DetailVideoScrollActivity;
import com.ixdelin.mobile.module.feed.activities.FeedNewVideoActivity;
import com.ixdelin.mobile.module.feed.models.Image;
import com.ixdelin.mobile.module.feed.models.Post;
import com.ixdelin.mobile.module.feed.models.VideoEntity;

import feed.api.FeedApiClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * <h1>功能描述</h1>
 * 文章适配器2 {@link PostAdapter2}.<br/><br/>
 */
public class PostAdapter2 extends RecyclerView.Adapter<PostAdapter2.PostViewHolder> {

    /**
     * Taken from the constructor and used for inflation, image loading, resource strings and
     * starting detail screens.
     */
    private Context context;
    private ArrayList<Post> posts;
    private int listMode;
    /**
     * Position of the last post whose detail screen was opened; -1 until the first such tap.
     */
    private int lastClickedPosition = -1;

    /**
     * Half the screen width in pixels, the width every cover is loaded at. maxImageHeight is a
     * third of the screen height and caps picture covers only.
     */
    private int cellWidth;
    private int maxImageHeight;

    private boolean singleMode = false;

    private String themeId;
    private String authorId;


    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(FeedLayoutRes.postItem, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {

        final Post post = posts.get(position);

        //圖片加載
        if (post.getType() == 1 && post.getImages() != null && post.getImages().size() > 0) {
            holder.playIcon.setVisibility(View.GONE);
            // A missing size of 0 is replaced by cellWidth and written back into the image. The
            // division below then never divides by zero, and an unsized image shows square.
            if (post.getImages().get(0).height == 0) {
                post.getImages().get(0).height = cellWidth;
            }

            if (post.getImages().get(0).width == 0) {
                post.getImages().get(0).width = cellWidth;
            }
            // The cover keeps the image's aspect ratio at cellWidth, capped at maxImageHeight. On
            // a 1080 by 1920 screen, cellWidth is 540 and the cap is 640. A 1000 by 2000 image
            // gives 540 * 2000 / 1000 = 1080, so it is drawn 540 by 640.
            int imageHeight = cellWidth * post.getImages().get(0).height / post.getImages().get(0).width;
            int height = ((imageHeight > maxImageHeight) ? maxImageHeight : imageHeight);
            com.bumptech.glide.Glide.with(context)
                    .load(ImageUrlUtils.getFixedSizeUrl(post.getImages().get(0).url, cellWidth, 1))
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(DrawableIds.imagePlaceholder).error(DrawableIds.imagePlaceholder).override(cellWidth, height))
                    .into(holder.cover);

        } else if (post.getType() == 2 && post.getVideos() != null && post.getVideos().size() > 0) {
            holder.playIcon.setVisibility(View.VISIBLE);
            if (post.getVideos().get(0).getCoverHeight() == 0) {
                post.getVideos().get(0).setCoverHeight(cellWidth);
            }

            if (post.getVideos().get(0).getCoverWidth() == 0) {
                post.getVideos().get(0).setCoverWidth(cellWidth);
            }
            // Video covers are scaled the same way from the stored cover size, with no height cap.
            // A 720 by 1280 cover at cellWidth 540 gives 540 * 1280 / 720 = 960.
            int imageHeight = cellWidth * post.getVideos().get(0).getCoverHeight() / post.getVideos().get(0).getCoverWidth();
            com.bumptech.glide.Glide.with(context)
                    .load(ImageUrlUtils.getFixedSizeUrl(post.getVideos().get(0).getCover(), cellWidth, 1))
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(DrawableIds.imagePlaceholder).error(DrawableIds.imagePlaceholder).override(cellWidth, imageHeight))
                    .into(holder.cover);
        } else {
            holder.playIcon.setVisibility(View.GONE);
            // For a post with no usable media, any pending Glide load is cleared and the image
            // removed, so a recycled cell does not show another post's cover.
            com.bumptech.glide.Glide.with(context).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        }

        // The title is preferred, and the content is used when the title is empty. If both are
        // empty or null, the text is set to an empty string.
        String text = TextUtils.isEmpty(post.getTitle()) ? post.getContent() : post.getTitle();

        text = TextUtils.isEmpty(text) ? "" : text;
        holder.contentText.setText(text);
        //用戶頭像
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, post.getAuthorIcon(), 20, 20)).sizeAll(DrawableIds.avatarPlaceholder).cacheInMemory(true).loadingResource(DrawableIds.avatarPlaceholder).asCircle().into(holder.avatar);
        //用戶名
        holder.authorName.setText(post.getAuthorName());

        // In any mode other than 1, the same icon and text show distance instead. The icon is made
        // not clickable, so taps do not reach the like listener.
        if (listMode == 1) {
            holder.likeButton.setClickable(true);
            if (post.isLike()) {
                holder.likeButton.setImageResource(DrawableIds.iconLiked);
            } else {
                holder.likeButton.setImageResource(DrawableIds.iconUnliked);
            }
            if (post.getLikeCount() == 0) {
                holder.likeCount.setText(ResString.likeCountZero);
            } else {
                holder.likeCount.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount()));
            }
        } else {
            holder.likeButton.setClickable(false);
            holder.likeButton.setImageResource(DrawableIds.iconDistance);
            // Distances above 1.0 use the kilometre format. Values of 1.0 and below become whole
            // metres, so 0.35 gives 350 and 1.0 gives 1000.
            if (post.getDistance() > 1.0f) {
                holder.likeCount.setText(String.format(context.getString(ResString.distanceKmFormat), post.getDistance()));
            } else {
                int meter = (int) (post.getDistance() * 1000);
                holder.likeCount.setText(String.format(context.getString(ResString.distanceMeterFormat), meter));
            }
        }
    }

    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    public PostAdapter2(Context context, ArrayList<Post> posts) {
        this(context, posts, 1);
    }

    public PostAdapter2(Context context, ArrayList<Post> posts, int listMode) {
        this.context = context;
        // Screen size is read once, at construction, and all cell sizes come from these two
        // values.
        this.cellWidth = PriceSpanUtils.getScreenWidth(context) / 2;
        this.maxImageHeight = PriceSpanUtils.getScreenHeight(context)/3 ;
        this.posts = posts;
        this.listMode = listMode;

    }

    /**
     * An inner class, so its click handlers read the adapter's posts, context and extra ids at tap
     * time rather than at bind time.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView playIcon;
        TextView contentText;
        ImageView avatar;
        TextView authorName;
        ImageView likeButton;
        TextView likeCount;
        View rootView;

        PostViewHolder(View view) {
            super(view);
            rootView = view;
            cover = view.findViewById(ViewIds.postCover);
            playIcon = view.findViewById(ViewIds.postPlayIcon);
            contentText = view.findViewById(ViewIds.postContent);
            avatar = view.findViewById(ViewIds.postAvatar);
            authorName = view.findViewById(ViewIds.postAuthorName);
            likeButton = view.findViewById(ViewIds.postLikeButton);
            likeCount = view.findViewById(ViewIds.postLikeCount);
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A signed-out user is sent to login, and no request is made.
                    if (AccountManager.getInstance().needLogin(context)) {
                        LoginNavigator.loginWithVisitorCheck(context);
                    } else {
                        // The position is read at click time. The async callback looks up the
                        // post's current position so the right row is refreshed.
                        final int pos = getLayoutPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final Post post = posts.get(pos);

                        view.setTag(pos);
                        // The button stays disabled until a callback of like() or unlike()
                        // re-enables it, which blocks a second request from repeat taps.
                        view.setEnabled(false);
                        if (post.isLike()) {//點贊與否
                            unlike(post, view);
                        } else {
                            like(post, view);
                        }
                    }
                }
            });




            // One listener serves both the cover and the text. Type 1 opens the picture detail
            // screen and type 2 opens one of two video screens. Any other type does nothing and
            // leaves lastClickedPosition unchanged.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Post post = posts.get(pos);
                    if (post.getType() == 1) {
                        Intent intent = new Intent(context, DetailPicScrollActivity.class);
                        intent.putExtra("intent_key_post_id", post.getObjectId());
                        // Theme and author ids are added only when non-empty, and the single extra
                        // only when singleMode is on; otherwise the intent carries no such extra.
                        if (!TextUtils.isEmpty(themeId)) {
                            intent.putExtra("intent_key_theme_id", themeId);
                        }
                        if (!TextUtils.isEmpty(authorId)) {
                            intent.putExtra("intent_key_author_id", authorId);
                        }
                        if (singleMode) {
                            intent.putExtra("single", true);
                        }
                        context.startActivity(intent);
                        lastClickedPosition = pos;
                    } else if (post.getType() == 2) {
                        // A boolean resource picks the video screen. The new screen gets only the
                        // post id and the author id, not the theme id or the single flag.
                        if (context.getResources().getBoolean(MiscIds.newVideoPage)) {//是否新视频界面
                            Intent intent = new Intent(context, FeedNewVideoActivity.class);
                            if (!TextUtils.isEmpty(authorId)) {
                                intent.putExtra("intent_key_author_id", authorId);
                            }
                            intent.putExtra("intent_key_post_id", post.getObjectId());
                            context.startActivity(intent);
                            lastClickedPosition = pos;
                        } else {
                            Intent intent = new Intent(context, DetailVideoScrollActivity.class);
                            intent.putExtra("intent_key_post_id", post.getObjectId());
                            if (!TextUtils.isEmpty(themeId)) {
                                intent.putExtra("intent_key_theme_id", themeId);
                            }
                            if (!TextUtils.isEmpty(authorId)) {
                                intent.putExtra("intent_key_author_id", authorId);
                            }
                            if (singleMode) {
                                intent.putExtra("single", true);
                            }
                            context.startActivity(intent);
                            lastClickedPosition = pos;
                        }
                    }

                }
            };

            //封面跳转详情界面
            cover.setOnClickListener(listener);
            //标题跳转详情界面
            contentText.setOnClickListener(listener);

        }
    }

    /**
     * On success the local like flag and count are updated before the post's row is redrawn. On
     * failure only the button is re-enabled, so the shown state stays as it was.
     */
    private void like(final Post post, final View view) {
        FeedApiClient.getInstance().likePost(post.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody status) {
                view.setEnabled(true);
                post.setLike(true);
                post.setLikeCount(post.getLikeCount() + 1);
                notifyPostChanged(post);
            }

            @Override
            public void onFail(Throwable th) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * indexOf gives -1 for a post that is no longer in the list, and then no row is notified.
     */
    private void notifyPostChanged(Post post) {
        int index = posts.indexOf(post);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Mirrors like(). On success the flag is cleared and the count lowered by one, 5 becoming 4,
     * before the row is redrawn; on failure only the button is re-enabled.
     */
    private void unlike(final Post post, final View view) {
        FeedApiClient.getInstance().unlikePost(post.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody status) {
                view.setEnabled(true);
                post.setLike(false);
                post.setLikeCount(post.getLikeCount() - 1);
                notifyPostChanged(post);
            }

            @Override
            public void onFail(Throwable th) {
                view.setEnabled(true);
            }
        });
    }

    public int getLastClickedPosition() {
        return lastClickedPosition;
    }

    /**
     * Takes effect on the next detail tap, because the click handler reads the field at that time.
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /**
     * A null or empty id leaves the theme extra out of detail intents.
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setAuthorId(String id) {
        this.authorId = id;
    }

}
