/*
 * Toggles a reply's like state when its like control is clicked. A liked reply sends an unlike
 * request; an unliked one sends a like request only when the adapter has a userId, otherwise it
 * opens login. The adapter and Reply are shared with the callbacks, which change them after the
 * server answers.
 */
package app.cms.adapters;

import app.cms.CmsManager;
import app.util.LoginNavigator;

import android.view.View;

import com.ixdelin.mobile.module.cms.models.Reply;

class ZanClickListener implements View.OnClickListener {
    final ReplyAdapter adapter;
    final Reply reply;

    ZanClickListener(ReplyAdapter replyAdapter, Reply reply) {
        this.adapter = replyAdapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        if (reply.isZan()) {
            CmsManager.getInstance().unzanReply(reply.getId(), new UnzanCallback(this));
        } else {
            // Only liking needs a logged-in user; the unlike branch above sends its request
            // without this check.
            if (adapter.userId == null) {
                LoginNavigator.loginWithVisitorCheck(adapter.context);
            } else {
                CmsManager.getInstance().zanReply(reply.getId(), new ZanCallback(this));
            }
        }
    }
}
