/*
 * Holds one bookable item with getters only: its texts and pictures, deposit, location, stores,
 * booking windows and time rules. Because it is Serializable it can go into an intent extra, and
 * that needs every nested value to be serializable too: DurationDay, each ReserveStore and
 * whatever reserveDuration holds. Otherwise Java serialization throws NotSerializableException.
 */
package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A bookable item; prices (deposit) are in cents. The item is also passed between screens as
 * Gson JSON.
 */
public class ReserveItem implements Serializable {
    private String id;
    private String name;
    private String subTitle;
    private String pic;
    private String rectanglePic;
    /**
     * The lists and the map list are returned as the stored instances, not copies, so a caller
     * that changes one changes the item.
     */
    private ArrayList<String> detailPics;
    private String desc;
    private String notice;
    private ArrayList<String> tags;
    private String mallId;
    private int openUp;
    private int type;
    private int subType;
    /**
     * In cents: 5000 is 50.00.
     */
    private int deposit;
    private String aliasForDeposit;
    private String quantityUnit;
    private String range;
    private String serverAlias;
    private boolean visualizeServer;
    private int totalReserveNum;
    private double distance;
    private String address;
    private int addressType;
    private double latitude;
    private double longitude;
    private boolean supportAllStore;
    /**
     * A list of this type is what ReserveStoreActivity shows, and that screen answers with an
     * index into the list.
     */
    private ArrayList<ReserveStore> amaStore;
    private boolean supportContend;
    private boolean supportReserveDelay;
    private int delayDays;
    private boolean existsUsableVoucher;
    private String validDate;
    private String validTime;
    private String originValidTime;
    private int reserveTimeType;
    /**
     * Typed as Object, so its elements have no shape here; each one must be Serializable for the
     * item to serialize.
     */
    private ArrayList<Object> reserveDuration;
    /**
     * Two windows of the same shape: reserveDurationDay gives dates only, and
     * reserveDurationDayTime adds a time of day.
     */
    private DurationDay reserveDurationDay;
    private DurationDay reserveDurationDayTime;
    private int immutablePayType;
    private long immutablePayDuration;
    private int immutableTimeType;
    private long immutableTimeDuration;
    private List<Map<String, String>> selfDefinedInfo;

    /** A booking window; dates are yyyy-MM-dd (with a time of day for reserveDurationDayTime). */
    public static class DurationDay implements Serializable {
        /**
         * Both bounds are kept as strings; parse them as yyyy-MM-dd before comparing them or
         * stepping through the days.
         */
        private String startDate;
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }

    public String getId() {
        return id;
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

    public String getRectanglePic() {
        return rectanglePic;
    }

    public ArrayList<String> getDetailPics() {
        return detailPics;
    }

    public String getDesc() {
        return desc;
    }

    public String getNotice() {
        return notice;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getMallId() {
        return mallId;
    }

    public int getOpenUp() {
        return openUp;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getDeposit() {
        return deposit;
    }

    public String getAliasForDeposit() {
        return aliasForDeposit;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public String getRange() {
        return range;
    }

    public String getServerAlias() {
        return serverAlias;
    }

    public boolean isVisualizeServer() {
        return visualizeServer;
    }

    public int getTotalReserveNum() {
        return totalReserveNum;
    }

    public double getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public int getAddressType() {
        return addressType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isSupportAllStore() {
        return supportAllStore;
    }

    public ArrayList<ReserveStore> getAmaStore() {
        return amaStore;
    }

    public boolean isSupportContend() {
        return supportContend;
    }

    public boolean isSupportReserveDelay() {
        return supportReserveDelay;
    }

    public int getDelayDays() {
        return delayDays;
    }

    public boolean isExistsUsableVoucher() {
        return existsUsableVoucher;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getOriginValidTime() {
        return originValidTime;
    }

    public int getReserveTimeType() {
        return reserveTimeType;
    }

    public ArrayList<Object> getReserveDuration() {
        return reserveDuration;
    }

    public DurationDay getReserveDurationDay() {
        return reserveDurationDay;
    }

    public DurationDay getReserveDurationDayTime() {
        return reserveDurationDayTime;
    }

    public int getImmutablePayType() {
        return immutablePayType;
    }

    public long getImmutablePayDuration() {
        return immutablePayDuration;
    }

    public int getImmutableTimeType() {
        return immutableTimeType;
    }

    public long getImmutableTimeDuration() {
        return immutableTimeDuration;
    }

    public List<Map<String, String>> getSelfDefinedInfo() {
        return selfDefinedInfo;
    }
}
