// Plain stand-in for the MaxLeap IM SDK's ParrotException (com.maxleap.im): an IM call's error.
package com.maxleap.im;

public class ParrotException extends Exception {
    public ParrotException(String message) {
        super(message);
    }
}
