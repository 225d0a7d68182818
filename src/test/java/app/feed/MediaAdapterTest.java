/*
 * Checks MediaAdapter's remove button on a three-column grid of picked paths. The holder at
 * position 1 is clicked twice, and the shared list passed to the adapter must lose only b.jpg. The
 * main looper is idled after each click so the removal and rebinding finish before the next step.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ids.ViewIds;

/** The picked media grid: each cell's remove button drops its own path. */
@RunWith(RobolectricTestRunner.class)
public class MediaAdapterTest {

    @Test
    public void aSecondTapOnARemovedCellDropsNoOtherPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(new MediaAdapter(paths));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        // The same holder is kept across both clicks; after the first removal c.jpg moves to index
        // 1, so a second click that removed by the old position would wrongly drop c.jpg.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(1);

        cell.itemView.findViewById(ViewIds.mediaRemoveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cell.itemView.findViewById(ViewIds.mediaRemoveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), paths);
    }
}
