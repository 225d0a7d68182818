/*
 * Seeds the search history and opens the delivery search screen with a preset keyword. A search
 * must return that keyword as the result and trim the history to ten, newest first.
 */
package com.ixdelin.mobile.module.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixdelin.mobile.module.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The delivery keyword search hands the typed keyword back and keeps the ten newest keywords. */
@RunWith(RobolectricTestRunner.class)
public class UserDeliverySearchActivityTest {

    @Test
    public void aSearchReturnsItsKeywordAndKeepsTheTenNewest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Adds k0 to k10, eleven keywords, with a short pause after each so they are apart in
        // time.
        for (int i = 0; i < 11; i++) {
            UserDeliverySearchActivity.addSearchHistory(context, "k" + i);
            Thread.sleep(2);
        }
        Intent intent = new Intent(context, UserDeliverySearchActivity.class).putExtra("intent_key_search_txt", "North gate");
        UserDeliverySearchActivity screen = Robolectric.buildActivity(UserDeliverySearchActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.search_edit_text);
        // Fires the search action on the box, as pressing search on the keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("North gate", shadowOf(screen).getResultIntent().getStringExtra("intent_key_result_txt"));
        // Twelve keywords in all: North gate is newest, and k1 and k0, the two oldest, fall off.
        assertEquals(Arrays.asList("North gate", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2"),
                UserDeliverySearchActivity.getSearchHistory(context));
    }
}
