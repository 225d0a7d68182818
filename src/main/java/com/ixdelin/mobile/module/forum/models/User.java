/*
 * Holds a member's display data as nested in posts, replies and notices, with getters only; it is
 * a separate type from Member, which spells nickName differently and keeps just id, nickName and
 * icon.
 */
package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * A forum member as the post and reply lists show them.
 */
public class User implements Serializable {
    private String id;
    private String nickname;
    private String icon;
    private String trueNickName;
    private String remarkname;
    private String signature;
    private String background;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getTrueNickName() {
        return trueNickName;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public String getSignature() {
        return signature;
    }

    public String getBackground() {
        return background;
    }
}
