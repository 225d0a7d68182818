/*
 * Holds one review: its text, author name, score, anonymity, pictures and a business reply, plus
 * the bill number, member, reserve, product and mall ids it refers to. Those ids have setters but
 * no getters here, so this class only writes them. The reply, the attribute info and the creation
 * time have getters only. addPics is the one method with logic, and it grows the picture list in
 * place.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
    private String content;
    private String userName;
    private String businessReply;
    private String proCustomAttrInfo;
    private long createdAt;
    private int score;
    private boolean anonymous;
    private List<String> pics;
    private String billNum;
    private int memId;
    private int reserveId;
    private int productId;
    private String mallId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBusinessReply() {
        return businessReply;
    }

    public String getProCustomAttrInfo() {
        return proCustomAttrInfo;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public void setMemId(int memId) {
        this.memId = memId;
    }

    public void setReserveId(int reserveId) {
        this.reserveId = reserveId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Creates the list on first use and then appends every path in order, keeping duplicates. For
     * example, null pics plus [a, b] gives [a, b], and a second call with [a] gives [a, b, a]. A
     * null argument makes addAll throw a NullPointerException.
     */
    public void addPics(ArrayList<String> paths) {
        if (pics == null) {
            pics = new ArrayList<>();
        }
        pics.addAll(paths);
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }
}
