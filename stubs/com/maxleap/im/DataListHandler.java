// Plain stand-in for the MaxLeap IM SDK's DataListHandler (com.maxleap.im): receives the list an IM call answers.
package com.maxleap.im;

import java.util.List;

public abstract class DataListHandler<T> {
    public abstract void onSuccess(List<T> list);

    public abstract void onError(ParrotException e);
}
