/*
 * Models one area of a reserve home page: an alias, two names, an int showType and a Result
 * holding one typed list per area kind. Every member is read through a getter, and there are no
 * setters, so instances are filled by deserialization or reflection.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.Cms;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.io.Serializable;
import java.util.List;

/**
 * One area of the reserve home, named by its kind ("topBanner", "quickMenu", "article", "adsArea",
 * "boutique", "mallArea", "popularArea", "newArea", "homePageBottom", "slidingAdsArea"); its
 * content is in the result list of that kind.
 */
public class ReserveArea implements Serializable {

    private String alias;
    private String defaultName;
    /**
     * name and defaultName are separate strings; nothing here falls back from one to the other
     * when name is null or empty.
     */
    private String name;
    private int showType;
    private Result result;

    /**
     * Area kinds that share a shape share an element type: topBanner, adsArea and slidingAdsArea
     * hold NewBanner, while popularArea, newArea and homePageBottom hold ReserveItem.
     */
    public static class Result implements Serializable {
        /**
         * A separate int, not computed from any list's size, so it can differ from the length of
         * the filled list.
         */
        private int count;
        private List<NewBanner> topBannerResults;
        private List<Quick> quickMenuResults;
        private List<Cms> articleResults;
        private List<NewBanner> adsAreaResults;
        private List<NewBanner> slidingAdsAreaResults;
        private List<ReserveCategory> boutiqueResults;
        private List<BusinessShop> mallAreaResults;
        private List<ReserveItem> popularAreaResults;
        private List<ReserveItem> newAreaResults;
        private List<ReserveItem> homePageBottomResults;

        public int getCount() {
            return count;
        }

        public List<NewBanner> getTopBannerResults() {
            return topBannerResults;
        }

        public List<Quick> getQuickMenuResults() {
            return quickMenuResults;
        }

        public List<Cms> getArticleResults() {
            return articleResults;
        }

        public List<NewBanner> getAdsAreaResults() {
            return adsAreaResults;
        }

        public List<NewBanner> getSlidingAdsAreaResults() {
            return slidingAdsAreaResults;
        }

        public List<ReserveCategory> getBoutiqueResults() {
            return boutiqueResults;
        }

        public List<BusinessShop> getMallAreaResults() {
            return mallAreaResults;
        }

        public List<ReserveItem> getPopularAreaResults() {
            return popularAreaResults;
        }

        public List<ReserveItem> getNewAreaResults() {
            return newAreaResults;
        }

        public List<ReserveItem> getHomePageBottomResults() {
            return homePageBottomResults;
        }
    }

    public String getAlias() {
        return alias;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getName() {
        return name;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Returns null when no result was set. Each list getter in Result also returns null for lists
     * that were not set, so callers must check before iterating.
     */
    public Result getResult() {
        return result;
    }
}
