/*
 * Carries a post in both directions: deserialized from the post endpoints, and built by the caller
 * for postPost, where the setters for boardId, title, content and imgs fill in a new post. The
 * vote fields describe the options of a type 2 post. zanCount and top are the only server counts
 * and marks with setters, so they are what can be updated on a held Post.
 */
package com.ixdelin.mobile.module.forum.models;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

/**
 * A forum post. type 1 plain, 2 vote, 3 reward; top, essence and recommended are the board admin's marks.
 */
public class Post implements Serializable {
    private String id;
    /**
     * Has a setter but no getter: filled for an outgoing post and never read back through this
     * class.
     */
    private String boardId;
    private String title;
    private String content;
    private int type;
    private String boardtitle;
    private User user;
    private User adminUser;
    private ArrayList<String> imgs;
    private List<Option> options;
    private boolean vote;
    private int voteType;
    private int voteVisible;
    /**
     * A long, unlike createdAt below, which stays a String as the server sent it.
     */
    private long voteExpirationTime;
    private int selectNumber;
    private int voteUserCount;
    private int zanCount;
    private int replyCount;
    private String createdAt;
    private boolean top;
    private boolean essence;
    private boolean recommended;
    private boolean bright;
    private boolean notRegisterInPost;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getBoardtitle() {
        return boardtitle;
    }

    public User getUser() {
        return user;
    }

    public User getAdminUser() {
        return adminUser;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public List<Option> getOptions() {
        return options;
    }

    public boolean isVote() {
        return vote;
    }

    public int getVoteType() {
        return voteType;
    }

    public int getVoteVisible() {
        return voteVisible;
    }

    public long getVoteExpirationTime() {
        return voteExpirationTime;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public int getVoteUserCount() {
        return voteUserCount;
    }

    /**
     * No bound is checked, so the caller keeps the count at zero or more.
     */
    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isEssence() {
        return essence;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isBright() {
        return bright;
    }

    public boolean isNotRegisterInPost() {
        return notRegisterInPost;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the given list itself, so later changes to that list show in this post.
     */
    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
