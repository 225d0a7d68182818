package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import androidx.collection.LruCache;

import app.adapter3.CommentImageAdapter;
import app.ids.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Reviewing an order's products: a chosen picture whose thumbnail has left the shared cache can still be taken off. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPicturesTest {

    @Test
    public void aPictureWhoseThumbnailWasEvictedIsTakenOff() {
        // a cache of one thumbnail: showing the second picture evicts the first one's
        CommentImageAdapter adapter = new CommentImageAdapter(RuntimeEnvironment.getApplication(), new LruCache<String, Bitmap>(1), 0);
        adapter.getPaths().addAll(Arrays.asList("file:///sdcard/tea.jpg", "file:///sdcard/cup.jpg"));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        View first = adapter.getView(0, null, grid);
        adapter.getView(1, null, grid);
        first.findViewById(IdRes.gvitem_comment_delete_btn).performClick();
        assertEquals(Arrays.asList("file:///sdcard/cup.jpg"), adapter.getPaths());
    }
}
