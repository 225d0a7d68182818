/*
 * Describes a QR code entry configured for a mall: title, description, position, link, type and
 * enable flag, plus a nested QrCodeSimpleEO with the code's name and image links. Each field has a
 * plain getter and setter with no checks. The outer object refers to the nested one, which may be
 * null, and neither class is Serializable.
 */
package com.ixdelin.mobile.module.business.models;

public class Wechat {

    private String codeType;
    /**
     * createdAt and updatedAt are Strings here, unlike the long timestamps in the other models, so
     * they cannot be compared numerically without parsing.
     */
    private String createdAt;
    private String desc;
    private boolean enable;
    private String mallId;
    private String objectId;
    private String position;
    private String qrCodeId;
    /**
     * The field type is written as Wechat.QrCodeSimpleEO and the setter parameter as
     * QrCodeSimpleEO; both name the same nested class.
     */
    private Wechat.QrCodeSimpleEO qrCodeSimpleEO;
    private String title;
    /**
     * type is an int while codeType is a String; they are separate fields, and nothing here keeps
     * them consistent with each other.
     */
    private int type;
    private String updatedAt;
    private String url;

    public String getCodeType() {
        return codeType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDesc() {
        return desc;
    }

    public String getMallId() {
        return mallId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPosition() {
        return position;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public Wechat.QrCodeSimpleEO getQrCodeSimpleEO() {
        return qrCodeSimpleEO;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public void setQrCodeSimpleEO(QrCodeSimpleEO qrCodeSimpleEO) {
        this.qrCodeSimpleEO = qrCodeSimpleEO;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested class, so an instance needs no enclosing Wechat and can be built and set on
     * its own; its three strings default to null.
     */
    public static class QrCodeSimpleEO {

        private String originalQrCodeUrl;
        private String qrCodeName;
        private String showQrCode;

        public String getOriginalQrCodeUrl() {
            return originalQrCodeUrl;
        }

        public String getQrCodeName() {
            return qrCodeName;
        }

        public String getShowQrCode() {
            return showQrCode;
        }

        public void setOriginalQrCodeUrl(String originalQrCodeUrl) {
            this.originalQrCodeUrl = originalQrCodeUrl;
        }

        public void setQrCodeName(String qrCodeName) {
            this.qrCodeName = qrCodeName;
        }

        public void setShowQrCode(String showQrCode) {
            this.showQrCode = showQrCode;
        }
    }
}
