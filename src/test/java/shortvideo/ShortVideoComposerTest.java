package shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import compose.MediaPreparer;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoComposerTest {

    /** Composing stops at the licence check and reports error 8 (unauthorized). */
    @Test
    public void composeStopsAtLicenceCheck() {
        List<Integer> codes = new ArrayList<>();
        MediaPreparer preparer = new MediaPreparer(RuntimeEnvironment.getApplication());
        boolean ok = preparer.prepareInputs(Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4"), "/sdcard/out.mp4",
                new compose.ComposeOptions(), codes::add);
        assertFalse(ok);
        assertEquals(Arrays.asList(8), codes);
        // A second call is refused the same way: nothing is built or cached by the first.
        assertFalse(new ShortVideoComposer(RuntimeEnvironment.getApplication())
                .compose(Arrays.asList("/sdcard/a.mp4"), "/sdcard/out.mp4", new compose.ComposeOptions(), null));
    }

    /** The recording screen (opened by the video page's publish dialog) stops at the licence check too. */
    @Test
    public void recordingStopsAtLicenceCheck() {
        com.ixdelin.mobile.module.feed.activities.VideoRecordActivity record = org.robolectric.Robolectric
                .buildActivity(com.ixdelin.mobile.module.feed.activities.VideoRecordActivity.class).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ixdelin.mobile.appmaker.R.string.feed_record_error, 8),
                ((android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) record.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
