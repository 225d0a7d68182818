/*
 * Pages through a product's pictures in a ViewPager and turns the first page into a video page
 * when the product has a playable video. The constructor inserts the video cover at index 0 of the
 * picture list, so page 0 shows that cover with a play button and the remaining pages are plain
 * square images. The video page's view is inflated once and kept, and the player is built on the
 * first tap of play. pausePlayback, resumePlayback and suspendPlayback return early until then,
 * because playerView is still null. Tapping any picture opens a slide viewer at that position, and
 * the player's fullscreen button opens a separate player activity at the current playback
 * position.
 */
package app.adapter;

import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.video.PlayerManager;
import app.video.VideoPlayerController;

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

public class ProductMediaPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> pictures;
    private String videoUrl;
    /**
     * Sent to the fullscreen player as video_rotation; nothing in this class changes it from 0.
     */
    private int videoRotation = 0;
    /**
     * The video page view, created once and reused each time page 0 is instantiated.
     */
    private View overlayView;
    private PlayerView playerView;
    /**
     * Set to true when resumePlayback starts the player, and cleared by suspendPlayback.
     */
    private boolean wasPlaying;
    VideoPlayerController player;
    private com.google.android.exoplayer2.Player.Listener playerListener;

    public ProductMediaPagerAdapter(Context context, List<String> pictures, List<Product.ProductVideo> videos) {
        this.context = context;
        // The cast requires the caller's list to be an ArrayList, and the cover is added to that
        // same list below, so the caller's list changes too.
        this.pictures = (ArrayList<String>) pictures;
        // The video cover becomes the first page
        if (null != videos && videos.size() > 0 && !TextUtils.isEmpty(videos.get(0).getSourceUrl())) {
            // Only the first video is used, and only when it has a non-empty source URL; otherwise
            // videoUrl stays null and no page is treated as a video.
            this.pictures.add(0, ImageUrlUtils.addHttpScheme(videos.get(0).getCoverUrl()));
            this.videoUrl = ImageUrlUtils.addHttpScheme(videos.get(0).getSourceUrl());
        }

    }

    public void pausePlayback() {
        if (null == playerView) return;
        if (null == player) return;
        player.pause();
    }

    public void resumePlayback() {
        if (null == playerView) return;
        if (null == player) return;
        // Starts the player only when it is not already playing, and records that playback was
        // started here.
        if (!player.isPlaying()) {
            player.play();
            wasPlaying = true;
        }
    }

    public void suspendPlayback() {
        if (null == playerView) return;

        // Stops the player only when playback was started through resumePlayback; wasPlaying ends
        // up false, so a second call does nothing.
        if (wasPlaying) {
            if (player.isPlaying()) {
                player.stop();
                wasPlaying = true;
            }
            wasPlaying = false;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The final position is captured so the slide viewer opens on the tapped page, and the
        // video URL is sent along with the pictures.
        View.OnClickListener slideListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                intent.putStringArrayListExtra("pics", pictures);
                intent.putExtra("videos", videoUrl);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        };
        // Page 0 is the video page only when a video URL was found; without a video, page 0 is an
        // ordinary picture.
        if (position == 0 && !TextUtils.isEmpty(videoUrl)) {
            // Inflated without a parent so the same view can be added to the container each time
            // page 0 is created.
            if (null == overlayView) {
                overlayView = LayoutInflater.from(context).inflate(ResIds.item_product_video, null, false);
            }
            SquareImageView overlayImage = (SquareImageView) overlayView.findViewById(IdRes.video_cover);
            overlayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = pictures.get(position);
            // Uses -1 and 0 as the scaled width and height, the same values used for the plain
            // picture pages.
            ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, url, -1, 0))
                    .cacheInMemory(true).sizeAll(DrawableRes2.square_image_placeholder).loadingResource(DrawableRes2.square_image_placeholder)
                    .into(overlayImage);
            overlayImage.setOnClickListener(slideListener);
            View overlayButton = overlayView.findViewById(IdRes.video_play);
            overlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is created on the first click only
                    if (null == playerView || null == player) {
                        // Swaps the cover layout for the player layout; the swap persists for
                        // later taps because the views are reused.
                        overlayView.findViewById(IdRes.video_cover_layout).setVisibility(View.GONE);
                        overlayView.findViewById(IdRes.video_player_layout).setVisibility(View.VISIBLE);
                        final ProgressBar bar = overlayView.findViewById(IdRes.video_progress);
                        playerView = overlayView.findViewById(IdRes.video_player);
                        player = new VideoPlayerController(context);
                        playerView.setPlayer(player.getPlayer());
                        // While playWhenReady is true, the listener shows the progress bar while
                        // buffering (state 2) and hides it once ready (state 3). When playback is
                        // not requested, it asks PlayerManager to stop the other players.
                        playerListener = new com.google.android.exoplayer2.Player.Listener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                MessageUtil.logInfo("playWhenReady-->" + playWhenReady + "playbackState-->" + playbackState);
                                if (playWhenReady) {
                                    switch (playbackState) {
                                        case 2:
                                            if (null != bar) {
                                                bar.setVisibility(View.VISIBLE);
                                            }
                                            break;
                                        case 3:
                                            if (null != bar) {
                                                bar.setVisibility(View.GONE);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    PlayerManager.getInstance().stopOthers(true);
                                }
                            }

                            @Override
                            public void onPlayerError(com.google.android.exoplayer2.PlaybackException playbackError) {
                                // Logs the error, shows a toast and hides the progress bar so the
                                // spinner does not stay on screen.
                                MessageUtil.logInfo(playbackError.getMessage());
                                MessageUtil.showToastText(context, "视频加载失败！");
                                if (null != bar) {
                                    bar.setVisibility(View.GONE);
                                }
                            }
                        };
                        playerView.findViewById(IdRes.video_fullscreen).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ExoVideoPlayerActivity.class);
                                intent.putExtra("video_url", videoUrl);
                                // Passes the current playback position so the fullscreen player
                                // can continue from the same point.
                                intent.putExtra("back_point", player.getPosition());
                                intent.putExtra("video_rotation", videoRotation);
                                context.startActivity(intent);
                            }
                        });
                        player.addListener(playerListener);

                    }
                    // Runs on every tap, so a tap after the first reloads the video URL into the
                    // existing player.
                    player.load(videoUrl);
                }
            });
            container.addView(overlayView);
            return overlayView;
        } else {
            SquareImageView imageView = new SquareImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = pictures.get(position);
            ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, url, -1, 0))
                    .cacheInMemory(true).sizeAll(DrawableRes2.square_image_placeholder).loadingResource(DrawableRes2.square_image_placeholder).into(imageView);
            imageView.setOnClickListener(slideListener);
            container.addView(imageView);
            return imageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both kinds of page are returned from instantiateItem as the view itself, so the object
        // is the view to remove.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Includes the inserted video cover when the product has a video.
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }
}
