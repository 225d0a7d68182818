package reserve.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import androidx.collection.LruCache;

import app.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Reviewing a booking: a chosen picture whose thumbnail has left the shared cache can still be taken off. */
@RunWith(RobolectricTestRunner.class)
public class CommentPicturesTest {

    @Test
    public void aPictureWhoseThumbnailWasEvictedIsTakenOff() {
        // a cache of one thumbnail: showing the second picture evicts the first one's
        CommentPicAdapter adapter = new CommentPicAdapter(RuntimeEnvironment.getApplication(), new LruCache<String, Bitmap>(1), 0);
        adapter.getPics().addAll(Arrays.asList("file:///sdcard/tea.jpg", "file:///sdcard/cup.jpg"));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        View first = adapter.getView(0, null, grid);
        adapter.getView(1, null, grid);
        first.findViewById(ViewIds.commentPicDelete).performClick();
        assertEquals(Arrays.asList("file:///sdcard/cup.jpg"), adapter.getPics());
    }
}
