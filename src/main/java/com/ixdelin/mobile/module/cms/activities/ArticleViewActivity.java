/*
 * Builds the article screen in code and gives the fields inherited from CmsDetailActivity the
 * views they need, then calls loadCms. When the inherited flow calls bindCmsState, the hidden body
 * appears, the title is set and bindContent appends the content, a step subclasses replace. All
 * five buttons in the bottom bar send their clicks to this activity, whose click handler is
 * inherited.
 */
package com.ixdelin.mobile.module.cms.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.cms3.CmsDetailActivity;
import app.ids2.ViewRes;
import app.util.ImageLoaderHelper;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.cms.models.Cms;

/**
 * An article ({@code id}): its title, cover and summary above the bar of comment, replies, zan,
 * favourite and share that {@link CmsDetailActivity} drives. What may be read, paid articles
 * included, is decided there (the article's points check) before anything is shown.
 */
public class ArticleViewActivity extends CmsDetailActivity {
    /**
     * Holds the title, the countdown and whatever bindContent appends; it stays gone until the
     * article may be read.
     */
    protected LinearLayout body;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id extra may arrive as any type, so String.valueOf turns a number 42 into "42"; with
        // no extras the id stays null.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
        cmsId = id == null ? null : String.valueOf(id);
        // These icons are what zanIcon and enshrineIcon start with further down, so they must be
        // set before those views are built.
        defaultZanIcon = R.drawable.like_normal;
        defaultEnshrineIcon = R.drawable.favorite_normal;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(this);
        body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setVisibility(View.GONE);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        body.addView(titleView);
        browseCountdownView = new TextView(this);
        browseCountdownView.setVisibility(View.GONE);
        body.addView(browseCountdownView);
        scroll.addView(body);
        // A height of 0 with weight 1 gives the scroll area all the height the progress bar and
        // the bottom bar leave.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        bottomLayout = new RelativeLayout(this);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        commentBar = label(R.string.article_comment);
        // ViewRes ids mark each clickable view, because all of them share one click listener.
        commentBar.setId(ViewRes.commentButton);
        bar.addView(commentBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        replyLayout = new RelativeLayout(this);
        replyLayout.setId(ViewRes.replyEntry);
        TextView replies = label(R.string.article_replies);
        // The reply count is placed with a RIGHT_OF rule, which anchors by id, so this label needs
        // a generated id before rightOf reads it.
        replies.setId(View.generateViewId());
        replyLayout.addView(replies);
        replyCountView = new TextView(this);
        replyLayout.addView(replyCountView, rightOf(replies));
        bar.addView(replyLayout);
        LinearLayout zan = new LinearLayout(this);
        zan.setId(ViewRes.zanButton);
        zanIcon = new ImageView(this);
        zanIcon.setImageResource(defaultZanIcon);
        zan.addView(zanIcon);
        zanCountView = new TextView(this);
        zan.addView(zanCountView);
        bar.addView(zan);
        LinearLayout enshrine = new LinearLayout(this);
        enshrine.setId(ViewRes.enshrineButton);
        enshrineIcon = new ImageView(this);
        enshrineIcon.setImageResource(defaultEnshrineIcon);
        enshrine.addView(enshrineIcon);
        bar.addView(enshrine);
        View share = label(R.string.article_share);
        share.setId(ViewRes.shareButton);
        bar.addView(share);
        for (View v : new View[]{commentBar, replyLayout, zan, enshrine, share}) {
            v.setOnClickListener(this);
        }
        bottomLayout.addView(bar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bottomLayout);
        setContentView(root);
        // Called last, after every inherited view field is set, because binding the loaded article
        // writes into those views.
        loadCms();
    }

    private TextView label(int text) {
        TextView view = new TextView(this);
        view.setText(text);
        // Turns 8 dp into pixels: at density 2.0 each side gets 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static RelativeLayout.LayoutParams rightOf(View anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, anchor.getId());
        return params;
    }

    /** The article may be read: its state and its content show. */
    @Override
    protected void bindCmsState(Cms cms) {
        // The parent binds the article's state first; only after that is the body made visible and
        // filled.
        super.bindCmsState(cms);
        body.setVisibility(View.VISIBLE);
        showTitleWithExpiry(titleView, cms);
        // PicArticleViewActivity replaces this step with its picture pager.
        bindContent(cms);
    }

    /** The cover and the summary. */
    protected void bindContent(Cms cms) {
        addImage(cms.getImg());
        TextView describe = new TextView(this);
        describe.setText(cms.getDescribe());
        body.addView(describe);
    }

    protected void addImage(String url) {
        // A null or empty address adds no view, so no blank image is left in the body.
        if (url == null || url.isEmpty()) {
            return;
        }
        ImageView image = new ImageView(this);
        // Keeps the image's aspect ratio as it scales to the body's width.
        image.setAdjustViewBounds(true);
        body.addView(image);
        ImageLoaderHelper.builder(this).url(url).into(image);
    }
}
