/*
 * Shows one post's video with its author, text and action buttons, and drives playback from the
 * fragment lifecycle and from setUserVisibleHint calls made by its host. onCreate reads the
 * serialized PostDetail from the arguments and caches the activity as context along with the
 * account id. onCreateView then runs initViews, which finds the views, builds the video controls
 * and ends by calling bindPost to fill them and wire every click. The follow, like and favorite
 * buttons redraw themselves before their request is sent, and only change the post model in
 * onSuccess, so onFail can redraw from the unchanged model. Playback waits until both viewCreated
 * and userVisible are true, pauses and resumes with onPause and onResume, and is released in
 * onDestroyView.
 */
package app.feed2;

import app.base3.BaseFragment;
import app.resources.ids.BackgroundRes;
import app.resources.ids.ColorRes;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.StyleIds;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.AppInstallChecker;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.ShareHelper;
import app.util.TimeFormatUtils;
import app.util.UrlRouter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.ixdelin.mobile.module.common.activities.MapNaviActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.feed.activities.DetailVideoScrollActivity;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import com.ixdelin.mobile.module.feed.view.VideoControls;

import feed.api.FeedApiClient;
import app.util.PriceSpanUtils;

import okhttp3.ResponseBody;

public class PostVideoFragment extends BaseFragment {

    /**
     * Assigned only in onCreate from the arguments, so the fragment must be built through
     * newInstance. The follow, like and favorite callbacks change its flags and counts in place,
     * and later redraws read them back from this same object.
     */
    private PostDetail post;
    /**
     * True only when setUserVisibleHint(true) arrives before playback has started;
     * startPlaybackIfVisible needs it together with viewCreated.
     */
    public boolean userVisible;


    private Context context;
    private ImageView avatarView;
    private TextView authorNameView;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;


    private VideoView videoView;
    /**
     * Read once in onCreate and reused for every share, so a login made after the fragment was
     * created is not picked up here.
     */
    private String currentUserId;

    private View dividerView, addressView;
    private TextView expandView, followView, likeView, productView, commentView, favoriteView;
    private ImageView shopView;
    private TextView addressText;
    private View topBar, bottomBar, deleteView, tipView;
    private int loadState = 0;
    private VideoControls videoControls;
    private DisplayMetrics metrics;
    private View controlsView;
    private ImageButton playButton;

    private SeekBar progressBar;
    /**
     * Set by startPlaybackIfVisible and never cleared here. Once it is true, setUserVisibleHint no
     * longer marks userVisible and relies on its direct start and pause calls instead.
     */
    protected boolean playStarted;
    private boolean wasPlaying;
    /**
     * Set in onCreateView just before initViews and never cleared, so it records that the views
     * exist at least once.
     */
    private boolean viewCreated;

