/*
 * Holds a list of Trace entries, each an int status paired with a long time; every member is
 * read-only, and the list is returned as stored.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class OrderTrace implements Serializable {

    private List<Trace> traces;



    public List<Trace> getTraces() {
        return traces;
    }

    public static class Trace implements Serializable {
        private int status;
        private long time;

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }
    }
}
