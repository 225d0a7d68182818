package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class GroupPurchase implements Serializable {

    private List<Partaker> partakers;

    private String createdAt;
    private String currentPerson;
    private int currentSystemTime;
    private int groupPerson;
    private double groupPrice;
    private int groupTimeInterval;
    private String productIcon;
    private String productId;
    private String productTitle;
    private int rule;
    private int status;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrentPerson() {
        return currentPerson;
    }

    public int getCurrentSystemTime() {
        return currentSystemTime;
    }

    public int getGroupPerson() {
        return groupPerson;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public int getGroupTimeInterval() {
        return groupTimeInterval;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public int getRule() {
        return rule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class Partaker implements Serializable {
        private String createdAt;
        private String memberIcon;
        private String memberNick;

        public String getCreatedAt() {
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
}
