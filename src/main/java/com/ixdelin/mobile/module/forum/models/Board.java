/*
 * Holds one board as the board endpoints answer it; only followNum and attentionBoard have
 * setters, so those two can be brought up to date on a held Board while every other field stays as
 * fetched.
 */
package com.ixdelin.mobile.module.forum.models;

import java.util.List;
import java.io.Serializable;

/**
 * A forum board. attentionIn: it must be followed to be opened; notRegisterInBoard: guests may open it; notRegisterInPost: guests may post in it; adminPermissions: 1 edit, 2 delete others' posts.
 */
public class Board implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String brief;
    private String admin;
    /**
     * Permission codes as in the class comment, tested with contains(1) or contains(2).
     */
    private List<Integer> adminPermissions;
    private int postNum;
    private int followNum;
    private boolean attentionIn;
    private boolean attentionBoard;
    private boolean notRegisterInBoard;
    private boolean notRegisterInPost;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getBrief() {
        return brief;
    }

    public String getAdmin() {
        return admin;
    }

    public List<Integer> getAdminPermissions() {
        return adminPermissions;
    }

    public int getPostNum() {
        return postNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    /**
     * No bound is checked, so a caller lowering the count must keep it from going below zero
     * itself.
     */
    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public boolean isAttentionIn() {
        return attentionIn;
    }

    public boolean isAttentionBoard() {
        return attentionBoard;
    }

    /**
     * Changing this does not touch followNum; the two setters are independent.
     */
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
