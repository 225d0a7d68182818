/*
 * An Area of a shop page that carries a product list and how its block looks: head image and type,
 * brand image, title name and colour, more-button text and product style. Only managementId is
 * public and writable; everything else is private and read through getters.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Product;
import java.io.Serializable;
import java.util.List;

public class ShopProductArea extends Area {

    private List<Product> products;

    public String managementId;
    private String brandImg;
    private String headImg;
    private int headType;
    private String moreBtnText;
    private int productStyle;
    private String titleColor;
    private String titleName;

    public String getBrandImg() {
        return brandImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getHeadType() {
        return headType;
    }

    public String getMoreBtnText() {
        return moreBtnText;
    }

    public int getProductStyle() {
        return productStyle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleName() {
        return titleName;
    }

    public List<Product> getProducts() {
        return products;
    }
}
