/*
 * Completes the select-all flow that BlockCheckListener starts. After the server accepts the batch
 * check update, it asks the adapter to recalculate that listener's block. On failure it shows an
 * error toast.
 */
package app.adapter;

import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

/** Callback when batch update cart check-state API completes */
class BlockCheckCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    final BlockCheckListener checkListener;

    BlockCheckCallback(BlockCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        checkListener.adapter.refreshBlockResult(checkListener.block);
    }

    @Override
    public void onFail(Throwable t) {
        MessageUtil.showErrorToast(checkListener.adapter.context, t);
    }
}
