/*
 * Holds one chapter's id, title, duration, watch count and three flags, plus a list of integer
 * content types. The watch count is kept as a String rather than a number.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {

    private List<Integer> contentTypes;

    private String chapterTitle;
    private int duration;
    private String id;
    private String watchNum;
    private boolean existKnot;
    /**
     * showKnot is the only field with a setter, so it is the one flag a caller can toggle on this
     * object. existKnot and tryingToRead stay as received.
     */
    private boolean showKnot;
    private boolean tryingToRead;

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public boolean isExistKnot() {
        return existKnot;
    }

    public boolean isShowKnot() {
        return showKnot;
    }

    public void setShowKnot(boolean showKnot) {
        this.showKnot = showKnot;
    }

    public boolean isTryingToRead() {
        return tryingToRead;
    }

    public List<Integer> getContentTypes() {
        return contentTypes;
    }
}
