// Plain stand-in for the MaxLeap share SDK's Platform (com.maxleap.social.thirdparty.platform): a share target.
package com.maxleap.social.thirdparty.platform;

public class Platform {
    public enum Type {
        WECHAT, QQ, WEIBO
    }

    private final Type type;

    public Platform(Type type) {
        this.type = type;
    }
}
