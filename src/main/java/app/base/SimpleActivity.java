/*
 * Activity that adds no behaviour of its own to BaseActivity.
 */
package app.base;

import android.os.Bundle;

import app.search.BaseActivity;

public class SimpleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
