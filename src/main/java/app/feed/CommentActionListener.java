package app.feed;

/**
 * Told when a comment row asks to be answered: the comment, and the reply answered (null for the
 * comment itself).
 */
public interface CommentActionListener {
    void onReply(String commentId, String replyId);
}
