/*
 * Handles the answer to a like request sent by ZanClickListener: on success it marks the reply
 * liked, raises its count, flags the adapter changed and redraws the list; on failure it shows a
 * toast using the adapter's context.
 */
package app.cms.adapters;

import app.ids2.CmsStrings;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

class ZanCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    final ZanClickListener zanListener;

    ZanCallback(ZanClickListener zanClickListener) {
        this.zanListener = zanClickListener;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        // The reply is updated only after the server confirms, and the redraw restyles its row as
        // liked.
        zanListener.adapter.changed = true;
        zanListener.reply.setIsZan(true);
        zanListener.reply.addZan();
        zanListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(Throwable throwable) {
        MessageUtil.showToastRes(zanListener.adapter.context, CmsStrings.zanFailed);
    }
}
