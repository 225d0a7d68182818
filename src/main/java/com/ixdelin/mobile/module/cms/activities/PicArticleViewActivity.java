/*
 * Replaces the parent's cover-and-summary content with the summary followed by a swipeable pager
 * of the article's pictures.
 */
package com.ixdelin.mobile.module.cms.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.cms.adapters.ImagePagerAdapter;

import com.ixdelin.mobile.module.cms.models.Cms;

import java.util.ArrayList;

/**
 * A picture article: its summary above its pictures, one zoomable page each (a long press saves
 * the shown picture).
 */
public class PicArticleViewActivity extends ArticleViewActivity {
    protected ViewPager picPager;

    @Override
    protected void bindContent(Cms cms) {
        TextView describe = new TextView(this);
        describe.setText(cms.getDescribe());
        body.addView(describe);
        ArrayList<Cms.PicItem> pics = new ArrayList<>();
        // A null picture list leaves the pager with no pages.
        if (cms.getImages() != null) {
            for (String url : cms.getImages()) {
                pics.add(new Cms.PicItem(url));
            }
        }
        picPager = new ViewPager(this);
        picPager.setAdapter(new ImagePagerAdapter(this, pics));
        // The pager is as tall as the screen is wide, so it is square: a screen 1080 px wide gives
        // a pager 1080 px tall.
        body.addView(picPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels));
    }
}
