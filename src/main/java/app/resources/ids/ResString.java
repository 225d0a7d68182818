/*
 * Collects R.string ids for feed actions, follow and like states, delete prompts, comment and
 * reply counts, distances, shop stats and feed tabs. Each field is an id; callers read the text
 * through getString, passing arguments for the Format entries, and the count and types of those
 * arguments must match the placeholders in the resource. No state is kept. Many labels exist in
 * several near-duplicate forms that point at separate resources.
 */
package app.resources.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ResString; each equals the app's R field.
 */
public final class ResString {
    /**
     * FEED_COMMENT, FEED_FAVORITE and FEED_LIKE keep the upper-case names of their string
     * resources as they stand.
     */
    public static final int FEED_COMMENT = R.string.FEED_COMMENT;
    public static final int FEED_FAVORITE = R.string.FEED_FAVORITE;
    public static final int FEED_LIKE = R.string.FEED_LIKE;
    /**
     * appScheme and app_scheme are two separate string resources; changing one does not change the
     * other.
     */
    public static final int appScheme = R.string.appScheme;
    public static final int app_scheme = R.string.app_scheme;
    public static final int cancel = R.string.cancel;
    public static final int collapse = R.string.collapse;
    public static final int collapseLabel = R.string.collapseLabel;
    public static final int collapseReplies = R.string.collapseReplies;
    public static final int commentCountFormat = R.string.commentCountFormat;
    public static final int commentEmpty = R.string.commentEmpty;
    public static final int confirm = R.string.confirm;
    public static final int delete = R.string.delete;
    public static final int deleteCommentMessage = R.string.deleteCommentMessage;
    public static final int deleteConfirm = R.string.deleteConfirm;
    public static final int deleteConfirmMessage = R.string.deleteConfirmMessage;
    public static final int deleteLabel = R.string.deleteLabel;
    public static final int deletePostPrompt = R.string.deletePostPrompt;
    public static final int deleteSuccess = R.string.deleteSuccess;
    /**
     * distanceKmFormat and distanceMeterFormat are separate formats; the choice of unit is made by
     * callers, not here.
     */
    public static final int distanceKmFormat = R.string.distanceKmFormat;
    public static final int distanceMeterFormat = R.string.distanceMeterFormat;
    public static final int expand = R.string.expand;
    public static final int fansCountFormat = R.string.fansCountFormat;
    public static final int favoriteEmpty = R.string.favoriteEmpty;
    /**
     * follow, followLabel and followText, and followed, followedLabel and followedText, are six
     * separate strings, so a change of wording has to be made in each resource that callers read.
     */
    public static final int follow = R.string.follow;
    public static final int followFailed = R.string.followFailed;
    public static final int followLabel = R.string.followLabel;
    public static final int followText = R.string.followText;
    public static final int followed = R.string.followed;
    public static final int followedLabel = R.string.followedLabel;
    public static final int followedText = R.string.followedText;
    public static final int like = R.string.like;
    public static final int likeCountZero = R.string.likeCountZero;
    public static final int likeEmpty = R.string.likeEmpty;
    public static final int likeLabel = R.string.likeLabel;
    public static final int more_text = R.string.more_text;
    public static final int no_more_text = R.string.no_more_text;
    public static final int operationFailed = R.string.operationFailed;
    /**
     * postCountsFormat and postsCountFormat differ by one letter and name two distinct resources.
     */
    public static final int postCountsFormat = R.string.postCountsFormat;
    public static final int postsCountFormat = R.string.postsCountFormat;
    public static final int priceFormat = R.string.priceFormat;
    public static final int reply = R.string.reply;
    public static final int replyCountFormat = R.string.replyCountFormat;
    public static final int replyLabel = R.string.replyLabel;
    public static final int shopDistanceFormat = R.string.shopDistanceFormat;
    public static final int shopSalesFormat = R.string.shopSalesFormat;
    public static final int shopScoreFormat = R.string.shopScoreFormat;
    public static final int showAllRepliesFormat = R.string.showAllRepliesFormat;
    public static final int str_like_failed = R.string.str_like_failed;
    public static final int t_hot = R.string.t_hot;
    public static final int feed_tab_care = R.string.feed_tab_care;
    public static final int feed_tab_nearby = R.string.feed_tab_nearby;
    public static final int t_latest = R.string.t_latest;
    public static final int t_nofeed = R.string.t_nofeed;
    public static final int unlikedLabel = R.string.unlikedLabel;
}
