/*
 * Keeps chapter progress in memory only, in one eagerly created instance whose outer map init()
 * creates on first use; each query calls init() itself, so callers never need to call it first.
 */
package com.ixdelin.mobile.module.common.models.db;

import java.util.HashMap;

/**
 * The chapter progress store, one per app run: chapters of each product keyed by chapter id.
 */
public class DaoManagerHelper {
    private static final DaoManagerHelper manager = new DaoManagerHelper();

    private HashMap<String, HashMap<String, ChapterEntity>> chapters;

    public static DaoManagerHelper getManager() {
        return manager;
    }

    public void init() {
        if (chapters == null) {
            chapters = new HashMap<>();
        }
    }

    public HashMap<String, ChapterEntity> queryChapterByProductId(String productId) {
        init();
        HashMap<String, ChapterEntity> result = chapters.get(productId);
        // An unknown product gets an empty map that is stored before it is returned, so entries
        // the caller adds to it are kept for later queries; a null productId is a valid HashMap
        // key and gets its own map.
        if (result == null) {
            result = new HashMap<String, ChapterEntity>();
            chapters.put(productId, result);
        }
        return result;
    }
}
