/*
 * Runs when the delete dialog's confirm button is pressed. It sends the delete request for the
 * clicked comment with a CommentDeleteCallback that removes the comment from the list on success.
 */
package app.feed;

import android.content.DialogInterface;

import feed.api.FeedApiClient;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedApiClient.getInstance().deleteComment(clickListener.comment.getObjectId(), new CommentDeleteCallback(this));
    }

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
