package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * A forum member as the member search answers it.
 */
public class Member implements Serializable {
    private String id;
    private String nickName;
    private String icon;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }
}
