/*
 * An error payload made of an int code, a message string and a request id.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class ErrorBody implements Serializable {
    private int errorCode;
    private String errorMessage;
    private String requestId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * requestId can be set, but this class has no getter for it.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
