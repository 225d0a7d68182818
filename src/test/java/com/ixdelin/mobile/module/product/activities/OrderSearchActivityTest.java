/*
 * Seeds the search history with eleven keywords, k0 to k10, then searches " tea " on the order
 * search screen. It checks that the trimmed keyword comes back as the result, heads the history,
 * and that the history holds ten entries.
 */
package com.ixdelin.mobile.module.product.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.product.adapter.SearchHistory;
import app.res2.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The order search hands its keyword back as "searchResult" and remembers it; the history
 * lists the newest keywords first and keeps ten.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {

    @Test
    public void aSearchReturnsItsKeywordAndGoesToTheTopOfTheHistory() throws Exception {
        // Each save is followed by a 2 ms sleep so consecutive saves do not share a clock tick,
        // giving newest-first one clear order.
        for (int i = 0; i < 11; i++) {
            SearchHistory.save(RuntimeEnvironment.getApplication(), "k" + i);
            Thread.sleep(2);
        }
        OrderSearchActivity activity = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        EditText input = activity.findViewById(IdRes.searchInput);
        input.setText(" tea ");
        // The IME search action submits, and the padded input checks that the keyword is trimmed
        // before use.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("tea", shadowOf(activity).getResultIntent().getStringExtra("searchResult"));
        // With tea added, twelve keywords were saved, so a cap of ten leaves out k0 and k1.
        assertEquals(Arrays.asList("tea", "k10", "k9"), SearchHistory.getAll(activity).subList(0, 3));
        assertEquals(10, SearchHistory.getAll(activity).size());
    }
}
