/*
 * A home page voucher block with an object id, an int type, an image, product and voucher lists,
 * and a SettingResult. SettingResult pairs a long interval with an int time unit. The scale of the
 * interval depends on that unit code, which this class does not interpret.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class HomeNewPolicyVoucher implements Serializable {
    private String objectId;
    private int type;
    private String image;
    private List<Product> products;
    private List<Voucher> vouchers;
    private SettingResult settingResult;

    public String getObjectId() {
        return objectId;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public SettingResult getSettingResult() {
        return settingResult;
    }

    /**
     * Static nested, so it can be built and serialized without an outer HomeNewPolicyVoucher.
     */
    public static class SettingResult implements Serializable {
        private long intervalTime;
        private int timeUnit;

        public long getIntervalTime() {
            return intervalTime;
        }

        public int getTimeUnit() {
            return timeUnit;
        }
    }
}
