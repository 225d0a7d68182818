/*
 * Handles a tap in the follow-board dialog: it asks the API to follow the board at segment 2,
 * ignoring which button index arrives, and hands the result to a BoardDetailCallback built around
 * this listener.
 */
package app.util;

import android.content.DialogInterface;

import com.ixdelin.mobile.module.common.api.CommonApiManager;

class BoardJoinDialogListener implements android.content.DialogInterface.OnClickListener {
    final BoardRouteCallback boardCallback;

    BoardJoinDialogListener(BoardRouteCallback boardCallback) {
        this.boardCallback = boardCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonApiManager.getInstance().followBoard((String) (boardCallback.segments.get(2)), new BoardDetailCallback(this));
    }
}
