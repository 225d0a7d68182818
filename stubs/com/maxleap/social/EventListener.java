// Plain stand-in for the MaxLeap share SDK's EventListener (com.maxleap.social): how a share ended.
package com.maxleap.social;

public interface EventListener {
    void onSuccess();

    void onError(HermsException e);

    void onCancel();
}
