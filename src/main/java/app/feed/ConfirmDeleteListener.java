/*
 * On the dialog's confirm button, sends the delete request for the owner's comment by its object
 * id, with a DeleteCallback that reaches back through this owner.
 */
package app.feed;

import android.content.DialogInterface;

import feed.api.FeedApiClient;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CommentDeleteListener owner;

    ConfirmDeleteListener(CommentDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedApiClient.getInstance().deleteComment(owner.comment.getObjectId(), new DeleteCallback(this));
    }
}
