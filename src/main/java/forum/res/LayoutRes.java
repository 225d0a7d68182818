/*
 * Holds the forum's layout resource ids; most constants carry the exact name of their R.layout
 * field, but the ITEM_ ones are renamed.
 */
package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutRes; each equals the app's R field.
 */
public final class LayoutRes {
    /**
     * ITEM_MESSAGE reads R.layout.item_message_layout_res, while ITEM_REPLY, ITEM_REPLY_INFO and
     * ITEM_VOTE are just their resource names in upper case.
     */
    public static final int ITEM_MESSAGE = R.layout.item_message_layout_res;
    public static final int ITEM_REPLY = R.layout.item_reply;
    public static final int ITEM_REPLY_INFO = R.layout.item_reply_info;
    public static final int ITEM_VOTE = R.layout.item_vote;
    public static final int fragment_list = R.layout.fragment_list;
    public static final int fragment_search = R.layout.fragment_search;
    public static final int fragment_zan_list = R.layout.fragment_zan_list;
    public static final int item_image_grid = R.layout.item_image_grid;
    public static final int item_post = R.layout.item_post;
    public static final int item_text = R.layout.item_text;
    /**
     * The six mforum_ layouts keep their prefix in the constant name.
     */
    public static final int mforum_item_banner = R.layout.mforum_item_banner;
    public static final int mforum_item_board_holder = R.layout.mforum_item_board_holder;
    public static final int mforum_item_followed_page_holder = R.layout.mforum_item_followed_page_holder;
    public static final int mforum_item_more_board_holder = R.layout.mforum_item_more_board_holder;
    public static final int mforum_item_post = R.layout.mforum_item_post;
    public static final int mforum_item_recommend_board_holder = R.layout.mforum_item_recommend_board_holder;
    /**
     * view_load_more_footer is the only view_ layout listed.
     */
    public static final int view_load_more_footer = R.layout.view_load_more_footer;
}
