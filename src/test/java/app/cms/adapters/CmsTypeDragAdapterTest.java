/*
 * Builds two CmsType rows from JSON and shows them through CmsTypeDragAdapter, with one callback
 * that records picked ids and one that records deleted ids. Edit mode is turned on and the list is
 * laid out. The test taps the first row and the second row's delete button, and each callback must
 * have received only its own id.
 */
package app.cms.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids2.ViewRes;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.cms.models.CmsType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * No screen builds this list yet; in the category order list a tap
 * on a row picks it, and in edit mode a tap on its delete button removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsTypeDragAdapterTest {

    @Test
    public void aRowTapPicksAndItsDeleteButtonRemoves() {
        ArrayList<CmsType> types = new ArrayList<>();
        types.add(new Gson().fromJson("{\"id\": \"t1\", \"name\": \"News\"}", CmsType.class));
        types.add(new Gson().fromJson("{\"id\": \"t2\", \"name\": \"Sport\"}", CmsType.class));
        List<String> picked = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        // The constructor takes the pick callback before the delete callback.
        CmsTypeDragAdapter adapter = new CmsTypeDragAdapter(types, item -> picked.add(item.getId()), item -> deleted.add(item.getId()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Edit mode is set after the adapter is attached but before the layout, so the rows are
        // first bound with it on.
        adapter.setEditMode(true);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);

        // A tap on the row itself must only pick it; deleted must end up holding t2 alone.
        list.getChildAt(0).performClick();
        list.getChildAt(1).findViewById(ViewRes.typeDeleteButton).performClick();
        // List.of is compared with the ArrayList by its elements in order, so the exact ids and
        // their count both matter.
        assertEquals(List.of("t1"), picked);
        assertEquals(List.of("t2"), deleted);
    }
}
