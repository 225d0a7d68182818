package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;
import java.util.List;

public class ReserveItem implements Serializable {

    private String id;
    private String mallId;
    private String name;
    private String subTitle;
    private String pic;
    private long deposit;
    private int totalReserveNum;
    private boolean existsUsableVoucher;
    private double distance;
    private List<String> tags;
    private int openUp;

    public String getId() {
        return id;
    }

    public String getMallId() {
        return mallId;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPic() {
        return pic;
    }

    public long getDeposit() {
        return deposit;
    }

    public int getTotalReserveNum() {
        return totalReserveNum;
    }

    public boolean isExistsUsableVoucher() {
        return existsUsableVoucher;
    }

    public double getDistance() {
        return distance;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getOpenUp() {
        return openUp;
    }
}
