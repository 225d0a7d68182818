/*
 * A read-only favorite entry: self id, self favor id, title, picture, a long price, an int product
 * type and a validate flag. FavorProduct and FavorReserve each extend it with one extra field.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Favor implements Serializable {
    private String selfId;
    private String selfFavorId;
    private String title;
    private String pic;
    private long price;
    private int productType;
    private boolean validate;

    public String getSelfId() {
        return selfId;
    }

    public String getSelfFavorId() {
        return selfFavorId;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public long getPrice() {
        return price;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * The boolean getter takes its name from the field; it is false unless the field is set
     * outside this class.
     */
    public boolean isValidate() {
        return validate;
    }
}
