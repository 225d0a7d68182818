/*
 * Builds the list once in onCreate from the media store and keeps the picked paths in selected,
 * with each row's check mark synced to that list. A tap in select() and the back key are the two
 * ways the screen ends with a result.
 */
package com.ixdelin.mobile.module.common.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the device's pictures; the picked paths go back under "select_result". In single mode
 * (select_count_mode 0) a tap returns at once, else taps toggle up to max_select_count pictures and
 * back returns them.
 */
public class MultiImageSelectorActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ListView listView;
    private int maxCount;
    private boolean single;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("max_select_count", 9);
        // A missing mode extra reads as 0, so an Intent without it opens in single mode.
        single = intent.getIntExtra("select_count_mode", 0) == 0;
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        // Preset paths count toward maxCount and are returned in multi mode even if no row shows
        // them.
        if (defaults != null) {
            selected.addAll(defaults);
        }
        // Newest pictures come first; a null cursor leaves the list empty, and try-with-resources
        // skips close on a null resource.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        listView = new ListView(this);
        listView.setChoiceMode(single ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, selected.contains(paths.get(i)));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> select(paths.get(position)));
        setContentView(listView);
    }

    private void select(String path) {
        if (single) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        // A tap on a picked path removes it; otherwise the path is added only while below the cap.
        // Example with maxCount 2 and a, b picked: tapping c adds nothing.
        if (!selected.remove(path) && selected.size() < maxCount) {
            selected.add(path);
        }
        // The ListView toggles its own check on a click, so this resets the row to match selected;
        // in the example, c shows unchecked again.
        listView.setItemChecked(paths.indexOf(path), selected.contains(path));
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", selected);
        // An empty pick still attaches the data but reports RESULT_CANCELED.
        setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (single) {
            // In single mode, back leaves with the default canceled result and no data.
            super.onBackPressed();
        } else {
            finishWithResult();
        }
    }
}
