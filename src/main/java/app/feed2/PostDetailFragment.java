/*
 * Shows one video post as a full page. onCreate reads the PostDetail from the arguments, and
 * onCreateView inflates the layout and calls initViews, which finds the views and then calls
 * bindPost to fill in the author, text, address, product, like, comment and video parts and attach
 * their click handlers. Playback follows lifecycle and visibility: setUserVisibleHint and
 * onActivityCreated call autoPlay, which starts the video only once both pageAttached and
 * pageVisible are true, while onPause and onResume pass a paused video between them through
 * resumeVideoOnShow. For a logged-in user, onCreateView opens a viewing trace on the server and
 * keeps the returned id, and onDestroyView closes that trace with the end time. Like and publish
 * actions first pass checkLogin.
 */
package app.feed2;

import app.base3.BaseFragment;
import app.resources.ids.BackgroundRes;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.ShareHelper;
import app.util.UrlRouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.ixdelin.mobile.module.common.activities.MapNaviActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.feed.activities.DetailVideoScrollActivity;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.activities.VideoRecordActivity;
import com.ixdelin.mobile.module.feed.fragments.FeedNewFragment;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import com.ixdelin.mobile.module.feed.view.VideoControls;

import feed.api.FeedApiClient;
import app.util.PriceSpanUtils;
import media.listener.OnCompletionListener;
import media.listener.OnErrorListener;
import media.listener.OnPreparedListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import videoselector.VideoSelectorBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PostDetailFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate and used by every binder; the like callback changes its
     * like flag and count in place, and the comment listener reads its comment count back.
     */
    private PostDetail post;
    /**
     * The host activity, set in onCreate before any view work; showPublishDialog casts it to
     * FragmentActivity and Activity, so it must be an activity.
     */
    private Context context;
    private TextView authorName, contentText, expandToggle, likeCountText, commentCountText,
            addressText;
    private View likeIcon, likeButton, productButton, commentButton, addressContainer, bottomBar,
            controlsView,
            publishButtonView;
    private SeekBar progressSeekBar;
    private ImageButton playPauseButton;
    private ImageView authorAvatar;
    private View rootView;
    private VideoView videoView;
    private VideoControls videoControls;
    /**
     * Only read by showPublishDialog: while it is empty the record and select-video options get
     * click handlers, otherwise both are hidden. Nothing in this class adds to it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * remoteObjectId stays unset until startTrace succeeds and is the key onDestroyView uses to
     * end the trace; currentUserId is read once in onCreate and is empty for a logged-out user.
     */
    private String remoteObjectId, currentUserId;
    /**
     * Holds the most recent permission request so it can be disposed after its result or when the
     * view is destroyed.
     */
    private Disposable permissionDisposable;
    /**
     * True only after a visible hint arrived while autoplay had not yet happened; any other hint
     * sets it false.
     */
    public boolean pageVisible;
    /**
     * Set by autoPlay once it has started the video, so later visibility changes and
     * onActivityCreated no longer count as the first autoplay.
     */
    protected boolean autoPlayDone;
    private DisplayMetrics displayMetrics;
    /**
     * Set in onCreateView before the views are wired; autoPlay checks it so it never starts a
     * video view that does not exist yet.
     */
    private boolean pageAttached;
    /**
     * Set when the video was playing at onPause or onDestroyView; onResume starts the video again
     * and clears it.
     */
    private boolean resumeVideoOnShow;
    /**
     * Holds the publish dialog built by showPublishDialog, so the permission callbacks and
     * onDestroyView can dismiss it.
     */
    private AlertDialog shareDialog;
    /**
     * The feed page that opens the comment sheet; set by newInstance, or taken from the parent
     * fragment in onCreate.
     */
    private FeedNewFragment feedFragment;

    /**
     * Returns true when the account has a non-empty id; otherwise starts the login flow and
     * returns false, so callers stop before doing anything that needs a user.
     */
    private boolean checkLogin() {
        String userId = AccountManager.getInstance().getId(context);
        if (TextUtils.isEmpty(userId)) {
            LoginNavigator.loginWithVisitorCheck(context);
            return false;
        }
        return true;
    }

    /**
     * Fills every view from post and attaches its listeners. initViews calls it last, because it
     * reads every view field found there.
     */
    private void bindPost() {
        ImageLoaderHelper
                .builder(context)
                .url(ImageUrlUtils
                        .getScaledImageUrl(context, post.getAuthorIcon(), 45, 45))
                .sizeAll(DrawableIds.default_avatar)
                .loadingResource(DrawableIds.default_avatar)
                .asCircle()
                .into(authorAvatar);
        authorAvatar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                context, UserHomeActivity.class);
                        intent.putExtra("user_id", post.getAuthorId());
                        startActivity(intent);
                    }
                });
        authorName.setText(post.getAuthorName());
        contentText.setText(post.getContent());

        // Deferred with post() so it runs after layout; before that getLayout() can be null and
        // getLineCount() is not yet valid.
        contentText.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Number of characters cut off by ellipsis on the last line; stays 0 when
                        // there is no layout yet.
                        int maxCount = 0;
                        if (contentText.getLayout() != null) {
                            maxCount = contentText.getLayout()
                                    .getEllipsisCount(contentText.getLineCount() - 1);
                        }
                        // Collapses to two lines only when the text spans more than two lines and
                        // either its last line is ellipsized or it differs from the title.
                        // Example: a five-line content that differs from the title shows the
                        // toggle, is cut to two lines and is labelled no_more_text.
                        if (contentText.getLineCount() > 2
                                && (maxCount > 0 || !contentText.getText()
                                .toString()
                                .equals(post.getTitle()))) {
                            expandToggle.setVisibility(View.VISIBLE);
                            contentText.setMaxLines(2);
                            expandToggle.setText(ResString.no_more_text);
                        } else {
                            expandToggle.setVisibility(View.GONE);
                        }
                    }
                });
        expandToggle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The max-lines value is the toggle's only state: 2 means collapsed, so a
                        // tap opens it to 1000 lines and shows more_text; any other value
                        // collapses it again. toggleControls checks the more_text label to tell
                        // whether the text is open.
                        if (TextViewCompat.getMaxLines(contentText)
                                == 2) {
                            contentText.setMaxLines(1000);
                            expandToggle.setText(ResString.more_text);
                        } else {
                            contentText.setMaxLines(2);
                            expandToggle.setText(ResString.no_more_text);
                        }
                    }
                });

        if (TextUtils.isEmpty(post.getAddress())) {
            addressContainer.setVisibility(View.GONE);
        } else {
            addressContainer.setVisibility(View.VISIBLE);
            addressText.setText(post.getAddress());
            addressContainer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String address = post.getAddress();
                            PostDetail.Location location = post.getLocation();
                            // A post without a location sends coordinates 0, 0 to the map screen.
                            double lat = location == null ? 0 : location.getLatitude();
                            double lon = location == null ? 0 : location.getLongitude();
                            // the part after "·" is used as the place title
                            String title = "";
                            if (address.contains("·")) {
                                String[] texts = address.split("·");
                                title = texts.length > 1 ? texts[1] : "";
                                // Example: "A·B" splits into ["A", "B"], so the title is "B" and
                                // the address becomes "AB"; an address without "·" keeps an empty
                                // title.
                                address = address.replace("·", "");
                            }
                            MapNaviActivity.start(
                                    context, title, title, address, true, lat, lon);
                        }
                    });
        }

        // Shown when either kind of product is attached; nothing here hides it otherwise, so its
        // layout default applies.
        if (post.getMallProduct() != null || post.getProduct() != null) {
            productButton.setVisibility(View.VISIBLE);
            productButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A plain product comes first and opens through an implicit intent
                            // whose data is the app scheme plus "://module.product.detail", with
                            // the id as a string extra; only a mall product goes through
                            // UrlRouter.
                            if (post.getProduct() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("id", String.valueOf(post.getProduct().getId()));
                                intent.setData(
                                        Uri.parse(context.getString(ResString.app_scheme) + "://module.product.detail"));
                                context.startActivity(intent);
                            } else {
                                UrlRouter.openProductById(context, String.valueOf(post.getMallProduct().getId()));
                            }
                        }
                    });
        }

        likeCountText.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount()));
        // Only sets the icon when liked; it is not cleared here for an unliked post.
        if (post.isLike()) {
            likeIcon.setSelected(true);
        }
        likeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkLogin()) {
                            return;
                        }

                        // The post's flag and count change only after the server answers, while
                        // the icon below is switched at once; each path of this callback brings
                        // the two back in line.
                        ApiCallbacks.ApiCallback<ResponseBody> callback = new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                if (post.isLike()) {
                                    post.setLike(false);
                                    post.setLikeCount(post.getLikeCount() - 1);
                                } else {
                                    post.setLike(true);
                                    post.setLikeCount(post.getLikeCount() + 1);
                                }

                                likeCountText.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount()));
                            }

                            @Override
                            public void onFail(Throwable t) {
                                MessageUtil.showToastRes(context, ResString.str_like_failed);
                                if (post.isLike()) {
                                    likeIcon.setSelected(true);
                                } else {
                                    likeIcon.setSelected(false);
                                }
                            }
                        };
                        // The choice uses the flag at click time. Example: a liked post with 10
                        // likes clears the icon and sends unlikePost; on success the flag turns
                        // false and the text shows 9.
                        if (post.isLike()) {
                            likeIcon.setSelected(false);
                            FeedApiClient
                                    .getInstance()
                                    .unlikePost(post.getObjectId(), callback);
                        } else {
                            likeIcon.setSelected(true);
                            FeedApiClient
                                    .getInstance()
                                    .likePost(post.getObjectId(), callback);
                        }
                    }
                });
        commentCountText.setText(PriceSpanUtils.formatTenThousand(post.getCommentCount()));
        commentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent feed shows the comments; the listener only redraws the count
                        // from post, so the new count must already be written into post when it
                        // fires.
                        feedFragment.openComments(post, new DetailVideoScrollActivity.OnCommentChangedListener() {
                            @Override
                            public void onCommentCountChanged() {
                                commentCountText.setText(PriceSpanUtils.formatTenThousand(post.getCommentCount()));
                            }
                        });
                    }
                });
        videoView.setOnCompletionListener(
                new OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        MessageUtil.logTrace("=========onCompletion");
                        // Restarting on completion makes the video loop for as long as the page
                        // shows it.
                        videoView.restart();
                    }
                });
        videoView.setOnPreparedListener(
                new OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        MessageUtil.logTrace("=========onPrepared=====");
                    }
                });

        videoView.setOnErrorListener(
                new OnErrorListener() {
                    @Override
                    public boolean onError(Exception e) {
                        MessageUtil.logTrace("=========setOnErrorListener======e:" + e.getMessage());
                        return false;
                    }
                });

        playPauseButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        } else {
                            videoView.start();
                        }
                    }
                });
        // Sets the first video's URL as the source without starting it; playback begins in
        // autoPlay, setUserVisibleHint or the play button.
        videoView.setVideoPath(post.getVideos().get(0).getUrl());
        // A tap on the controls surface shows or hides the overlay through toggleControls.
        videoControls.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleControls();
                    }
                });
    }

    /**
     * Looks up the root views, builds the video controls in code and attaches them to the video
     * view. The play/pause button, controls layout and seek bar are then found inside those
     * controls, not in the root, so they exist only after setControls.
     */
    private void initViews(View view) {
        authorAvatar = (ImageView) view.findViewById(ViewIds.author_avatar);
        authorName = (TextView) view.findViewById(ViewIds.author_name);
        contentText = (TextView) view.findViewById(ViewIds.content_text);
        videoView = (VideoView) view.findViewById(ViewIds.video_view);
        // Built with context, which onCreate sets before onCreateView calls this method.
        videoControls = new VideoControls(context);
        videoControls.setPlayPauseDrawables(
                context.getResources().getDrawable(DrawableIds.ic_play),
                context.getResources().getDrawable(DrawableIds.ic_pause));
        videoView.setControls(videoControls);
        likeCountText = (TextView) view.findViewById(ViewIds.like_count);
        likeIcon = view.findViewById(ViewIds.like_icon);
        likeButton = view.findViewById(ViewIds.like_button);
        productButton = view.findViewById(ViewIds.product_button);
        commentCountText = (TextView) view.findViewById(ViewIds.comment_count);
        commentButton = view.findViewById(ViewIds.comment_button);
        expandToggle = (TextView) view.findViewById(ViewIds.expand_toggle);
        addressContainer = view.findViewById(ViewIds.address_container);
        addressText = (TextView) view.findViewById(ViewIds.address_text);
        bottomBar = view.findViewById(ViewIds.bottom_bar);
        view.findViewById(ViewIds.share_button)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String rootUrl = ShareHelper
                                        .getDefaultShareUrl(context);
                                // Example: default root R, post id 42 and user 7 give
                                // R/feed/detail/42?uid=7; a logged-out user shares
                                // R/feed/detail/42.
                                String shareUrl = rootUrl + "/feed/detail/" + post.getObjectId();
                                if (!TextUtils.isEmpty(currentUserId)) {
                                    shareUrl += "?uid=" + currentUserId;
                                }
                                ShareHelper.shareWithDomain(
                                        context,
                                        new ShareContent.Builder()
                                                .title(post.getTitle())
                                                .desc(post.getContent())
                                                .picUrl(
                                                        TextUtils.isEmpty(
                                                                post.getVideos().get(0).getCover())
                                                                ? null
                                                                : post.getVideos().get(0).getCover())
                                                .shareUrl(shareUrl)
                                                .circleShare(false)
                                                .miniProgramPath("")
                                                .copyToShare(true)
                                                .build());
                            }
                        });

        playPauseButton = (ImageButton)
                videoControls.findViewById(ViewIds.play_pause_button);
        controlsView = videoControls.findViewById(ViewIds.controls_layout);
        progressSeekBar = (SeekBar)
                videoControls.findViewById(ViewIds.progress_seek_bar);
        // Hidden from the start; toggleControls shows it together with the other controls.
        progressSeekBar.setVisibility(View.GONE);
        publishButtonView = view.findViewById(ViewIds.publish_layout);
        view.findViewById(ViewIds.publish_button)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkLogin()) {
                                    return;
                                }
                                showPublishDialog();
                            }
                        });

        bindPost();
    }

    /**
     * The post goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, while feedFragment is only a plain field; onCreate covers the case where it is
     * null.
     */
    public static PostDetailFragment newInstance(PostDetail post, FeedNewFragment feedFragment) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_post_detail", post);
        PostDetailFragment f = new PostDetailFragment();
        f.feedFragment = feedFragment;
        f.setArguments(args);
        return f;
    }

    /**
     * Inflates a new dialog view on each call and replaces shareDialog. Only the two video options
     * can be used: the photo options are always hidden, and the video ones are hidden as well once
     * selectedPaths holds anything.
     */
    private void showPublishDialog() {
        View view = LayoutInflater.from(context).inflate(FeedLayoutRes.dialog_publish, null, false);
        if (selectedPaths.size() == 0) {
            view.findViewById(ViewIds.record_video)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // RxPermissions emits one boolean, true only when all four
                                    // permissions are granted; on a grant the recorder opens and
                                    // the dialog closes, and either way the subscription is
                                    // disposed after that result.
                                    permissionDisposable =
                                            new RxPermissions((FragmentActivity) context)
                                                    .request("android.permission.READ_EXTERNAL_STORAGE",
                                                            "android.permission.WRITE_EXTERNAL_STORAGE",
                                                            "android.permission.CAMERA",
                                                            "android.permission.RECORD_AUDIO")
                                                    .subscribe(
                                                            new Consumer<Boolean>() {
                                                                @Override
                                                                public void accept(Boolean result) throws Exception {
                                                                    if (result) {
                                                                        Intent intent = new Intent(context,
                                                                                VideoRecordActivity.class);
                                                                        startActivity(intent);
                                                                        shareDialog.dismiss();
                                                                    }

                                                                    if (permissionDisposable != null) {
                                                                        permissionDisposable.dispose();
                                                                    }
                                                                }
                                                            });
                                }
                            });
        } else {
            view.findViewById(ViewIds.record_video).setVisibility(View.GONE);
        }

        view.findViewById(ViewIds.take_photo)
                .setVisibility(View.GONE);
        view.findViewById(ViewIds.select_photo)
                .setVisibility(View.GONE);
        if (selectedPaths.size() == 0) {
            view.findViewById(ViewIds.select_video)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDisposable =
                                            new RxPermissions((FragmentActivity) context)
                                                    .request("android.permission.READ_EXTERNAL_STORAGE",
                                                            "android.permission.WRITE_EXTERNAL_STORAGE",
                                                            "android.permission.CAMERA",
                                                            "android.permission.RECORD_AUDIO")
                                                    .subscribe(
                                                            new Consumer<Boolean>() {
                                                                @Override
                                                                public void accept(Boolean result) throws Exception {
                                                                    if (result) {
                                                                        // Opens the video picker for exactly one video with
                                                                        // no camera entry, started from the host activity
                                                                        // with request code 3.
                                                                        VideoSelectorBuilder.getInstance(context)
                                                                                .setShowCamera(false).setMaxSelectCount(1).setDefaultList(null)
                                                                                .start((Activity) context, 3);
                                                                        shareDialog.dismiss();
                                                                    }

                                                                    if (permissionDisposable != null) {
                                                                        permissionDisposable.dispose();
                                                                    }
                                                                }
                                                            });
                                }
                            });
        } else {
            view.findViewById(ViewIds.select_video).setVisibility(View.GONE);
        }

        shareDialog =
                new AlertDialog.Builder(context)
                        .setView(view).create();
        shareDialog.show();
    }

    /**
     * Needs both flags: pageAttached proves the video view exists and pageVisible that the page is
     * shown. When both hold, it starts the video and marks autoplay as done.
     */
    private void autoPlay() {
        if (pageAttached && pageVisible) {
            videoView.start();
            autoPlayDone = true;
        }
    }

    /**
     * Switches between two states: controls shown (play/pause, controls layout and seek bar
     * visible, publish button and bottom bar hidden) or the reverse. controlsView is null until
     * initViews runs, so an early call does nothing.
     */
    private void toggleControls() {
        if (controlsView == null) {
            return;
        }
        if (controlsView.getVisibility() == View.VISIBLE) {
            playPauseButton.setVisibility(View.GONE);
            controlsView.setVisibility(View.GONE);
            progressSeekBar.setVisibility(View.GONE);
            publishButtonView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            // While the content text is open (label more_text), the first tap only collapses it
            // and returns; the controls appear on the next tap.
            if (expandToggle.getText().equals(getString(ResString.more_text))) {
                expandToggle.performClick();
                return;
            }
            playPauseButton.setVisibility(View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
            progressSeekBar.setVisibility(View.VISIBLE);
            // The thumb drawable is set again each time the controls are shown.
            progressSeekBar.setThumb(this.getResources().getDrawable(BackgroundRes.seek_bar_thumb));
            progressSeekBar.invalidate();
            publishButtonView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Covers a visible hint that arrived before the view existed: setUserVisibleHint then set
     * pageVisible but autoPlay failed on pageAttached, and by this point onCreateView has run, so
     * autoPlay can start the video.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            if (!autoPlayDone) {
                autoPlay();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; the post is read here before any view code uses it.
        Bundle args = getArguments();
        if (args != null) {
            this.post = (PostDetail) args.getSerializable("intent_key_post_detail");
        }
        // a page restored after a recreation has no feedFragment set: its feed is the parent
        if (feedFragment == null) {
            feedFragment = (FeedNewFragment) getParentFragment();
        }
        displayMetrics = new DisplayMetrics();
        getActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        // Every later method depends on context being set here; currentUserId is read only once,
        // so a login made after this point is not seen by this page.
        context = getActivity();
        currentUserId = AccountManager.getInstance().getId(context);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(FeedLayoutRes.fragment_post_detail, container, false);
        // Set before initViews so an autoPlay triggered later finds the view ready.
        pageAttached = true;
        initViews(rootView);
        // The trace only starts for a logged-in user; it sends the user id, the post id and the
        // start time, and keeps the "objectId" from the JSON reply. A parse error or a failed
        // request leaves remoteObjectId unset, so onDestroyView sends no end call.
        if (!TextUtils.isEmpty(currentUserId)) {
            FeedApiClient
                    .getInstance()
                    .startTrace(
                            currentUserId,
                            post.getObjectId(),
                            System.currentTimeMillis(),
                            new ApiCallbacks.ApiCallback<ResponseBody>() {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(
                                                new String(responseBody.bytes()));
                                        remoteObjectId = jsonObject.getString("objectId");
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFail(Throwable t) {
                                }
                            });
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Order of teardown: record whether playback should resume, dispose a pending permission
        // request, close the dialog, then stop and release the player before the trace end is
        // sent.
        super.onDestroyView();
        if (videoView.isPlaying()) {
            resumeVideoOnShow = true;
        }
        // Disposing here stops a late permission result from opening an activity or dismissing a
        // dialog after the view is gone.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        videoView.stop();
        videoView.release();
        if (!TextUtils.isEmpty(remoteObjectId)) {
            FeedApiClient
                    .getInstance()
                    .endTrace(
                            remoteObjectId,
                            System.currentTimeMillis(),
                            new ApiCallbacks.ApiCallback<ResponseBody>() {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    MessageUtil.logTrace("success");
                                }

                                @Override
                                public void onFail(Throwable t) {
                                    MessageUtil.logTrace("failed");
                                }
                            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a video that was playing is marked to resume, so a video the user paused stays
        // paused after onResume.
        if (videoView.isPlaying()) {
            videoView.pause();
            resumeVideoOnShow = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeVideoOnShow) {
            videoView.start();
            resumeVideoOnShow = false;
        }
    }

    /**
     * Called by the paging container whenever the page enters or leaves view, possibly before
     * onCreateView, so videoView can still be null here. pageVisible turns true only on the first
     * visible hint before autoplay; the start or pause below then runs on every hint once the view
     * exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !autoPlayDone) {
            pageVisible = true;
            autoPlay();
        } else {
            pageVisible = false;
        }
        // Before the view exists only the flags are updated; onActivityCreated then performs the
        // deferred autoplay.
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
