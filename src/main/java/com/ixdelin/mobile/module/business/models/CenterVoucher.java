package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class CenterVoucher implements Serializable {

    public List<UsableMall> usableMalls;
    public List<UsableProduct> usableProducts;
    public List<CenterVoucher> vouchers;

    public String faceValue;
    public int getCount;
    public int giveItemType;
    public int giveSource;
    public String image;
    public boolean isGet;
    public boolean manJian;
    public double manJianMoney;
    public String objectId;
    public int useType;
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public static class UsableProduct implements Serializable {
        public String id;
    }

    public static class UsableMall implements Serializable {
        public String objectId;
    }
}
