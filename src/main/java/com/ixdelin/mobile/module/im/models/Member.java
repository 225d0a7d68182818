/*
 * Holds a member's profile. Being Serializable lets UserInfoActivity take it from the "member"
 * extra and pass it on to ChatActivity, and Gson fills the same fields by name from "member_gson".
 */
package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;

/**
 * A member as the IM member search answers it; passed to UserInfoActivity as the extra "member".
 */
public class Member implements Serializable {
    private String id;
    private String nickName;
    /**
     * When non-empty, this is shown in place of nickName on the member card.
     */
    private String remarkName;
    /**
     * A picture URL that UserInfoActivity scales to 90 by 90 and shows as a circle.
     */
    private String icon;
    private String signature;
    /**
     * phone has a getter but no setter, so it gets its value only when the object is built from
     * data, for example by Gson.
     */
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhone() {
        return phone;
    }
}
