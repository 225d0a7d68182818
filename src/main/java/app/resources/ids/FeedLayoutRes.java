/*
 * Maps R.layout ids for feed screens, such as tabs, lists, grids, follow lists, post details and
 * video posting, plus rows for comments, replies, media, subjects and a publish dialog. Each field
 * is a plain layout id with no logic.
 */
package app.resources.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through FeedLayoutRes; each equals the app's R field.
 */
public final class FeedLayoutRes {
    public static final int commentCountHeader = R.layout.comment_count_header;
    /**
     * commentItem resolves to feed_comment_item, a different layout from LayoutIds2.commentItem
     * (comment_item), so importing the wrong class inflates the other layout.
     */
    public static final int commentItem = R.layout.feed_comment_item;
    public static final int dialog_publish = R.layout.dialog_publish;
    public static final int followItem = R.layout.follow_item;
    public static final int fragmentPostVideo = R.layout.fragment_post_video;
    public static final int fragment_feed_care = R.layout.fragment_feed_care;
    public static final int fragment_feed_grid = R.layout.fragment_feed_grid;
    public static final int fragment_feed_list = R.layout.fragment_feed_list;
    public static final int fragment_feed_tabs = R.layout.fragment_feed_tabs;
    public static final int fragment_follow_list = R.layout.fragment_follow_list;
    public static final int fragment_post_detail = R.layout.fragment_post_detail;
    public static final int fragment_post_list = R.layout.fragment_post_list;
    public static final int item_feed_layout = R.layout.item_feed_layout;
    public static final int mediaItem = R.layout.media_item;
    public static final int moreComments = R.layout.more_comments;
    public static final int postHeader = R.layout.post_header;
    public static final int postItem = R.layout.post_item;
    public static final int replyFooter = R.layout.reply_footer;
    public static final int replyItem = R.layout.reply_item;
    public static final int subjectItem = R.layout.subject_item;
    public static final int videoControls = R.layout.video_controls;
}
