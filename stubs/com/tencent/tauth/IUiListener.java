// Plain stand-in for the Tencent (QQ) open SDK's sign-in listener (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
