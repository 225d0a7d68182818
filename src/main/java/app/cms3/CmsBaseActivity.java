/*
 * Subclass of BaseActivity whose onCreate only forwards to the superclass; the article detail
 * screen extends it.
 */
package app.cms3;

import android.os.Bundle;

import app.search.BaseActivity;

public class CmsBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
