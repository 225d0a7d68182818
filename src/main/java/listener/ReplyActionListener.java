package listener;

/**
 * Actions on a forum post's replies, told by row position: answer a reply, delete one, or delete
 * a storey (the answer at storeyPosition under the reply at replyPosition).
 */
public interface ReplyActionListener {
    void onReplyClick(int position);

    void onDeleteReply(int position);

    void onDeleteStorey(int storeyPosition, int replyPosition);
}
