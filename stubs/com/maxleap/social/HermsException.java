// Plain stand-in for the MaxLeap share SDK's HermsException (com.maxleap.social): a share's error.
package com.maxleap.social;

public class HermsException extends Exception {
    public HermsException(String message) {
        super(message);
    }
}
