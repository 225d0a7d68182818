/*
 * Shows a product's media gallery in a ViewPager, where an optional video occupies page 0 as a
 * cover image with a play button and the remaining pages are plain images. Tapping any image opens
 * a full-screen slide viewer with all URLs, the video URL and the tapped position. The video
 * player is built lazily on the first play tap and then kept in fields that pause,
 * pauseAndRemember and resumeIfPaused act on; before that tap those methods return without effect.
 * The video page view is inflated once and reused whenever page 0 is instantiated again.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdelin.mobile.module.common.activities.ExoVideoPlayerActivity;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {
    /**
     * Image URLs in page order; when a video exists, its cover sits at index 0.
     */
    private ArrayList<String> urls;
    private com.google.android.exoplayer2.Player.Listener playerListener;
    private int videoRotation = 0;
    private String videoUrl;
    private Context context;
    /**
     * Cached video page, inflated once so later instantiations of page 0 get the same view and its
     * player widgets.
     */
    private View pageView;
    app.video.VideoPlayerController player;
    private PlayerView playerView;
    /**
     * Set by pauseAndRemember when it pauses an active player, and cleared by resumeIfPaused.
     */
    private boolean wasPlaying;

    public MediaPagerAdapter(Context context, List<String> list, List<Product.ProductVideo> videoList) {
        this.context = context;
        // The cast requires an ArrayList, and the cover URL below is inserted into the caller's
        // own list, not a copy.
        this.urls = (ArrayList<String>) list;
        // The first video's cover becomes the first page
        if (videoList != null && videoList.size() > 0 && !TextUtils.isEmpty(videoList.get(0).getSourceUrl())) {
            urls.add(0, ImageUrlUtils.addHttpScheme(videoList.get(0).getCoverUrl()));
            videoUrl = ImageUrlUtils.addHttpScheme(videoList.get(0).getSourceUrl());
        }
    }

    /**
     * Stops playback rather than pausing it; does nothing until the play button has created the
     * player view.
     */
    public void pause(){
        if (playerView == null)
            return;
        if (player != null)
            player.stop();
    }

    /**
     * Pauses only a player that is currently playing and records that, so resumeIfPaused restarts
     * just what this call interrupted.
     */
    public void pauseAndRemember() {
        if (playerView == null)
            return;
        if (player != null && !player.isPaused()) {
            player.pause();
            wasPlaying = true;
        }
    }

    /**
     * Resumes only after a remembered pause and only if the player is still paused, then clears
     * the remembered flag either way.
     */
    public void resumeIfPaused() {
        if (playerView == null)
            return;
        if (wasPlaying) {
            if (player.isPaused()) {
                player.resume();
                wasPlaying = true;
            }
            wasPlaying = false;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Shared by cover and image pages; position is the tapped page, so the viewer opens on the
        // same item.
        View.OnClickListener imageClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                intent.putStringArrayListExtra("pics", urls);
                intent.putExtra("videos", videoUrl);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        };
        // Page 0 becomes the video page only when a video URL was set in the constructor;
        // otherwise it is an ordinary image page.
        if (position == 0 && !TextUtils.isEmpty(videoUrl)) {
            if (pageView == null) {
                pageView = LayoutInflater.from(context).inflate(ResourceIds.pageProductVideo, null, false);
            }
            SquareImageView view = (SquareImageView) pageView.findViewById(IdRes.videoCover);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = urls.get(position);
            url = ImageUrlUtils.getImageUrl(context, url, -1, 0);
            ImageLoaderHelper.builder(context)
                    .url(url)
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.defaultProductImage)
                    .loadingResource(DrawableRes2.defaultProductImage)
                    .into(view);
            view.setOnClickListener(imageClickListener);
            pageView.findViewById(IdRes.videoPlayButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is created lazily on the first play request
                    if (playerView == null || player == null) {
                        pageView.findViewById(IdRes.videoCoverContainer).setVisibility(View.GONE);
                        pageView.findViewById(IdRes.videoPlayerContainer).setVisibility(View.VISIBLE);
                        final ProgressBar bar = (ProgressBar) pageView.findViewById(IdRes.videoProgress);
                        playerView = (PlayerView) pageView.findViewById(IdRes.videoPlayerView);
                        player = new app.video.VideoPlayerController(context);
                        playerView.setPlayer(player.getPlayer());
                        // Only the play-state and error callbacks do work here; the rest keep the
                        // listener defaults.
                        playerListener = new com.google.android.exoplayer2.Player.Listener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                MessageUtil.logInfo("playWhenReady-->" + playWhenReady + "playbackState-->" + playbackState);
                                if (playWhenReady) {
                                    switch (playbackState) {
                                        // 2 and 3 are ExoPlayer's buffering and ready states: the
                                        // spinner shows while buffering and hides once playback
                                        // can proceed.
                                        case 2:
                                            if(bar != null){
                                                bar.setVisibility(View.VISIBLE);
                                            }
                                            break;
                                        case 3:
                                            if(bar != null){
                                                bar.setVisibility(View.GONE);
                                            }
                                            break;
                                    }
                                } else {
                                    // Any state reported with playWhenReady false marks the shared
                                    // PlayerManager as paused.
                                    app.video.PlayerManager.getInstance().setPaused(true);
                                }

                            }

                            @Override
                            public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {
                                MessageUtil.logInfo(error.getMessage());
                                MessageUtil.showToastText(context, "\u89c6\u9891\u52a0\u8f7d\u5931\u8d25\uff01");
                                // Hides the spinner so a failed load does not leave it showing
                                // over the player.
                                if(bar != null){
                                    bar.setVisibility(View.GONE);
                                }
                            }
                        };
                        playerView.findViewById(IdRes.fullscreenButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ExoVideoPlayerActivity.class);
                                intent.putExtra("video_url", videoUrl);
                                // Passes the current playback position so the full-screen player
                                // can continue from the same point; the rotation stays 0 because
                                // nothing in this class changes it.
                                intent.putExtra("back_point", player.getCurrentPosition());
                                intent.putExtra("video_rotation", videoRotation);
                                context.startActivity(intent);
                            }
                        });
                        player.addListener(playerListener);
                    }
                    // Runs on every tap, including taps after the player exists, calling play
                    // again with the same URL.
                    player.play(videoUrl);
                }
            });
            container.addView(pageView);
            return pageView;
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = urls.get(position);
            url = ImageUrlUtils.getImageUrl(context, url, -1, 0);
            ImageLoaderHelper.builder(context)
                    .url(url)
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.defaultProductImage)
                    .loadingResource(DrawableRes2.defaultProductImage)
                    .into(imageView);
            imageView.setOnClickListener(imageClickListener);
            // Image pages are added with match-parent size so each fills the whole pager.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Counts the video cover page when present, so a video plus 3 images gives 4 pages.
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
