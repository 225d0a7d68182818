/*
 * Gathers the view ids the forum code looks up, each constant holding the R.id field of exactly
 * the same name, so a lookup through IdRes finds the same view as one through R.id. The upper-case
 * names come first and the lower-case ones after, each group in ASCII order.
 */
package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IdRes; each equals the app's R field.
 */
public final class IdRes {
    /**
     * BOARD_TITLE is the only upper-case id outside the MESSAGE_, REPLY_ and VOTE_ groups.
     */
    public static final int BOARD_TITLE = R.id.BOARD_TITLE;
    /**
     * The MESSAGE_ group: seven ids sharing one prefix.
     */
    public static final int MESSAGE_ACTION = R.id.MESSAGE_ACTION;
    public static final int MESSAGE_AVATAR = R.id.MESSAGE_AVATAR;
    public static final int MESSAGE_BOARD_TITLE = R.id.MESSAGE_BOARD_TITLE;
    public static final int MESSAGE_CONTENT = R.id.MESSAGE_CONTENT;
    public static final int MESSAGE_DETAIL = R.id.MESSAGE_DETAIL;
    public static final int MESSAGE_NICKNAME = R.id.MESSAGE_NICKNAME;
    public static final int MESSAGE_TIME = R.id.MESSAGE_TIME;
    /**
     * The REPLY_ group: seven ids sharing one prefix.
     */
    public static final int REPLY_AVATAR = R.id.REPLY_AVATAR;
    public static final int REPLY_INFO_CONTENT = R.id.REPLY_INFO_CONTENT;
    public static final int REPLY_INFO_TIME = R.id.REPLY_INFO_TIME;
    public static final int REPLY_LIST = R.id.REPLY_LIST;
    public static final int REPLY_NICKNAME = R.id.REPLY_NICKNAME;
    public static final int REPLY_POST_TITLE = R.id.REPLY_POST_TITLE;
    public static final int REPLY_TIME = R.id.REPLY_TIME;
    /**
     * The VOTE_ group: six ids sharing one prefix.
     */
    public static final int VOTE_AVATAR = R.id.VOTE_AVATAR;
    public static final int VOTE_COUNT = R.id.VOTE_COUNT;
    public static final int VOTE_NICKNAME = R.id.VOTE_NICKNAME;
    public static final int VOTE_OPTION_COUNT = R.id.VOTE_OPTION_COUNT;
    public static final int VOTE_POST_TITLE = R.id.VOTE_POST_TITLE;
    public static final int VOTE_TIME = R.id.VOTE_TIME;
    /**
     * The lower-case ids start here; each still reads the R.id field with the same spelling,
     * underscores included.
     */
    public static final int app_bar_layout = R.id.app_bar_layout;
    public static final int banner_indicator = R.id.banner_indicator;
    public static final int banner_layout = R.id.banner_layout;
    public static final int banner_pager = R.id.banner_pager;
    public static final int board_indicator = R.id.board_indicator;
    public static final int board_pager = R.id.board_pager;
    public static final int brief = R.id.brief;
    /**
     * content is the app's own R.id.content, a different id from android.R.id.content.
     */
    public static final int content = R.id.content;
    public static final int cover = R.id.cover;
    public static final int empty_view = R.id.empty_view;
    public static final int essence_label = R.id.essence_label;
    public static final int follow = R.id.follow;
    public static final int follow_button = R.id.follow_button;
    public static final int follow_num = R.id.follow_num;
    /**
     * followed_page sorts after follow_num because the underscore comes before e in ASCII.
     */
    public static final int followed_page = R.id.followed_page;
    public static final int footer_hint = R.id.footer_hint;
    public static final int footer_progress = R.id.footer_progress;
    public static final int foursquare = R.id.foursquare;
    public static final int grid_image = R.id.grid_image;
    public static final int grid_remove = R.id.grid_remove;
    public static final int header_view = R.id.header_view;
    public static final int indicator = R.id.indicator;
    public static final int list_view = R.id.list_view;
    public static final int login_entry = R.id.login_entry;
    public static final int more_label = R.id.more_label;
    public static final int post_board = R.id.post_board;
    public static final int post_content = R.id.post_content;
    public static final int post_num = R.id.post_num;
    public static final int post_pager = R.id.post_pager;
    public static final int post_time = R.id.post_time;
    public static final int post_title = R.id.post_title;
    public static final int progress_bar = R.id.progress_bar;
    public static final int recommend_cover = R.id.recommend_cover;
    public static final int recommend_label = R.id.recommend_label;
    public static final int recommend_title = R.id.recommend_title;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int remember = R.id.remember;
    public static final int reply_count = R.id.reply_count;
    public static final int search_button = R.id.search_button;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int tab_layout = R.id.tab_layout;
    /**
     * title is the app's R.id.title, not android.R.id.title, and is a different id from
     * toolbar_title.
     */
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int top_label = R.id.top_label;
    /**
     * zan_list_view ends the list; a new id goes in its ASCII place within its group.
     */
    public static final int zan_list_view = R.id.zan_list_view;
}
