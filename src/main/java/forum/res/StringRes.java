/*
 * Gathers the forum's string resource ids, each constant equal to the R.string field of the same
 * name; the upper-case names come first, then the lower-case ones, each group in ASCII order.
 */
package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StringRes; each equals the app's R field.
 */
public final class StringRes {
    public static final int MESSAGE_COMMENTED_POST = R.string.MESSAGE_COMMENTED_POST;
    public static final int MESSAGE_REPLIED_BY_FORMAT = R.string.MESSAGE_REPLIED_BY_FORMAT;
    public static final int MESSAGE_REPLIED_YOU = R.string.MESSAGE_REPLIED_YOU;
    public static final int REPLY_INFO_CONTENT_FORMAT = R.string.REPLY_INFO_CONTENT_FORMAT;
    public static final int REPLY_POST_TITLE_FORMAT = R.string.REPLY_POST_TITLE_FORMAT;
    /**
     * VOTED_POST and VOTE_OPTION_COUNT_FORMAT are separate strings; ASCII puts the D of VOTED
     * before the underscore of VOTE_.
     */
    public static final int VOTED_POST = R.string.VOTED_POST;
    public static final int VOTE_OPTION_COUNT_FORMAT = R.string.VOTE_OPTION_COUNT_FORMAT;
    public static final int ZAN_POST_PREFIX = R.string.ZAN_POST_PREFIX;
    public static final int ZAN_TYPE = R.string.ZAN_TYPE;
    public static final int app_scheme = R.string.app_scheme;
    /**
     * cancel is the app's R.string.cancel, not android.R.string.cancel.
     */
    public static final int cancel = R.string.cancel;
    public static final int forum_title = R.string.forum_title;
    public static final int forum_title_alt = R.string.forum_title_alt;
    /**
     * Three load_*_failed ids follow, one each for posts, replies and votes.
     */
    public static final int load_posts_failed = R.string.load_posts_failed;
    public static final int load_replies_failed = R.string.load_replies_failed;
    public static final int load_votes_failed = R.string.load_votes_failed;
    public static final int login_prompt_confirm = R.string.login_prompt_confirm;
    public static final int login_prompt_message = R.string.login_prompt_message;
    /**
     * The mforum_ strings, eleven ids, keep their prefix in the constant names.
     */
    public static final int mforum_cancel_follow = R.string.mforum_cancel_follow;
    public static final int mforum_draft_label = R.string.mforum_draft_label;
    public static final int mforum_error = R.string.mforum_error;
    public static final int mforum_error_attention = R.string.mforum_error_attention;
    /**
     * mforum_follow, mforum_follow_failed, mforum_follow_num and mforum_followed are four distinct
     * ids; picking the wrong one shows a different text.
     */
    public static final int mforum_follow = R.string.mforum_follow;
    public static final int mforum_follow_failed = R.string.mforum_follow_failed;
    public static final int mforum_follow_num = R.string.mforum_follow_num;
    public static final int mforum_followed = R.string.mforum_followed;
    public static final int mforum_no_more_board = R.string.mforum_no_more_board;
    public static final int mforum_no_title = R.string.mforum_no_title;
    public static final int mforum_post_num = R.string.mforum_post_num;
    public static final int no_more_data = R.string.no_more_data;
    public static final int open_user_info_failed = R.string.open_user_info_failed;
    /**
     * The three tab_title_ ids sort as first, second, third, which is also their ASCII order.
     */
    public static final int tab_title_first = R.string.tab_title_first;
    public static final int tab_title_second = R.string.tab_title_second;
    public static final int tab_title_third = R.string.tab_title_third;
    public static final int user_info_unavailable = R.string.user_info_unavailable;
}
