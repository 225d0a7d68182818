// Plain stand-in for the MaxLeap SDK's MLException (com.maxleap.exception): an error with an optional code.
package com.maxleap.exception;

public class MLException extends Exception {
    /** The payment stand-in's answer: the bill stays unpaid. */
    public static final int UNPAID = 1;
    private int code;

    public MLException(String theMessage) {
        super(theMessage);
    }

    public MLException(int theCode, String theMessage) {
        super(theMessage);
        this.code = theCode;
    }

    public int getCode() {
        return code;
    }
}
