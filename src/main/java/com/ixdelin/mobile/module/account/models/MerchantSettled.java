/*
 * Collects a merchant sign-up application as a mutable bean in which every field has a getter and
 * a setter, so each wizard step writes only its own fields and the whole object is posted at once.
 * It carries contact and SMS code, shop identity (logo, name, scope, description, recommend code),
 * the chosen categories, the address with its coordinates, and picture lists for the shop,
 * licence, identity card and extras. A field that no step set stays null.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;
import java.util.List;

/** A merchant's sign-up application, filled in step by step by the wizard and posted whole. */
public class MerchantSettled implements Serializable {
    private String phoneNumber;
    /**
     * SMS code kept beside phoneNumber so that both go out in the same post.
     */
    private String smsCode;
    private String logo;
    private String shopName;
    private String sellScope;
    private String shopDesc;
    private String recommendCode;
    /**
     * Every list setter here stores the caller's list itself, not a copy, so changes the caller
     * makes to that list afterwards show up in the posted object.
     */
    private List<CategorySelectedEvent> mallCategories;
    private String shopAddress;
    private String detailedAddress;
    private String operator;
    /**
     * Longitude and latitude are primitives that default to 0.0 until set, so an unset location
     * cannot be told apart from a real point at 0,0.
     */
    private double longitude;
    private double latitude;
    /**
     * Shop pictures are plain strings, one per picture.
     */
    private List<String> shopPics;
    /**
     * Sell areas use the nested BusinessArea, which has only objectId and name and not
     * MerchantBusinessArea's selected flag, so the sign-up sheet's tick is never part of the
     * posted data.
     */
    private List<BusinessArea> sellArea;
    /**
     * The business licence is a single string, while identityCard is a list that can hold several
     * pictures.
     */
    private String businessLicense;
    private List<String> identityCard;
    private List<String> additionalPics;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSellScope() {
        return sellScope;
    }

    public void setSellScope(String sellScope) {
        this.sellScope = sellScope;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public List<CategorySelectedEvent> getMallCategories() {
        return mallCategories;
    }

    public void setMallCategories(List<CategorySelectedEvent> mallCategories) {
        this.mallCategories = mallCategories;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public List<String> getShopPics() {
        return shopPics;
    }

    public void setShopPics(List<String> shopPics) {
        this.shopPics = shopPics;
    }

    public List<BusinessArea> getSellArea() {
        return sellArea;
    }

    public void setSellArea(List<BusinessArea> sellArea) {
        this.sellArea = sellArea;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public List<String> getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(List<String> identityCard) {
        this.identityCard = identityCard;
    }

    public List<String> getAdditionalPics() {
        return additionalPics;
    }

    public void setAdditionalPics(List<String> additionalPics) {
        this.additionalPics = additionalPics;
    }

    /**
     * Posted form of a sell area, with id and name only; it has setters so a caller can build it
     * from a picked area field by field.
     */
    public static class BusinessArea implements Serializable {
        private String objectId;
        private String name;

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
