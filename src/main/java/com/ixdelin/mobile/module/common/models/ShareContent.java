/*
 * Carries what one share action needs: title and description, an image given as a URL, a file path
 * or a resource id, the link, a mini-program path, product, price and earning values, circle-share
 * data and a set of behaviour flags. Instances are put together with the nested Builder, which
 * writes straight into a single ShareContent and hands that same object out from build(). Any
 * field not given a value stays null, 0 or false. The class and its Builder are Serializable, so
 * either can travel in an Intent or Bundle, except for the QR bitmap.
 */
package com.ixdelin.mobile.module.common.models;

import android.graphics.Bitmap;
import java.io.Serializable;

public class ShareContent implements Serializable {
    private String title;
    private String desc;
    private String picUrl;
    private String imagePath;
    private int imageRes;
    private String shareUrl;
    private String miniProgramPath;
    private String productId;
    private int productType;
    private String userId;
    private String pickupId;
    private long price;
    private int integral;
    private double earning;
    private String circleShareId;
    private int circleShareType;
    private boolean circleShare;
    private boolean copyToShare;
    private boolean newMineProgramShare;
    private boolean onlyShareToMiniProgram;
    private boolean shareImage;
    private boolean shareMember;
    private boolean skipWechatAndMoment;
    /**
     * Marked transient because Bitmap is not Serializable, so a copy that goes through
     * serialization comes back with this field null.
     */
    private transient Bitmap shareQrCode;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * The one setter on the outer class; it lets a holder of a built ShareContent change the link
     * without keeping the Builder.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getUserId() {
        return userId;
    }

    public String getPickupId() {
        return pickupId;
    }

    public long getPrice() {
        return price;
    }

    public int getIntegral() {
        return integral;
    }

    public double getEarning() {
        return earning;
    }

    public String getCircleShareId() {
        return circleShareId;
    }

    public int getCircleShareType() {
        return circleShareType;
    }

    public boolean isCircleShare() {
        return circleShare;
    }

    public boolean isCopyToShare() {
        return copyToShare;
    }

    public boolean isNewMineProgramShare() {
        return newMineProgramShare;
    }

    public boolean isOnlyShareToMiniProgram() {
        return onlyShareToMiniProgram;
    }

    public boolean isShareImage() {
        return shareImage;
    }

    public boolean isShareMember() {
        return shareMember;
    }

    public boolean isSkipWechatAndMoment() {
        return skipWechatAndMoment;
    }

    public Bitmap getShareQrCode() {
        return shareQrCode;
    }

    public static class Builder implements Serializable {
        /**
         * Created once per Builder, and every chained call writes into this same object, so one
         * Builder yields one share only.
         */
        private final ShareContent content = new ShareContent();

        public Builder title(String title) {
            content.title = title;
            return this;
        }

        public Builder desc(String desc) {
            content.desc = desc;
            return this;
        }

        public Builder picUrl(String picUrl) {
            content.picUrl = picUrl;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            content.shareUrl = shareUrl;
            return this;
        }

        public Builder circleShare(boolean circleShare) {
            content.circleShare = circleShare;
            return this;
        }

        public Builder copyToShare(boolean copyToShare) {
            content.copyToShare = copyToShare;
            return this;
        }

        public Builder circleShareType(int circleShareType) {
            content.circleShareType = circleShareType;
            return this;
        }

        public Builder circleShareId(String circleShareId) {
            content.circleShareId = circleShareId;
            return this;
        }

        public Builder miniProgramPath(String miniProgramPath) {
            content.miniProgramPath = miniProgramPath;
            return this;
        }

        public Builder imageRes(int imageRes) {
            content.imageRes = imageRes;
            return this;
        }

        public Builder earning(double earning) {
            content.earning = earning;
            return this;
        }

        public Builder setOnlyShareToMiniProgram(boolean onlyShareToMiniProgram) {
            content.onlyShareToMiniProgram = onlyShareToMiniProgram;
            return this;
        }

        /**
         * Returns the live instance, not a copy, so two build() calls give the same object and
         * later Builder calls still change it; for example title("A"), then build(), then
         * title("B") leaves the built content's title as "B".
         */
        public ShareContent build() {
            return content;
        }
    }
}
