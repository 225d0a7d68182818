/*
 * Handles the answer to an unlike request sent by ZanClickListener: on success it clears the
 * reply's liked state, lowers its count, marks the adapter changed and redraws the list; on
 * failure it shows a toast using the adapter's context.
 */
package app.cms.adapters;

import app.ids2.CmsStrings;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

class UnzanCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    final ZanClickListener zanListener;

    UnzanCallback(ZanClickListener zanClickListener) {
        this.zanListener = zanClickListener;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        // State changes only here, after the server confirms, so the row keeps its liked look
        // until then.
        zanListener.adapter.changed = true;
        zanListener.reply.setIsZan(false);
        zanListener.reply.minusZan();
        zanListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(Throwable throwable) {
        MessageUtil.showToastRes(zanListener.adapter.context, CmsStrings.unzanFailed);
    }
}
