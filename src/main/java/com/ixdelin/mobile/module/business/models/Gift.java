/*
 * Describes a gift offer: a threshold amount, the id of the special offer it belongs to, and the
 * GiftProduct entries that can be picked under it. Gift itself has no setters. Each GiftProduct
 * has five (bound product ids, threshold, mall id, selected special offer id and checked), so a
 * selection is recorded on the product entries, not on the Gift.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class Gift implements Serializable {

    private List<GiftProduct> giftProducts;

    /**
     * This conditionsAmount and the one in GiftProduct are separate fields. The product-level one
     * can be overwritten through setConditionsAmount, so the two may differ after a caller changes
     * it.
     */
    private int conditionsAmount;
    private String specialOfferObjectId;

    public int getConditionsAmount() {
        return conditionsAmount;
    }

    public String getSpecialOfferObjectId() {
        return specialOfferObjectId;
    }

    public static class GiftProduct implements Serializable {
        private List<String> bindProductId;
        private int conditionsAmount;
        private String id;
        private int limit;
        private String mallId;
        private String productCoverIcon;
        /**
         * productId is an int, while id and the entries of bindProductId are Strings, so matching
         * them against each other needs a conversion.
         */
        private int productId;
        private String productSpec;
        private String productSpecDesc;
        private String productTitle;
        private String selectSpecialOfferObjectId;
        /**
         * stock and limit are ints that default to 0 when unset, so a 0 may mean either none or
         * not provided.
         */
        private int stock;
        private String title;
        private String unit;
        /**
         * checked defaults to false, so every gift product starts unselected until setChecked
         * marks it.
         */
        private boolean checked;

        public List<String> getBindProductId() {
            return bindProductId;
        }

        public void setBindProductId(List<String> bindProductId) {
            this.bindProductId = bindProductId;
        }

        public int getConditionsAmount() {
            return conditionsAmount;
        }

        public void setConditionsAmount(int conditionsAmount) {
            this.conditionsAmount = conditionsAmount;
        }

        public String getId() {
            return id;
        }

        public int getLimit() {
            return limit;
        }

        public String getMallId() {
            return mallId;
        }

        public void setMallId(String mallId) {
            this.mallId = mallId;
        }

        public String getProductCoverIcon() {
            return productCoverIcon;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductSpec() {
            return productSpec;
        }

        public String getProductSpecDesc() {
            return productSpecDesc;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public String getSelectSpecialOfferObjectId() {
            return selectSpecialOfferObjectId;
        }

        public void setSelectSpecialOfferObjectId(String selectSpecialOfferObjectId) {
            this.selectSpecialOfferObjectId = selectSpecialOfferObjectId;
        }

        public int getStock() {
            return stock;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public List<GiftProduct> getGiftProducts() {
        return giftProducts;
    }
}
