/*
 * A Favor with an added comment count, read-only like its base.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class FavorProduct extends Favor {
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }
}
