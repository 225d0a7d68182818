package com.ixdelin.mobile.module.cms.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.cms3.CmsBaseActivity;

/**
 * The articles of one CMS type ({@code id}, titled by {@code title}) in the article list
 * ({@code app.cms2.CmsFragment}); a secondary type ({@code is_secondary}) shows its articles only,
 * a primary one its sub-types too. The list is named by class, so the screen fills as soon as it
 * is in the build.
 */
public class CmsTypeActivity extends CmsBaseActivity {

    private static final String STATE_CONTAINER_ID = "cms_type_container_id";

    private int containerId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        setToolbarTitleFromIntent(toolbar, "");
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar);
        FrameLayout content = new FrameLayout(this);
        containerId = savedInstanceState == null ? View.generateViewId()
                : savedInstanceState.getInt(STATE_CONTAINER_ID, View.generateViewId());
        content.setId(containerId);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        try {
            Class.forName("app.cms2.CmsFragment");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = new Bundle();
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
        args.putString("typeId", id == null ? null : String.valueOf(id));
        args.putBoolean("onlyCms", getIntent().getBooleanExtra("is_secondary", false));
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), "app.cms2.CmsFragment");
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }
}
