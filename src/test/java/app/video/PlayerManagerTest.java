/*
 * Checks that VideoPlayerController instances share one playing slot: loading, playing or resuming
 * one pauses the other one that was active. The second half drives MediaPagerAdapter on a plain
 * Activity. Its first page holds the video parsed from JSON, its play button starts the video, and
 * its fullscreen button starts an Activity carrying the video URL as video_url.
 */
package app.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    /** Loading a video on one page's player pauses the other page's player. */
    @Test
    public void onlyTheLastLoadedPlayerPlays() {
        VideoPlayerController first = new VideoPlayerController(RuntimeEnvironment.getApplication());
        VideoPlayerController second = new VideoPlayerController(RuntimeEnvironment.getApplication());
        first.load("http://127.0.0.1:1/a.mp4");
        // Loading alone makes a player the active one, so the first player is not paused right
        // after it.
        assertFalse(first.isPaused());
        second.play("http://127.0.0.1:1/b.mp4");
        assertTrue(first.isPaused());
        assertFalse(second.isPaused());
        // Resuming the first player takes the slot back and pauses the second.
        first.resume();
        assertTrue(second.isPaused());
        first.release();
        second.release();

        // the product video page plays its video; the fullscreen button in the player opens the full-screen player
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Gson parses the JSON array into ProductVideo objects, and the TypeToken subclass keeps
        // the List's element type.
        java.util.List<com.ixdelin.mobile.module.common.models.Product.ProductVideo> videos = new com.google.gson.Gson().fromJson(
                "[{\"sourceUrl\": \"http://127.0.0.1:1/v.mp4\", \"coverUrl\": \"http://127.0.0.1:1/c.jpg\"}]",
                new com.google.gson.reflect.TypeToken<java.util.List<com.ixdelin.mobile.module.common.models.Product.ProductVideo>>() { }.getType());
        app.adapter3.MediaPagerAdapter pager = new app.adapter3.MediaPagerAdapter(activity, new java.util.ArrayList<>(java.util.Arrays.asList("http://127.0.0.1:1/p.jpg")), videos);
        // instantiateItem at position 0 adds the video page to the FrameLayout and returns it.
        android.view.View page = (android.view.View) pager.instantiateItem(new android.widget.FrameLayout(activity), 0);
        page.findViewById(app.ids.IdRes.videoPlayButton).performClick();
        page.findViewById(app.ids.IdRes.fullscreenButton).performClick();
        android.content.Intent full = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals("http://127.0.0.1:1/v.mp4", full.getStringExtra("video_url"));
        // Pauses the video that the play button started.
        pager.pause();
    }
}
