/*
 * Mutable profile bean in which every field has a getter and a setter, so the edit-info screen
 * sets the fields it changed before sending the object. A fresh User has all strings null and sex
 * 0, and because 0 is not negative, a new User counts as having sex set unless setSex is called
 * with a negative value.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * The profile fields the edit-info screen sends through AccountApiClient.updateUserInfo; a negative sex means unset.
 */
public class User implements Serializable {
    private String id;
    private String nickname;
    private String icon;
    private String signature;
    private String background;
    private String realname;
    /**
     * Per the class rule, any negative value means unset, and 0 or above is a value that is sent.
     */
    private int sex;
    /**
     * zoneCode is a String here, unlike RegionArea's int zoneCode, so a picked region needs
     * converting before it is stored.
     */
    private String zoneCode;
    private String zoneAddress;
    private String identity;
    /**
     * The birthday is kept as free text, and this class enforces no format on it.
     */
    private String birthday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneAddress() {
        return zoneAddress;
    }

    public void setZoneAddress(String zoneAddress) {
        this.zoneAddress = zoneAddress;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