    /**
     * Treats an empty account id as logged out, starts the login flow and returns false so the
     * calling click handler stops before sending any request.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            LoginNavigator.loginWithVisitorCheck(context);
            return false;
        }
        return true;
    }

    /**
     * Needs every view field assigned by initViews and a non-null post with at least one video,
     * because get(0) is read for the video path. Every listener captures the same post object, so
     * the state a listener reads is whatever earlier callbacks left in it.
     */
    private void bindPost() {
        // The author id is compared as a string against the current account id. The owner gets the
        // delete button and never sees follow; everyone else, including a logged-out user with an
        // empty id, gets follow instead.
        if (String.valueOf(post.getAuthorId()).equals(AccountManager.getInstance().getId(context))) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only from the positive button; the negative
                    // button has no listener and simply closes the dialog.
                    new AlertDialog.Builder(context, StyleIds.dialogTheme)
                            .setMessage(ResString.deleteConfirmMessage)
                            .setPositiveButton(ResString.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FeedApiClient.getInstance().deletePost(post.getObjectId(),
                                            new ApiCallbacks.ApiCallback<ResponseBody>() {
                                                @Override
                                                public void onSuccess(ResponseBody model) {
                                                    MessageUtil.showToastRes(context, ResString.deleteSuccess);
                                                    // Before the activity closes, this sets the static
                                                    // refresh flag on FeedSubjectFragment and posts an
                                                    // AMEvent.FEED on the default EventBus so other
                                                    // screens can reload without this post.
                                                    FeedSubjectFragment.shouldRefresh = true;
                                                    org.greenrobot.eventbus.EventBus.getDefault().post(new AMEvent.FEED());
                                                    getActivity().finish();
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
        } else {
            followView.setVisibility(View.VISIBLE);
        }

        // Loads the author icon through a 45 by 45 scaled URL and uses the default avatar as both
        // placeholder and size source, drawn as a circle.
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, post.getAuthorIcon(), 45, 45)).sizeAll(DrawableIds.defaultAvatar)
                .loadingResource(DrawableIds.defaultAvatar).asCircle().into(avatarView);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author id travels under the "user_id" extra.
                startActivity(new Intent(context, UserHomeActivity.class).putExtra("user_id", post.getAuthorId()));
            }
        });
        authorNameView.setText(post.getAuthorName());
        timeView.setText(TimeFormatUtils.formatMessageTime(context, post.getCreatedAt()));
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                // The callback only flips post.isFollow on success and leaves the view alone,
                // because the click below already redrew it. On failure the flag is still the old
                // one, so redrawing from it undoes the change. Example: not followed, tap draws
                // "followed" and calls followUser; success sets the flag to true, failure leaves
                // it false and redraws "follow".
                ApiCallbacks.ApiCallback callback = new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        if (post.isFollow()) {
                            post.setFollow(false);
                        } else {
                            post.setFollow(true);
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                        MessageUtil.showToastRes(context, ResString.operationFailed);
                        if (post.isFollow()) {
                            followView.setBackgroundResource(BackgroundRes.followedBackground);
                            followView.setText(ResString.followed);
                            followView.setTextColor(getResources().getColor(ColorRes.followedText));
                        } else {
                            followView.setBackgroundResource(BackgroundRes.followBackground);
                            followView.setText(ResString.follow);
                            followView.setTextColor(getResources().getColor(ColorRes.followText));
                        }
                    }
                };
                // Redraws the button before the request as if it had already succeeded; the
                // callback above keeps or reverts that look.
                if (post.isFollow()) {
                    followView.setBackgroundResource(BackgroundRes.followBackground);
                    followView.setText(ResString.follow);
                    followView.setTextColor(getResources().getColor(ColorRes.followText));
                    FeedApiClient.getInstance().unfollow(String.valueOf(post.getAuthorId()), callback);
                } else {
                    followView.setBackgroundResource(BackgroundRes.followedBackground);
                    followView.setText(ResString.followed);
                    followView.setTextColor(getResources().getColor(ColorRes.followedText));
                    FeedApiClient.getInstance().followUser(String.valueOf(post.getAuthorId()), callback);
                }
            }
        });

        // Initial look of the follow button, taken from the post as loaded.
        if (post.isFollow()) {
            followView.setBackgroundResource(BackgroundRes.followedBackground);
            followView.setText(ResString.followed);
            followView.setTextColor(getResources().getColor(ColorRes.followedText));
        } else {
            followView.setBackgroundResource(BackgroundRes.followBackground);
            followView.setText(ResString.follow);
            followView.setTextColor(getResources().getColor(ColorRes.followText));
        }

        titleView.setText(post.getTitle());
        contentView.setText(post.getContent());
        // Posted to the view's queue so it runs after the text has been laid out; before that
        // getLayout() can be null, in which case count stays 0.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                if (contentView.getLayout() != null) {
                    // Counts the characters ellipsized on the last displayed line, which is above
                    // zero when the text was cut.
                    count = contentView.getLayout().getEllipsisCount(contentView.getLineCount() - 1);
                }
                // The expand toggle appears only when exactly two lines are displayed and either
                // the last one is cut or the content differs from the title; any other line count
                // hides it.
                if (contentView.getLineCount() == 2
                        && (count > 0 || !contentView.getText().toString().equals(post.getTitle()))) {
                    expandView.setVisibility(View.VISIBLE);
                } else {
                    expandView.setVisibility(View.GONE);
                }
            }
        });
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between a two-line limit and 1000 lines, a limit text is not expected
                // to reach. toggleControls reads the toggle's text to tell whether the content is
                // expanded, so the text set here must stay in step with the line limit.
                if (TextViewCompat.getMaxLines(contentView) == 2) {
                    contentView.setMaxLines(1000);
                    expandView.setText(ResString.collapse);
                    dividerView.setBackgroundColor(context.getResources().getColor(ColorRes.expandedBackground));
                } else {
                    contentView.setMaxLines(2);
                    expandView.setText(ResString.expand);
                    dividerView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // With no address the row stays hidden and no listener is set.
        if (TextUtils.isEmpty(post.getAddress())) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressText.setText(post.getAddress());
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 导航到该地址处
                    String address = post.getAddress();

                    PostDetail.Location location = post.getLocation();
                    // A missing location becomes coordinates 0 and 0.
                    double lat = location == null ? 0 : location.getLatitude();
                    double lng = location == null ? 0 : location.getLongitude();
                    String naviAddress = "";
                    // The part after the first separator becomes the target name and the full
                    // address loses its separators. Example: "A·B" splits into ["A","B"], giving
                    // naviAddress "B" and address "AB". "A·" splits into ["A"] only, so
                    // naviAddress stays empty. Without a separator both values are left as they
                    // are.
                    if (address.contains("·")) {
                        String[] addresses = address.split("·");
                        if (addresses.length > 1) {
                            naviAddress = addresses[1];
                        }
                        address = address.replace("·", "");
                    }

                    // The same target name is passed twice, followed by the full address, a true
                    // flag and the coordinates.
                    MapNaviActivity.start(context, naviAddress, naviAddress,
                            address, true, lat, lng);
                }
            });
        }

        // Shown if either product is present; on click getProduct wins over getMallProduct.
        if (post.getMallProduct() != null || post.getProduct() != null) {
            productView.setVisibility(View.VISIBLE);
            productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.getProduct() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("id", String.valueOf(post.getProduct().getId()));
                        // Builds a deep link from the app scheme resource plus
                        // "://module.product.detail", with the product id as a string under "id".
                        intent.setData(Uri.parse(context.getString(ResString.appScheme)
                                .concat("://module.product.detail")));
                        context.startActivity(intent);
                    } else {
                        UrlRouter.openProductById(context, String.valueOf(post.getMallProduct().getId()));
                    }
                }
            });
        }

        // The shop button needs both a shop and a non-empty shop id; otherwise it keeps its layout
        // visibility and gets no listener.
        if (post.getBusinessShop() != null && !TextUtils.isEmpty(post.getBusinessShop().getObjectId())) {
            shopView.setVisibility(View.VISIBLE);
            shopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from building or starting the shop intent, such as no activity
                    // matching the link, is caught and only printed, so the tap does nothing
                    // visible.
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(context.getString(ResString.appScheme)
                                .concat("://module.business.shop")));
                        intent.setAction("ixdelin.action.goto");
                        intent.putExtra("id", post.getBusinessShop().getObjectId());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        likeView.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount()));
        // Only the liked state sets an icon here; an unliked post keeps whatever icon the layout
        // defines.
        if (post.isLike()) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeChecked, 0, 0, 0);
        }
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                // On success this flips the like flag, moves the count by one in the matching
                // direction and rewrites the text. Example: unliked with 9 likes becomes liked
                // with 10. On failure the flag and count are unchanged, so only the icon is
                // redrawn from them. Both paths enable the button again.
                ApiCallbacks.ApiCallback callback = new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        if (post.isLike()) {
                            post.setLike(false);
                            post.setLikeCount(post.getLikeCount() - 1);
                        } else {
                            post.setLike(true);
                            post.setLikeCount(post.getLikeCount() + 1);
                        }

                        likeView.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount()));
                        likeView.setEnabled(true);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        MessageUtil.showToastRes(context, ResString.operationFailed);
                        likeView.setEnabled(true);
                        if (post.isLike()) {
                            likeView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeChecked, 0, 0, 0);
                        } else {
                            likeView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeNormal, 0, 0, 0);
                        }
                    }
                };
                // Disabled while the request is pending so a second tap cannot send another like
                // or unlike before this one returns.
                likeView.setEnabled(false);
                if (post.isLike()) {
                    likeView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeNormal, 0, 0, 0);
                    FeedApiClient.getInstance().unlikePost(post.getObjectId(), callback);
                } else {
                    likeView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likeChecked, 0, 0, 0);
                    FeedApiClient.getInstance().likePost(post.getObjectId(), callback);
                }
            }
        });

        commentView.setText(PriceSpanUtils.formatTenThousand(post.getCommentCount()));
        // Comments open only when the host activity is DetailVideoScrollActivity; in any other
        // host the tap does nothing.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof DetailVideoScrollActivity) {
                    ((DetailVideoScrollActivity) context).showCommentDialog(post, new DetailVideoScrollActivity.CommentCallback() {
                        @Override
                        public void onCommentCountChanged() {
                            // Reads the count back from post, so it shows whatever value post
                            // holds when the dialog reports a change.
                            commentView.setText(PriceSpanUtils.formatTenThousand(post.getCommentCount()));
                        }
                    });
                }
            }
        });

        favoriteView.setText(PriceSpanUtils.formatTenThousand(post.getFavoriteCount()));
        if (post.isFavorite()) {
            favoriteView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.favoriteChecked, 0, 0, 0);
        }
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                // Same flow as the like callback: on success the flag and count move together, and
                // on failure the icon is redrawn from the unchanged flag. Unlike the like button,
                // this one stays enabled while a request is pending.
                ApiCallbacks.ApiCallback callback = new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        if (post.isFavorite()) {
                            post.setFavorite(false);
                            post.setFavoriteCount(post.getFavoriteCount() - 1);
                        } else {
                            post.setFavorite(true);
                            post.setFavoriteCount(post.getFavoriteCount() + 1);
                        }

                        favoriteView.setText(PriceSpanUtils.formatTenThousand(post.getFavoriteCount()));
                    }

                    @Override
                    public void onFail(Throwable error) {
                        MessageUtil.showToastRes(context, ResString.operationFailed);
                        if (post.isFavorite()) {
                            favoriteView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.favoriteChecked, 0, 0, 0);
                        } else {
                            favoriteView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.favoriteNormal, 0, 0, 0);
                        }
                    }
                };
                if (post.isFavorite()) {
                    favoriteView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.favoriteNormal, 0, 0, 0);
                    FeedApiClient.getInstance().unfavoritePost(post.getObjectId(), callback);
                } else {
                    favoriteView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.favoriteChecked, 0, 0, 0);
                    FeedApiClient.getInstance().favoritePost(post.getObjectId(), callback);
                }
            }
        });

        videoView.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
            @Override
            public void onCompletion() {// 播放完成重新播放
                MessageUtil.logTrace("=========onCompletion");
                videoView.restart();
            }
        });
        videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
            @Override
            public void onPrepared() {
                MessageUtil.logTrace("=========onPrepared=====");
            }
        });
        videoView.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                MessageUtil.logTrace("=========setOnErrorListener======e:" + e.getMessage());
                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                else {
                    videoView.start();
                }
            }
        });

        // Only the first video of the post is played.
        videoView.setVideoPath(post.getVideos().get(0).getUrl());

        // A tap anywhere on the controls switches between showing the post details and showing the
        // player controls.
        videoControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        // The tip stays in its layout visibility unless AppInstallChecker reports true.
        if (AppInstallChecker.isInstalled(context)) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after onCreate has set context, since the controls and resources are built from it.
     * playButton, controlsView and progressBar are looked up inside the VideoControls instance
     * rather than the layout. bindPost is called last because it uses every field assigned above
     * it.
     */
    private void initViews(View view) {
        view.findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        avatarView = view.findViewById(ViewIds.avatar);
        authorNameView = view.findViewById(ViewIds.authorName);
        timeView = view.findViewById(ViewIds.time);
        followView = view.findViewById(ViewIds.follow);
        titleView = view.findViewById(ViewIds.title);
        contentView = view.findViewById(ViewIds.content);
        videoView = view.findViewById(ViewIds.videoView);
        videoControls = new VideoControls(context);
        videoControls.setPlayPauseDrawables(
                context.getResources().getDrawable(DrawableIds.videoPlayIcon),
                context.getResources().getDrawable(DrawableIds.videoPauseIcon));
        videoView.setControls(videoControls);

        likeView = view.findViewById(ViewIds.like);
        shopView = view.findViewById(ViewIds.shop);
        productView = view.findViewById(ViewIds.product);
        commentView = view.findViewById(ViewIds.comment);
        favoriteView = view.findViewById(ViewIds.favorite);
        expandView = view.findViewById(ViewIds.expand);
        topBar = view.findViewById(ViewIds.topBar);
        // The top bar starts transparent so it sits over the video.
        topBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomBar = view.findViewById(ViewIds.bottomBar);

        view.findViewById(ViewIds.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with post id "p1" and a cached user id "u9", the link becomes the
                // default share URL followed by "/feed/detail/p1?uid=u9"; with no user id the
                // query part is left off. An empty cover is sent as a null picture URL.
                String shareUrl = ShareHelper.getDefaultShareUrl(context)
                        + "/feed/detail/" + post.getObjectId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    shareUrl += ("?uid=" + currentUserId);
                }
                ShareHelper.shareWithDomain(context, new ShareContent.Builder()
                        .title(post.getTitle())
                        .desc(post.getContent())
                        .picUrl(TextUtils.isEmpty(post.getVideos().get(0).getCover())
                                ? null : post.getVideos().get(0).getCover())
                        .shareUrl(shareUrl)
                        .circleShare(false)
                        .miniProgramPath("")
                        .copyToShare(true)
                        .build());
            }
        });
        playButton = (ImageButton) videoControls.findViewById(ViewIds.playPause);
        controlsView = videoControls.findViewById(ViewIds.controlsContainer);

        deleteView = view.findViewById(ViewIds.delete);
        progressBar = (SeekBar) videoControls.findViewById(ViewIds.seekBar);


        addressView = view.findViewById(ViewIds.addressLayout);
        addressText = (TextView) view.findViewById(ViewIds.addressText);

        tipView = view.findViewById(ViewIds.tip);
        dividerView = view.findViewById(ViewIds.divider);

        bindPost();
    }

    /**
     * Stores the post under the same key onCreate reads, so PostDetail must be Serializable.
     */
    public static PostVideoFragment newInstance(PostDetail post) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_post_detail", post);
        PostVideoFragment fragment = new PostVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts video playback once the view is created and the fragment is visible to the user.
     */
    private void startPlaybackIfVisible() {
        // Both flags are needed because the visibility hint can arrive before the view exists, and
        // the view can be created before the fragment becomes visible.
        if (viewCreated && userVisible) {
            videoView.start();
            playStarted = true;
        }
    }

    /**
     * Switches between two states: player controls shown with the top bar, bottom bar and author
     * row hidden, or the reverse. Does nothing when the controls were never found.
     */
    private void toggleControls() {
        if (controlsView == null) {
            return;
        }
        if (controlsView.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.GONE);
            controlsView.setVisibility(View.GONE);
            // A transparent thumb leaves only the bar visible while the controls are hidden; the
            // real thumb is set back when the controls are shown.
            progressBar.setThumb(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            authorNameView.setVisibility(View.VISIBLE);
            // Follow is shown again only when delete is hidden, which keeps the owner rule from
            // bindPost.
            if (deleteView.getVisibility() == View.VISIBLE) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
            }
        } else {
            // If the content is expanded, this tap only collapses it and returns, so a second tap
            // is needed to show the controls.
            if (expandView.getText().equals(getString(ResString.collapse))) {
                expandView.performClick();
                return;
            }
            playButton.setVisibility(View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
            progressBar.setThumb(getResources().getDrawable(BackgroundRes.seekThumb));
            progressBar.invalidate();
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            authorNameView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that was already marked visible before its view was created, when
        // setUserVisibleHint could not start playback.
        if (getUserVisibleHint() && !playStarted) {
            startPlaybackIfVisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            post = (PostDetail) getArguments().getSerializable("intent_key_post_detail");
        }

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Every view and listener uses this activity context, so it must be set before
        // onCreateView runs.
        context = getActivity();
        currentUserId = AccountManager.getInstance().getId(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FeedLayoutRes.fragmentPostVideo, container, false);
        // Set before initViews so startPlaybackIfVisible can start as soon as the fragment is
        // visible.
        viewCreated = true;
        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback, then frees the player with the view.
        videoView.stop();
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // wasPlaying is set only when videoView.isPlaying() is true here, so onResume calls start() again only
        // for a video that passed that check at pause. The flag is cleared after use, so one pause
        // gives at most one resume call.
        if (videoView.isPlaying()) {
            videoView.pause();
            wasPlaying = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            videoView.start();
            wasPlaying = false;
        }
    }


    /**
     * May be called before the view exists; the flags are updated first and the null check below
     * skips any direct player calls. Once the view exists, becoming visible always calls start and
     * becoming hidden calls pause. On the first visible call with the view ready, start is
     * therefore reached twice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !playStarted) {
            userVisible = true;
            startPlaybackIfVisible();
        } else {
            userVisible = false;
        }

        if (videoView == null) {
            return;
        }

        if (isVisibleToUser) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }
}
