/*
 * Holds one article as the getCms and list calls return it. Only pay and zanCount can change after
 * loading, through their setters; every other field here is read-only. Being Serializable, an
 * article can be carried in an Intent or a Bundle.
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;
import java.util.List;

public class Cms implements Serializable {
    private String id;
    private String title;
    private String describe;
    /**
     * The cover address; ArticleViewActivity shows it only when it is not null or empty.
     */
    private String img;
    private int type;
    /**
     * The picture addresses a picture article shows, one pager page each.
     */
    private List<String> images;
    private String model;
    private boolean valid;
    private boolean top;
    /**
     * begin, end and the other time fields are plain longs; no unit is given here.
     */
    private long begin;
    private long end;
    private int clickNumber;
    private boolean hideBaseNumber;
    private boolean supportComment;
    private boolean supportCommentAudit;
    private int replyEnableCount;
    private int zanCount;
    private boolean zan;
    private boolean enshrine;
    /**
     * isPay and pay are separate fields with separate getters, and only pay has a setter.
     */
    private boolean isPay;
    private boolean pay;
    private long xIntegral;
    private long yIntegral;
    private long serviceTime;
    private long expirationTime;
    private boolean browseGainIntegralSwitch;
    private int browseGainIntegralNum;
    private int leastBrowseDuration;
    private CmsSecondary cmsSecondary;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public List<String> getImages() {
        return images;
    }

    public String getModel() {
        return model;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isTop() {
        return top;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public int getClickNumber() {
        return clickNumber;
    }

    public boolean isHideBaseNumber() {
        return hideBaseNumber;
    }

    public boolean isSupportComment() {
        return supportComment;
    }

    public boolean isSupportCommentAudit() {
        return supportCommentAudit;
    }

    public int getReplyEnableCount() {
        return replyEnableCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public boolean isZan() {
        return zan;
    }

    public boolean isEnshrine() {
        return enshrine;
    }

    public long getXIntegral() {
        return xIntegral;
    }

    public long getYIntegral() {
        return yIntegral;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public boolean isBrowseGainIntegralSwitch() {
        return browseGainIntegralSwitch;
    }

    public int getBrowseGainIntegralNum() {
        return browseGainIntegralNum;
    }

    public int getLeastBrowseDuration() {
        return leastBrowseDuration;
    }

    public CmsSecondary getCmsSecondary() {
        return cmsSecondary;
    }

    /**
     * Named getIsPay so it does not clash with getPay, which reads the pay field.
     */
    public boolean getIsPay() {
        return isPay;
    }

    public boolean getPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    /**
     * The only count that can be changed after loading.
     */
    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    /**
     * One picture of a picture article.
     */
    public static class PicItem implements Serializable {
        /**
         * Holds one picture address; PicArticleViewActivity builds one for each entry in the
         * article's images.
         */
        private String pic;

        public PicItem(String pic) {
            this.pic = pic;
        }

        public String getPic() {
            return pic;
        }
    }
}
