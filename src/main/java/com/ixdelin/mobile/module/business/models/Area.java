package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.HPVisualConfigBBC;
import java.io.Serializable;
import java.util.List;

/**
 * One block of a home or shop page. The server sends each block with its recommendArea key; the
 * repositories parse it into the subclass for that kind (ProductArea, BannerArea ...).
 */
public class Area implements Serializable {

    private HPVisualConfigBBC.Block.Config config;

    private String alias;
    private String aliasUrl;
    private String defaultName;
    private List<PanicPeriod> panicPeriodList;
    private String recommendArea;
    private int separateHeight;
    private ShopBlock shopBlockes;
    private int showType;

    public String getAlias() {
        return alias;
    }

    public String getAliasUrl() {
        return aliasUrl;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public List<PanicPeriod> getPanicPeriodList() {
        return panicPeriodList;
    }

    public String getRecommendArea() {
        return recommendArea;
    }

    public int getSeparateHeight() {
        return separateHeight;
    }

    public ShopBlock getShopBlockes() {
        return shopBlockes;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /** The shop page's settings for this block. */
    public static class ShopBlock implements Serializable {
        public SettingsResult settingsResult;
    }

    public static class SettingsResult implements Serializable {
        public int bannerStyle;
        public int reserveItemStyle;
        public int reserveLabelsStyle;
        public int separateHeight;
    }

    public HPVisualConfigBBC.Block.Config getConfig() {
        return config;
    }

    public void setConfig(HPVisualConfigBBC.Block.Config config) {
        this.config = config;
    }
}
