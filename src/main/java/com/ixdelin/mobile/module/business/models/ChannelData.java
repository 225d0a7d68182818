package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class ChannelData implements Serializable {

    private List<Pic> picsData;

    private int style;
    private String subTitle;
    private String title;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public List<Pic> getPicsData() {
        return picsData;
    }

    public static class Pic implements Serializable {
        private String picUrl;
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
