package app.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    /** Job 121: loading a video on one page's player pauses the other page's player. */
    @Test
    public void onlyTheLastLoadedPlayerPlays() {
        VideoPlayerController first = new VideoPlayerController(RuntimeEnvironment.getApplication());
        VideoPlayerController second = new VideoPlayerController(RuntimeEnvironment.getApplication());
        first.load("http://127.0.0.1:1/a.mp4");
        assertFalse(first.isPaused());
        second.play("http://127.0.0.1:1/b.mp4");
        assertTrue(first.isPaused());
        assertFalse(second.isPaused());
        first.resume();
        assertTrue(second.isPaused());
        first.release();
        second.release();
    }
}
