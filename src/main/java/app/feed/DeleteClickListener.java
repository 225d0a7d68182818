/*
 * Click handler for a comment's delete action. It asks for confirmation in a dialog, and on
 * confirm it hands itself to a DeleteConfirmListener, which sends the delete request. Cancel only
 * dismisses the dialog.
 */
package app.feed;

import app.resources.ids.ResString;
import app.resources.ids.StyleIds;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.feed.models.Comment;

class DeleteClickListener implements View.OnClickListener {
    /**
     * Package-visible so the confirm listener and the delete callback can read the adapter and
     * comment.
     */
    final CommentAdapter adapter;

    final Comment comment;

    final int position;

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.context, StyleIds.dialogTheme)
                .setMessage(ResString.deleteConfirm)
                .setPositiveButton(ResString.confirm, new DeleteConfirmListener(this))
                .setNegativeButton(ResString.cancel, null)
                .show();
    }

    DeleteClickListener(CommentAdapter adapter, Comment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }
}
