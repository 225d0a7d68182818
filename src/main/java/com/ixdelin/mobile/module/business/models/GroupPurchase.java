/*
 * Holds one group purchase: the product, the group price, the number of people needed and already
 * joined, the joiners in partakers, its GroupRule, a status and timing values. Only status has a
 * setter, so it is the one value a caller can update in place; everything else stays as received.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.GroupRule;
import java.io.Serializable;
import java.util.List;

public class GroupPurchase implements Serializable {

    private GroupRule rule;

    private List<Partaker> partakers;

    private long createdAt;
    private int currentPerson;
    /**
     * createdAt and currentSystemTime are longs, while groupTimeInterval is an int. No method here
     * derives elapsed or remaining time from them, so any such value must be computed by the
     * caller.
     */
    private long currentSystemTime;
    private int groupPerson;
    private long groupPrice;
    private int groupTimeInterval;
    private String productIcon;
    private int productId;
    private String productTitle;
    private int status;

    public long getCreatedAt() {
        return createdAt;
    }

    public int getCurrentPerson() {
        return currentPerson;
    }

    public long getCurrentSystemTime() {
        return currentSystemTime;
    }

    public int getGroupPerson() {
        return groupPerson;
    }

    public long getGroupPrice() {
        return groupPrice;
    }

    public int getGroupTimeInterval() {
        return groupTimeInterval;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Partaker holds one joiner's nickname, icon and join time, all read-only.
     */
    public static class Partaker implements Serializable {
        private long createdAt;
        private String memberIcon;
        private String memberNick;

        public long getCreatedAt() {
            return createdAt;
        }

        public String getMemberIcon() {
            return memberIcon;
        }

        public String getMemberNick() {
            return memberNick;
        }
    }

    public List<Partaker> getPartakers() {
        return partakers;
    }

    public GroupRule getRule() {
        return rule;
    }

    private String id;

    public String getId() {
        return id;
    }
}
