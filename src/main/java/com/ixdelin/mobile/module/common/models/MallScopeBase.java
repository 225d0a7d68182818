/*
 * The base of MallScope, holding a list of shipping type codes and a nested TimeDuration made of
 * start and end times with a remark.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class MallScopeBase implements Serializable {
    private List<Integer> shippingType;

    public List<Integer> getShippingType() {
        return shippingType;
    }

    /**
     * Nothing in this class checks that startTime comes before endTime, and it does not fix the
     * unit of these longs.
     */
    public static class TimeDuration implements Serializable {
        private long startTime;
        private long endTime;
        private String remark;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getRemark() {
            return remark;
        }
    }
}
