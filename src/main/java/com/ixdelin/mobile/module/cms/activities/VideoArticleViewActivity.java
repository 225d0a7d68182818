package com.ixdelin.mobile.module.cms.activities;

/**
 * A video article. The article model carries no video address, so it shows as an article: its
 * cover and summary.
 */
public class VideoArticleViewActivity extends ArticleViewActivity {
}
