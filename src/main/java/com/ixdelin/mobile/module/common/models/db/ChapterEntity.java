package com.ixdelin.mobile.module.common.models.db;

import java.io.Serializable;

/**
 * The stored progress (percent) of one chapter of a product.
 */
public class ChapterEntity implements Serializable {
    private String productId;
    private String chapterId;
    private int progress;

    public int getProgress() {
        return progress;
    }
}
