/*
 * Binds a list of PostDetail items into post cards in a RecyclerView, each showing author, an
 * image pager, text, address, product, shop, like, favorite, comment preview and share controls.
 * onBindViewHolder refills every part of the recycled holder and attaches fresh listeners built
 * around the post at that position. Like, favorite and follow taps go to separate listener
 * classes, which send API requests and redraw through updateLikeView and updateFavoriteView. The
 * likePending and mFavoritePending flags are shared with those classes, allowing one request of
 * each kind at a time. Screen metrics, the user id and the avatar URL are read once in the
 * constructor.
 */
package app.feed;

import app.util.AccountManager;
import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.ShareHelper;
import app.util.TimeFormatUtils;
import app.util.UrlRouter;

import app.resources.ids.BackgroundRes;
import app.resources.ids.ColorRes;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.MiscIds;
import app.resources.ids.ResString;
import app.resources.ids.StyleIds;
import app.resources.ids.ViewIds;

import app.feed2.FeedSubjectFragment;
import androidx.core.content.ContextCompat;
import feed.api.FeedApiClient;
import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.CommonDrawableIds;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.activities.MapNaviActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.feed.activities.CommentActivity;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.models.Image;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import com.ixdelin.mobile.module.feed.models.Product;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class PostDetailAdapter2 extends RecyclerView.Adapter<PostDetailAdapter2.PostViewHolder> {

    /**
     * Filled once from the default display in the constructor; its width sizes the images and its
     * height bounds the pager's height.
     */
    private DisplayMetrics dm;
    private ArrayList<PostDetail> list;
    /**
     * Receives taps on a card's share label, with the post id and adapter position.
     */
    private OnPostClickListener onPostClickListener;
    /**
     * Read once at construction and used only to tag share links, so it does not follow a later
     * login or logout.
     */
    private String currentUserId;

    /**
     * Package-visible so the click listeners and callbacks can show toasts, resolve colors and
     * start activities with it.
     */
    Context context;
    private String userAvatar;
    /**
     * Set by PostLikeClickListener when a request is sent and cleared by PostLikeCallback; there
     * is one flag for all rows, so only one like request is in flight at a time.
     */
    boolean likePending;
    /**
     * The same pattern for favorites, shared with FavoriteClickListener and FavoriteCallback.
     */
    boolean mFavoritePending;

    public PostDetailAdapter2(Activity context, ArrayList<PostDetail> list, OnPostClickListener onPostClickListener) {
        this.context = context;
        this.list = list;
        this.dm = new DisplayMetrics();
        // The constructor takes an Activity because it needs the window manager here; the delete
        // flow later casts context back to Activity to finish it.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The current user's avatar URL, drawn beside the comment entry of every card.
        userAvatar = AccountManager.getInstance().getIcon(this.context);
        currentUserId = AccountManager.getInstance().getId(this.context);
        this.onPostClickListener = onPostClickListener;
    }

    public interface OnPostClickListener {
        /**
         * The adapter passes the post id and position, with null user and topic ids.
         */
        void onPostClick(String postId, String userId, String topicId, int position);
    }

    @Override
    public PostViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(FeedLayoutRes.postItem, parent, false);
        return new PostViewHolder(view);
    }

    /**
     * Reads the account id afresh on each call, unlike currentUserId. An empty or null id opens
     * the login flow and returns false, so the caller drops the tap.
     */
    final boolean checkLoggedIn() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            LoginNavigator.loginWithVisitorCheck(context);
            return false;
        }
        return true;
    }

    /**
     * Redraws the favorite count and icon from the model alone. The favorite callbacks call it
     * after a request to show the settled or reverted state. A count of 0 or below shows the
     * empty-count text.
     */
    final void updateFavoriteView(PostDetail post, PostDetailAdapter2.PostViewHolder holder) {
        if (post.getFavoriteCount() > 0) {
            holder.favoriteCount.setText(PriceSpanUtils.formatTenThousand(post.getFavoriteCount()));
        } else {
            holder.favoriteCount.setText(ResString.favoriteEmpty);
        }
        if (post.isFavorite()) {
            holder.favoriteIcon.setColorFilter(ContextCompat.getColor(context, ColorRes.accent));
            holder.favoriteIcon.setImageResource(DrawableIds.favoriteChecked);
        } else {
            holder.favoriteIcon.setColorFilter(ContextCompat.getColor(context, ColorRes.inactive));
            holder.favoriteIcon.setImageResource(DrawableIds.favoriteNormal);
        }
    }

    /**
     * The like counterpart of updateFavoriteView, called on every bind and by PostLikeCallback.
     */
    final void updateLikeView(PostDetail post, PostDetailAdapter2.PostViewHolder holder) {
        if (post.getLikeCount() > 0) {
            holder.likeCount.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount()));
        } else {
            holder.likeCount.setText(ResString.likeEmpty);
        }
        if (post.isLike()) {
            holder.likeIcon.setColorFilter(ContextCompat.getColor(context, ColorRes.accent));
            holder.likeIcon.setImageResource(DrawableIds.likeChecked);
        } else {
            holder.likeIcon.setColorFilter(ContextCompat.getColor(context, ColorRes.inactive));
            holder.likeIcon.setImageResource(DrawableIds.likeNormal);
        }
    }

    /**
     * Fills the shop panel and makes it visible; the caller hides the panel when the post has no
     * shop, so every bind leaves it in a defined state.
     */
    public void bindBusinessShop(PostViewHolder holder, BusinessShop shop) {
        holder.shopLayout.setVisibility(View.VISIBLE);
        // The logo is requested as an 86 by 86 scaled URL, with the placeholder shown while it
        // loads.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, shop.getLogo(), 86, 86))
                .sizeAll(CommonDrawableIds.logoPlaceholder)
                .cacheInMemory(true)
                .loadingResource(CommonDrawableIds.logoPlaceholder)
                .into(holder.shopLogo);

        holder.shopRating.setRating(shop.getScore());

        holder.shopScoreText.setText(String.format(context.getString(ResString.shopScoreFormat), shop.getScore()));

        holder.shopName.setText(shop.getName());

        holder.shopInfoLayout.setVisibility(View.VISIBLE);
        holder.shopAddress.setText(shop.getAddress());
        holder.shopDistance.setText(String.format(context.getString(ResString.shopDistanceFormat), shop.getDistance()));

        // A boolean resource decides whether monthly sales are shown, so the choice can vary with
        // the resource configuration.
        if (context.getResources().getBoolean(MiscIds.hideShopSales)) {
            holder.shopSalesText.setVisibility(View.GONE);
        } else {
            holder.shopSalesText.setVisibility(View.VISIBLE);
            holder.shopSalesText.setText(String.format(context.getString(ResString.shopSalesFormat), shop.getMonthSalesVolume()));
        }

        // Only an openUp value of exactly 1 shows the badge; any other value hides it.
        if (shop.getOpenUp() == 1) {
            holder.shopOpenBadge.setVisibility(View.VISIBLE);
        } else {
            holder.shopOpenBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {
        // The holder is recycled across positions, so every view touched below is set in both
        // branches of each condition to clear what an earlier post left.
        final PostDetail post = list.get(position);
        MessageUtil.logTrace("-------");
        MessageUtil.logTrace("adapter--postDetail.getCommentCount()" + post.getCommentCount());
        // 加载头像
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, post.getAuthorIcon(), 35, 35))
                .cacheInMemory(true)
                .sizeAll(DrawableIds.avatarPlaceholder)
                .loadingResource(DrawableIds.avatarPlaceholder)
                .asCircle()
                .into(holder.authorAvatar);
        // 点击头像进个人主页
        holder.authorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, UserHomeActivity.class)
                        .putExtra("user_id", post.getAuthorId()));
            }
        });
        // 用户昵称
        holder.authorName.setText(post.getAuthorName());
        // 格式化时间
        holder.createdTime.setText(TimeFormatUtils.formatMessageTime(context, post.getCreatedAt()));
        // The author id is compared, as a string, with the logged-in id. A post by someone else
        // gets a follow button; the user's own post gets a menu button that offers deletion.
        if (!String.valueOf(post.getAuthorId()).equals(AccountManager.getInstance().getId(context))) {
            holder.moreButton.setVisibility(View.GONE);
            // Drops any delete listener that a recycled holder still carries from one of the
            // user's own posts.
            holder.moreButton.setOnClickListener(null);
            holder.followButton.setVisibility(View.VISIBLE);
            // 显示follow状态
            if (post.isFollow()) {
                holder.followButton.setBackgroundResource(BackgroundRes.followedBackground);
                holder.followButton.setText(ResString.followed);
                holder.followButton.setTextColor(context.getResources().getColor(ColorRes.inactive));
            } else {
                holder.followButton.setBackgroundResource(BackgroundRes.followBackground);
                holder.followButton.setText(ResString.follow);
                holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followText));
            }
            // A new listener is created on each bind so that it captures this post and holder.
            holder.followButton.setOnClickListener(new FollowClickListener(this, post, holder));
        } else {
            holder.followButton.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion asks for confirmation first; the negative button only dismisses the
                    // dialog.
                    new AlertDialog.Builder(context, StyleIds.dialogTheme)
                            .setMessage(ResString.deletePostPrompt)
                            .setPositiveButton(ResString.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FeedApiClient.getInstance().deletePost(post.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                                        @Override
                                        public void onSuccess(ResponseBody content) {
                                            MessageUtil.showToastRes(context, ResString.deleteSuccess);
                                            // On success this sets the static refresh flag on
                                            // FeedSubjectFragment and posts a FEED event on the
                                            // default EventBus, then finishes the hosting
                                            // activity. The cast holds because the constructor
                                            // accepts only an Activity.
                                            FeedSubjectFragment.shouldRefresh = true;
                                            EventBus.getDefault().post(new AMEvent.FEED());
                                            ((Activity) context).finish();
                                        }

                                        @Override
                                        public void onFail(Throwable error) {
                                            MessageUtil.showErrorToast(context, error);
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(ResString.cancel, null)
                            .show();
                }
            });
        }

        // Each image is sized against the screen width. The pager's size transitions, its page
        // count and the counter all read from this list.
        ArrayList<Image> images = new ArrayList<>();
        for (Image pic : post.getImages()) {
            Image picture = Image.calculatePictureSize(dm.widthPixels, pic);
            images.add(picture);
        }
        // 滑动时图片高度跟随
        holder.imagePager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Only a page to the right of the current one, with position in (0, 1], drives the
                // height. Pages are taken to be one screen width apart, so x divided by width
                // gives the page's own index, and index names the page before it.
                if (position > 0f && position <= 1) {
                    int index = (int) (page.getX() / dm.widthPixels) - 1;
                    // Blends from the previous page's height toward this page's height as it
                    // slides in. Example: heights 800 and 1200 at position 0.25 give a delta of
                    // 400 × 0.75 = 300, for a height of 1100.
                    float deltaHeight = (images.get(index + 1).scaleHeight - images.get(index).scaleHeight) * (1f - position);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imagePager.getLayoutParams();
                    params.width = images.get(index).scaleWidth;
                    // The height is clamped between a quarter and two thirds of the screen height.
                    // On a 1920 px tall screen that range is 480 to 1280, so 1100 stays and 1500
                    // becomes 1280.
                    params.height = Math.min(Math.max((int) (images.get(index).scaleHeight + deltaHeight), dm.heightPixels * 1 / 4), dm.heightPixels * 2 / 3);
                    holder.imagePager.setLayoutParams(params);
                    holder.imagePager.requestLayout();
                }
            }

        });
        // 图片显示
        holder.imagePager.setAdapter(new PagerAdapter() {
            // Filled on the first image tap and reused after that. A new PagerAdapter is made on
            // each bind, so the list always holds this post's images.
            ArrayList<String> urls = new ArrayList<>();

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(context);
                imageView.setTag(position);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                String image = images.get(position).url;
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getImageUrl(context, image, -1, 0))
                        .loadingResource(DrawableIds.imagePlaceholder)
                        .cacheInMemory(true)
                        .sizeAll(DrawableIds.imagePlaceholder)
                        .into(imageView);

                container.addView(imageView);
                // Layout params exist only once the view has been added, so the size is set after
                // addView.
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                // The first page sets the pager's starting size, using the same clamp as the
                // transformer, because the transformer runs only while swiping.
                if (position == 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imagePager.getLayoutParams();
                    params.width = images.get(position).scaleWidth;
                    params.height = Math.min(Math.max(images.get(position).scaleHeight, dm.heightPixels * 1 / 4), dm.heightPixels * 2 / 3);
                    holder.imagePager.setLayoutParams(params);
                }

                // 点击图片进入预览图
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                        // The viewer opens at the tapped index and receives the full URL list.
                        intent.putExtra("position", position);
                        if (urls.size() == 0) {
                            for (Image pic : images) {
                                urls.add(pic.url);
                            }
                        }
                        intent.putExtra("pics", urls);
                        context.startActivity(intent);
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // Removes listeners left from an earlier bind of this holder; otherwise each rebind would
        // add another listener that writes a different post's image count.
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
                // The counter is one-based; e.g. the third of five images shows "3/5".
                holder.imageCounter.setText(String.valueOf(position + 1) + "/" + images.size());
            }
        });
        // Sets the counter for the pager's current item before any page change, e.g. "1/5" right
        // after binding.
        holder.imageCounter.setText(String.valueOf(holder.imagePager.getCurrentItem() + 1) + '/' + images.size());
        // 标题显示
        if (TextUtils.isEmpty(post.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(post.getTitle());
        }
        // 正文显示
        if (TextUtils.isEmpty(post.getContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // Each bind resets the text to the collapsed three-line state and the expand label,
            // because the holder may have been expanded for another post.
            holder.contentView.setMaxLines(3);
            holder.expandButton.setText(ResString.expand);
            holder.contentView.setText(post.getContent());
            // 如果超过3行就显示展开三角
            holder.contentView.post(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    if (holder.contentView.getLayout() != null) {
                        count = holder.contentView.getLayout().getEllipsisCount(
                                holder.contentView.getLineCount() - 1);
                    }
                    // The expand button appears only when the view shows exactly three lines and
                    // either the last line is ellipsized or the text differs from the post title;
                    // in every other case it is hidden.
                    if (holder.contentView.getLineCount() == 3 && (count > 0 || !holder.contentView.getText().toString().equals(post.getTitle()))) {
                        holder.expandButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.expandButton.setVisibility(View.GONE);
                    }
                }
            });
            holder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between the three-line cap and a 1000-line cap, and changes the
                    // button label to match.
                    if (TextViewCompat.getMaxLines(holder.contentView) == 3) {
                        holder.contentView.setMaxLines(1000);
                        holder.expandButton.setText(ResString.collapse);
                    } else {
                        holder.contentView.setMaxLines(3);
                        holder.expandButton.setText(ResString.expand);
                    }
                }
            });
        }
        //定位
        if (TextUtils.isEmpty(post.getAddress())) {
            holder.addressLayout.setVisibility(View.GONE);
        } else {
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.addressView.setText(post.getAddress());
            holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String address = post.getAddress();
                    PostDetail.Location location = post.getLocation();
                    // When the location is missing, latitude and longitude are sent as 0.
                    double lat = location == null ? 0 : location.getLatitude();
                    double longitude = location == null ? 0 : location.getLongitude();
                    String cityName = "";
                    // An address containing "·" uses its second segment as the city name and drops
                    // the separators from the address; e.g. "A·B" gives city "B" and address "AB".
                    // Without a separator the city name stays empty.
                    if (address.contains("·")) {
                        if (address.split("·").length > 1) {
                            cityName = address.split("·")[1];
                        }
                        address = address.replace("·", "");
                    }

                    // The same city name is passed for two arguments.
                    MapNaviActivity.start(context, cityName, cityName, address, true, lat, longitude);
                }
            });
        }
        // 优先显示Product
        if (post.getProduct() == null && post.getMallProduct() == null) {
            ((View) (holder.productTitle.getParent())).setVisibility(View.GONE);
        } else {
            // A regular product is preferred when both are set; the mall product is used only when
            // the regular product is null.
            Product product;
            if (post.getProduct() == null) {
                product = post.getMallProduct();
            } else {
                product = post.getProduct();
            }
            ((View) (holder.productTitle.getParent())).setVisibility(View.VISIBLE);
            holder.productTitle.setText(product.getTitle());
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, product.getCoverIcon(), 86, 86))
                    .sizeAll(DrawableIds.productPlaceholder)
                    .loadingResource(DrawableIds.productPlaceholder)
                    .into(holder.productImage);

            // The price goes through PriceSpanUtils before it is formatted, and setPlainPriceText
            // then styles the finished text.
            holder.productPrice.setText(String.format(context.getString(ResString.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            PriceSpanUtils.setPlainPriceText(holder.productPrice);
            // 点击商品区域进入产品页
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.getProduct() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("id", String.valueOf(post.getProduct().getId()));
                        intent.setData(Uri.parse(context.getString(ResString.appScheme) + "://module.product.detail"));
                        context.startActivity(intent);
                    } else {
                        UrlRouter.openProductById(context, String.valueOf(post.getMallProduct().getId()));
                    }
                }
            };
            holder.productImage.setOnClickListener(l);
            holder.productTitle.setOnClickListener(l);
            holder.productContainer.setOnClickListener(l);
        }

        if (post.getBusinessShop() != null) {
            bindBusinessShop(holder, post.getBusinessShop());
        } else {
            holder.shopLayout.setVisibility(View.GONE);
        }

        // Like and favorite views are drawn from the model on every bind; the click listeners
        // change only the views until their callbacks update the model.
        updateLikeView(post, holder);
        // 喜欢按钮
        holder.likeLayout.setOnClickListener(new PostLikeClickListener(this, post, holder));

        updateFavoriteView(post, holder);
        //收藏按钮
        holder.favoriteLayout.setOnClickListener(new FavoriteClickListener(this, post, holder));

        // 只显示2个评论
        if (post.getCommentCount() > 0) {
            // 评论
            holder.commentCount.setText(PriceSpanUtils.formatTenThousand(post.getCommentCount()));
            // The preview block shows whenever the post has comments, with up to the first two
            // from the comment list.
            holder.commentPreviewLayout.setVisibility(View.VISIBLE);
            holder.viewAllComments.setText(String.format(context.getString(ResString.commentCountFormat), post.getCommentCount()));
            // A positive count with a null comment list hides both preview lines but keeps the
            // block and its view-all text.
            if (post.getComments() != null) {
                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                if (post.getComments().size() > 0) {
                    holder.firstComment.setVisibility(View.VISIBLE);
                    String userName = post.getComments().get(0).getCommenterName();
                    // The line is the commenter name, a full-width colon and then the comment,
                    // with the bold span covering only the name.
                    SpannableStringBuilder builder = new SpannableStringBuilder(userName.concat("："));
                    builder.setSpan(bss, 0, userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append(post.getComments().get(0).getContent());
                    // ContentRenderer is initialized with the context before each render call.
                    ContentRenderer.init(context);
                    ContentRenderer.render(holder.firstComment, new SpannableString(builder), post.getComments().get(0).getImages());
                } else {
                    holder.firstComment.setVisibility(View.GONE);
                }

                if (post.getComments().size() > 1) {
                    holder.secondComment.setVisibility(View.VISIBLE);
                    String userName = post.getComments().get(1).getCommenterName();
                    SpannableStringBuilder builder = new SpannableStringBuilder(userName.concat("："));
                    builder.setSpan(bss, 0, userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append(post.getComments().get(1).getContent());
                    ContentRenderer.init(context);
                    ContentRenderer.render(holder.secondComment, new SpannableString(builder), post.getComments().get(1).getImages());
                } else {
                    holder.secondComment.setVisibility(View.GONE);
                }
            } else {
                holder.firstComment.setVisibility(View.GONE);
                holder.secondComment.setVisibility(View.GONE);
            }
        } else {
            // With no comments the count shows the empty text and the preview block is hidden.
            holder.commentCount.setText(ResString.commentEmpty);
            holder.commentPreviewLayout.setVisibility(View.GONE);
        }
        // 点击评论发送评论
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing a comment requires login; the view-all link below does not check it.
                if (!checkLoggedIn()) {
                    return;
                }
                context.startActivity(new Intent(context, CommentActivity.class)
                        .putExtra("intent_key_post_id", post.getObjectId()));
            }
        });
        // 点击所有评论
        holder.viewAllComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CommentActivity.class)
                        .putExtra("intent_key_post_id", post.getObjectId()));
            }
        });
        // 分享帖子
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the default share base, "/feed/detail/" and the post id, with
                // "?uid=" and the user id appended when an id was known at construction.
                String shareUrl = ShareHelper.getDefaultShareUrl(context) + "/feed/detail/" + post.getObjectId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    shareUrl += "?uid=" + currentUserId;
                }

                // picUrl reads the first image, so sharing expects the post to have at least one
                // image; an empty URL is passed as null.
                ShareContent content = new ShareContent.Builder()
                        .title(post.getTitle())
                        .desc(post.getContent())
                        .picUrl(TextUtils.isEmpty(post.getImages().get(0).url) ? null : post.getImages().get(0).url)
                        .shareUrl(shareUrl)
                        .circleShare(false)
                        .miniProgramPath("")
                        .copyToShare(true)
                        .build();

                ShareHelper.shareWithDomain(context, content);
            }
        });

        // 当前用户头像
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, userAvatar, 35, 35))
                .cacheInMemory(true)
                .sizeAll(DrawableIds.avatarPlaceholder)
                .loadingResource(DrawableIds.avatarPlaceholder)
                .asCircle()
                .into(holder.commentAvatar);
        holder.shareLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtil.logInfo(post.getObjectId());
                // Only the post id and adapter position carry values here; the user and topic ids
                // are null.
                onPostClickListener.onPostClick(post.getObjectId(), null, null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view once per inflated card, and the adapter reads and rewires them on each
     * bind.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {

        ImageView authorAvatar;
        TextView authorName;
        TextView createdTime;
        TextView followButton;
        View moreButton;
        ViewPager imagePager;
        TextView imageCounter;
        TextView titleView;
        TextView contentView;
        TextView expandButton;
        View addressLayout;
        TextView addressView;
        ImageView productImage;
        TextView productTitle;
        TextView productPrice;
        TextView productContainer;
        View likeLayout;
        ImageView likeIcon;
        TextView likeCount;
        View commentLayout;
        TextView commentCount;
        View favoriteLayout;
        ImageView favoriteIcon;
        TextView favoriteCount;
        View shareLayout;
        TextView shareLabel;
        ImageView commentAvatar;
        LinearLayout commentPreviewLayout;
        TextView firstComment;
        TextView secondComment;
        TextView viewAllComments;
        /**
         * The shop fields are private but are still set from bindBusinessShop, which Java allows
         * from the enclosing class.
         */
        private View shopLayout;
        private ImageView shopLogo;
        private TextView shopName;
        private RatingBar shopRating;
        private TextView shopScoreText;
        private TextView shopSalesText;
        private LinearLayout shopInfoLayout;
        private TextView shopAddress;
        private TextView shopDistance;
        private TextView shopOpenBadge;

        public PostViewHolder(View itemView) {
            super(itemView);
            authorAvatar = (ImageView) itemView.findViewById(ViewIds.authorAvatar);
            authorName = (TextView) itemView.findViewById(ViewIds.authorName);
            createdTime = (TextView) itemView.findViewById(ViewIds.createdTime);
            followButton = (TextView) itemView.findViewById(ViewIds.followButton);
            moreButton = itemView.findViewById(ViewIds.moreButton);
            imagePager = (ViewPager) itemView.findViewById(ViewIds.imagePager);
            imageCounter = (TextView) itemView.findViewById(ViewIds.imageCounter);
            titleView = (TextView) itemView.findViewById(ViewIds.titleView);
            contentView = (TextView) itemView.findViewById(ViewIds.contentView);
            expandButton = (TextView) itemView.findViewById(ViewIds.expandButton);
            addressLayout = itemView.findViewById(ViewIds.addressLayout);
            addressView = (TextView) itemView.findViewById(ViewIds.addressView);
            productImage = (ImageView) itemView.findViewById(ViewIds.productImage);
            productTitle = (TextView) itemView.findViewById(ViewIds.productTitle);
            productPrice = (TextView) itemView.findViewById(ViewIds.productPrice);
            productContainer = (TextView) itemView.findViewById(ViewIds.productContainer);
            likeLayout = itemView.findViewById(ViewIds.likeLayout);
            likeIcon = (ImageView) itemView.findViewById(ViewIds.likeIcon);
            likeCount = (TextView) itemView.findViewById(ViewIds.likeCount);
            commentLayout = itemView.findViewById(ViewIds.commentLayout);
            commentCount = (TextView) itemView.findViewById(ViewIds.commentCount);
            favoriteLayout = itemView.findViewById(ViewIds.favoriteLayout);
            favoriteIcon = (ImageView) itemView.findViewById(ViewIds.favoriteIcon);
            favoriteCount = (TextView) itemView.findViewById(ViewIds.favoriteCount);
            shareLayout = itemView.findViewById(ViewIds.shareLayout);
            shareLabel = (TextView) itemView.findViewById(ViewIds.shareLabel);
            commentAvatar = (ImageView) itemView.findViewById(ViewIds.commentAvatar);
            commentPreviewLayout = (LinearLayout) itemView.findViewById(ViewIds.commentPreviewLayout);
            firstComment = (TextView) itemView.findViewById(ViewIds.firstComment);
            secondComment = (TextView) itemView.findViewById(ViewIds.secondComment);
            viewAllComments = (TextView) itemView.findViewById(ViewIds.viewAllComments);
            shopLayout = itemView.findViewById(ViewIds.shopLayout);
            shopLogo = (ImageView) itemView.findViewById(ViewIds.shopLogo);
            shopName = (TextView) itemView.findViewById(ViewIds.shopName);
            shopRating = (RatingBar) itemView.findViewById(ViewIds.shopRating);
            shopScoreText = (TextView) itemView.findViewById(ViewIds.shopScoreText);
            shopSalesText = (TextView) itemView.findViewById((ViewIds.shopSalesText));
            shopInfoLayout = (LinearLayout) itemView.findViewById((ViewIds.shopInfoLayout));
            shopAddress = (TextView) itemView.findViewById(ViewIds.shopAddress);
            shopDistance = (TextView) itemView.findViewById(ViewIds.shopDistance);
            shopOpenBadge = (TextView) itemView.findViewById(ViewIds.shopOpenBadge);

            // This listener is set once per holder rather than per bind, so it looks the post up
            // by getLayoutPosition at tap time instead of capturing one.
            shopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetail post = list.get(getLayoutPosition());
                    BusinessShop shop = post.getBusinessShop();
                    // Any exception while building or starting the shop screen, e.g. no activity
                    // matching the intent, is caught and printed instead of ending the tap
                    // handler.
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(context.getString(ResString.appScheme) + "://module.business.shop"));
                        intent.setAction("ixdelin.action.goto");
                        intent.putExtra("id", shop.getObjectId());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
