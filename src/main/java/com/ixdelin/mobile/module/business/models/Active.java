/*
 * Holds one activity entry as plain mutable fields. Every field has both a getter and a setter, so
 * a caller can build or change it by hand, and it implements Serializable so it can pass through
 * Java serialization.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class Active implements Serializable {

    /**
     * preferential, condition and type are ints that stay 0 until set. A 0 read back cannot be
     * told apart from a value that was never filled.
     */
    private int preferential;

    private int condition;
    private String content;
    private String doWhat;
    private String id;
    private String label;
    private String title;
    private int type;

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getContent() {
        return content;
    }

    public String getDoWhat() {
        return doWhat;
    }

    public void setDoWhat(String doWhat) {
        this.doWhat = doWhat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPreferential() {
        return preferential;
    }

    public void setPreferential(int preferential) {
        this.preferential = preferential;
    }
}
