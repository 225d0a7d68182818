package com.ixdelin.mobile.module.cms.activities;

import android.widget.TextView;

import com.ixdelin.mobile.module.cms.models.Cms;

/**
 * A picture article: its summary above all of its pictures.
 */
public class PicArticleViewActivity extends ArticleViewActivity {

    @Override
    protected void bindContent(Cms cms) {
        TextView describe = new TextView(this);
        describe.setText(cms.getDescribe());
        body.addView(describe);
        if (cms.getImages() != null) {
            for (String url : cms.getImages()) {
                addImage(url);
            }
        }
    }
}
