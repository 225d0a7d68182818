/*
 * Collects through setters the values a caller assembles for an order. These are the address and
 * coordinates, a mall, the product lines, how the order is shipped or picked up with its day, time
 * and time windows, and which payment switches, voucher and gift cards apply. setItems copies the
 * incoming list, but clone copies the object shallowly. A clone therefore shares its item and gift
 * card lists until setItems is called on it. Each product line is an Item, which is written to a
 * Parcel and read back in one fixed field order.
 */
package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReqOrderFee implements Serializable, Cloneable {
    /**
     * addressId, latitude, longitude, mallId, the delivery and pickup start and end times,
     * giftCardIds, integralShopFlag, zoneCode and presellType have setters but no getters here.
     */
    private String addressId;
    private double latitude;
    private double longitude;
    private String mallId;
    /**
     * An ArrayList built by setItems from the caller's list; it is null on a new object or after
     * setItems(null).
     */
    private ArrayList<Item> items;

    /**
     * day and time are free strings, while the delivery and pickup windows are longs; nothing here
     * converts between them or checks that a start is before its end.
     */
    private String day;
    private String deliveryPointId;
    private String deliveryPointName;
    /**
     * express and shippingType are separate ints: setting one does not update the other, and no
     * method checks them against the pickup or delivery fields.
     */
    private int express;
    private String pickupPhone;
    private int shippingType;
    private String time;
    private String voucherId;
    private boolean balanceSwitch;
    private boolean integralSwitch;
    private boolean prepayCardSwitch;
    private boolean selfGetAgree;
    private boolean shopCommunityGroupSwitch;
    private long deliveryEndTime;
    private long deliveryStartTime;
    /**
     * Set by reference, not copied, so a clone and the original share this list, and the caller's
     * later changes show through.
     */
    private ArrayList<Long> giftCardIds;
    private boolean integralShopFlag;
    private long pickupEndTime;
    private long pickupStartTime;
    private int zoneCode;
    /**
     * A request-wide presellType, stored apart from each Item's own presellType; neither is
     * derived from the other.
     */
    private int presellType;

    public String getDay() {
        return day;
    }

    public String getDeliveryPointId() {
        return deliveryPointId;
    }

    public void setDeliveryPointId(String deliveryPointId) {
        this.deliveryPointId = deliveryPointId;
    }

    public String getDeliveryPointName() {
        return deliveryPointName;
    }

    public void setDeliveryPointName(String deliveryPointName) {
        this.deliveryPointName = deliveryPointName;
    }

    public int getExpress() {
        return express;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public String getPickupPhone() {
        return pickupPhone;
    }

    public void setPickupPhone(String pickupPhone) {
        this.pickupPhone = pickupPhone;
    }

    public int getShippingType() {
        return shippingType;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public String getTime() {
        return time;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public boolean isBalanceSwitch() {
        return balanceSwitch;
    }

    public void setBalanceSwitch(boolean balanceSwitch) {
        this.balanceSwitch = balanceSwitch;
    }

    public boolean isIntegralSwitch() {
        return integralSwitch;
    }

    public void setIntegralSwitch(boolean integralSwitch) {
        this.integralSwitch = integralSwitch;
    }

    public boolean isPrepayCardSwitch() {
        return prepayCardSwitch;
    }

    public void setPrepayCardSwitch(boolean prepayCardSwitch) {
        this.prepayCardSwitch = prepayCardSwitch;
    }

    public boolean isSelfGetAgree() {
        return selfGetAgree;
    }

    public void setSelfGetAgree(boolean selfGetAgree) {
        this.selfGetAgree = selfGetAgree;
    }

    public boolean isShopCommunityGroupSwitch() {
        return shopCommunityGroupSwitch;
    }

    public void setShopCommunityGroupSwitch(boolean shopCommunityGroupSwitch) {
        this.shopCommunityGroupSwitch = shopCommunityGroupSwitch;
    }

    public void setDeliveryEndTime(long deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public void setDeliveryStartTime(long deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public void setGiftCardIds(ArrayList<Long> giftCardIds) {
        this.giftCardIds = giftCardIds;
    }

    public void setIntegralShopFlag(boolean integralShopFlag) {
        this.integralShopFlag = integralShopFlag;
    }

    public void setPickupEndTime(long pickupEndTime) {
        this.pickupEndTime = pickupEndTime;
    }

    public void setPickupStartTime(long pickupStartTime) {
        this.pickupStartTime = pickupStartTime;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }


    /**
     * Returns the stored list itself, so adding or removing through it changes this request and
     * any clone that still shares it.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPresellType(int presellType) {
        this.presellType = presellType;
    }

    /** A copy of the fields; the lists are shared with this request. */
    @Override
    public ReqOrderFee clone() {
        try {
            // Object.clone copies every field value as is, and it works because the class
            // implements Cloneable. For example, after c = r.clone(), c.setVoucherId(v) leaves r
            // unchanged, but c.getItems().add(x) also adds x to r. Calling
            // c.setItems(c.getItems()) first gives c a list of its own.
            return (ReqOrderFee) super.clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if Cloneable were dropped from the declaration; wrapping the exception
            // keeps clone free of a checked exception for callers.
            throw new AssertionError(e);
        }
    }

    /** One product line of the fee request; passed on to the voucher list in an Intent, so it is Parcelable. */
    public static class Item implements Parcelable, Serializable {

        private int count;
        private String customAttrKey;
        private int productId;
        private boolean panic;
        private int groupId;
        private String specialOfferId;
        private boolean gift;
        private String giftId;
        private int specialOfferType;
        private int presellType;
        private String presellId;
        /**
         * Gson writes and reads this field under the JSON key isMasterProduct instead of
         * masterProduct; the other fields keep their Java names. Java serialization and the Parcel
         * code ignore the annotation.
         */
        @SerializedName("isMasterProduct")
        private boolean masterProduct;

        /**
         * No-argument constructor for building an Item through setters; the Parcel constructor
         * below is separate.
         */
        public Item() {
        }

        /**
         * Reads the values in exactly the order writeToParcel writes them: count, customAttrKey,
         * productId, panic, groupId, specialOfferId, gift, giftId, specialOfferType, presellType,
         * presellId, masterProduct. A Parcel holds no field names, so adding, removing or
         * reordering a field must be done in both places, or later values come from the wrong
         * slots.
         */
        protected Item(Parcel in) {
            count = in.readInt();
            customAttrKey = in.readString();
            productId = in.readInt();
            // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads
            // back as true.
            panic = in.readByte() != 0;
            groupId = in.readInt();
            specialOfferId = in.readString();
            gift = in.readByte() != 0;
            giftId = in.readString();
            specialOfferType = in.readInt();
            presellType = in.readInt();
            presellId = in.readString();
            masterProduct = in.readByte() != 0;
        }

        /**
         * Parcelable requires this public static CREATOR. createFromParcel hands the Parcel to the
         * constructor above, and newArray returns an array of the requested size filled with
         * nulls.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the same order the Parcel constructor reads. The strings may be null,
            // since Parcel.writeString accepts null and readString returns it.
            dest.writeInt(count);
            dest.writeString(customAttrKey);
            dest.writeInt(productId);
            dest.writeByte((byte) (panic ? 1 : 0));
            dest.writeInt(groupId);
            dest.writeString(specialOfferId);
            dest.writeByte((byte) (gift ? 1 : 0));
            dest.writeString(giftId);
            dest.writeInt(specialOfferType);
            dest.writeInt(presellType);
            dest.writeString(presellId);
            dest.writeByte((byte) (masterProduct ? 1 : 0));
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCustomAttrKey() {
            return customAttrKey;
        }

        public void setCustomAttrKey(String customAttrKey) {
            this.customAttrKey = customAttrKey;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public boolean isPanic() {
            return panic;
        }

        public void setPanic(boolean panic) {
            this.panic = panic;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getSpecialOfferId() {
            return specialOfferId;
        }

        public void setSpecialOfferId(String specialOfferId) {
            this.specialOfferId = specialOfferId;
        }

        public boolean isGift() {
            return gift;
        }

        public void setGift(boolean gift) {
            this.gift = gift;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public int getSpecialOfferType() {
            return specialOfferType;
        }

        public void setSpecialOfferType(int specialOfferType) {
            this.specialOfferType = specialOfferType;
        }

        public int getPresellType() {
            return presellType;
        }

        public void setPresellType(int presellType) {
            this.presellType = presellType;
        }

        public String getPresellId() {
            return presellId;
        }

        public void setPresellId(String presellId) {
            this.presellId = presellId;
        }

        public boolean isMasterProduct() {
            return masterProduct;
        }

        public void setMasterProduct(boolean masterProduct) {
            this.masterProduct = masterProduct;
        }
    }

    public void setItems(List<Item> items) {
        // Copies into a new ArrayList, so later adds or removes on the caller's list do not change
        // this request; the Item objects themselves are still shared, and null stays null. Any
        // List implementation can be passed, although the field is an ArrayList.
        this.items = items == null ? null : new ArrayList<>(items);
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
