package com.ixdelin.mobile.module.business.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one voucher through public fields, with the malls and products it can be used for kept
 * by id. It can also nest further CenterVoucher objects in vouchers.
 */
public class CenterVoucher implements Serializable, MultiItemEntity {

    public List<UsableMall> usableMalls;
    public List<UsableProduct> usableProducts;
    public List<CenterVoucher> vouchers;

    public long faceValue;
    public int getCount;
    public int giveItemType;
    public int giveSource;
    public String image;
    public boolean isGet;
    public boolean manJian;
    public long manJianMoney;
    public String objectId;
    public int useType;
    /**
     * itemType backs getItemType for MultiItemEntity, which a multi-type list adapter reads to
     * pick each row's view type. It has no setter, so it stays 0 unless deserialization fills it.
     */
    private int itemType;

    @Override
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
