package com.ixdelin.mobile.module.business.activities.knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.ids.IdRes;
import app.knowledge.ui.ProductDetailFragment;

/**
 * A paid course (extra {@code id}): hosts {@link ProductDetailFragment}, above it the loading cover
 * ({@code fl_container}) the fragment hides once its chapters arrive. The fragment reports whether
 * the server says the course is bought.
 */
public class KnowledgeProductDetailActivity extends AppCompatActivity {
    private boolean haveBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        root.addView(content);
        FrameLayout cover = new FrameLayout(this);
        cover.setId(IdRes.fl_container);
        cover.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        cover.setVisibility(View.VISIBLE);
        root.addView(cover);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(content.getId(), ProductDetailFragment.newInstance(getIntent().getStringExtra("id"))).commit();
        }
    }

    public void setHaveBuy(boolean haveBuy) {
        this.haveBuy = haveBuy;
    }
}
