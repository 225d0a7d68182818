/*
 * Title and text of a terms document, private and read only through getters.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class TermsInfo implements Serializable {

    private String text;
    private String title;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
