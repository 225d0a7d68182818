/*
 * Asks the user to confirm deleting a comment. A click shows a themed dialog whose positive button
 * hands off to ConfirmDeleteListener, which reads this listener's adapter and comment.
 */
package app.feed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.feed.models.Comment;

import app.resources.ids.ResString;
import app.resources.ids.StyleIds;

class CommentDeleteListener implements View.OnClickListener {
    final PostDetailAdapter adapter;
    final Comment comment;
    final int position;

    CommentDeleteListener(PostDetailAdapter adapter, Comment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Cancel passes a null listener, so it only closes the dialog and no request is sent.
        new AlertDialog.Builder(adapter.context, StyleIds.dialogTheme)
                .setMessage(ResString.deleteCommentMessage)
                .setPositiveButton(ResString.confirm, new ConfirmDeleteListener(this))
                .setNegativeButton(ResString.cancel, null)
                .show();
    }
}
