/*
 * Holds one banner as deserialized from the banner response; attentionBoard is its only field with
 * a setter, so it is the one value that can be changed on a held entry.
 */
package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * A forum banner: a picture that opens a post (post true) or a board (by id).
 */
public class Banner implements Serializable {
    private String id;
    private String url;
    private boolean post;
    /**
     * These are access flags with the same names and getters as on Board.
     */
    private boolean attentionIn;
    private boolean attentionBoard;
    private boolean notRegisterInBoard;
    private boolean notRegisterInPost;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPost() {
        return post;
    }

    public boolean isAttentionIn() {
        return attentionIn;
    }

    public boolean isAttentionBoard() {
        return attentionBoard;
    }

    public void setAttentionBoard(boolean attentionBoard) {
        this.attentionBoard = attentionBoard;
    }

    public boolean isNotRegisterInBoard() {
        return notRegisterInBoard;
    }

    public boolean isNotRegisterInPost() {
        return notRegisterInPost;
    }
}
