/*
 * A request body fixed at construction: the constructor sets the favor id, an int favor type and
 * the content, and the class has no getters or setters.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class FavorPost implements Serializable {
    private int favorId;
    private int favorType;
    private String favorContent;

    public FavorPost(int favorId, int favorType, String favorContent) {
        this.favorId = favorId;
        this.favorType = favorType;
        this.favorContent = favorContent;
    }
}
