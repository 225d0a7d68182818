package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * A vote option of a post: text, picture, vote count and whether this member chose it.
 */
public class Option implements Serializable {
    private String content;
    private String img;
    private String voteCount;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getVoteCount() {
        return voteCount;
    }
}
