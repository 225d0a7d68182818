/*
 * Holds express tracking data as a list of ExpressItem objects, each a text line and its time,
 * both kept as Strings.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class ExpressInfo implements Serializable {
    /** The tracking steps, newest first. */
    private List<ExpressItem> data;

    public List<ExpressItem> getData() {
        return data;
    }





    public static class ExpressItem implements Serializable {
        private String context;
        /**
         * time stays the String received, so any parsing, sorting or formatting is left to the
         * caller.
         */
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
