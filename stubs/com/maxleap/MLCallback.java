// Plain stand-in for the MaxLeap SDK's MLCallback (com.maxleap): the result of an SDK call, or its error.
package com.maxleap;

import com.maxleap.exception.MLException;

public abstract class MLCallback<T> {
    public abstract void internalDone(T result, MLException e);
}
