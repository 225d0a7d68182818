package com.ixdelin.mobile.module.im.models;

/**
 * The body of updateRemark: the friend relation's id and the new remark.
 */
public class PostRemark {
    private int id;
    private String remark;

    public PostRemark(int id, String remark) {
        this.id = id;
        this.remark = remark;
    }
}
