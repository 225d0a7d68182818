/*
 * Activity that adds nothing to BaseActivity's onCreate.
 */
package app.host;

import android.os.Bundle;

import app.search.BaseActivity;

public class HostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
