// Plain stand-in for the Weibo SDK's error (com.sina.weibo.sdk.common), which no registry serves.
package com.sina.weibo.sdk.common;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
