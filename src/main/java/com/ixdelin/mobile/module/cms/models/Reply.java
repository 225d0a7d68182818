/*
 * A serializable reply carrying id, userId, nickname, ico, content and createdAt, read-only. Its
 * zanCount counter and zan flag can be changed in place.
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;

public class Reply implements Serializable {
    private String id;
    private String userId;
    private String nickname;
    private String ico;
    private String content;
    private long createdAt;
    private int zanCount;
    private boolean zan;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIco() {
        return ico;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getZanCount() {
        return zanCount;
    }

    public boolean isZan() {
        return zan;
    }

    public void setIsZan(boolean zan) {
        this.zan = zan;
    }

    /**
     * addZan and minusZan touch only zanCount, and setIsZan is the only way to change zan. Callers
     * must update both to keep the counter and the flag in step.
     */
    public void addZan() {
        zanCount++;
    }

    /**
     * There is no lower bound, so calling minusZan when zanCount is 0 leaves it at -1.
     */
    public void minusZan() {
        zanCount--;
    }
}
