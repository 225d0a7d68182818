package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ShopManagement implements Serializable {

    public Settings settings;




    public static class Settings implements Serializable {
        public int indexBgType;
        public String bgColor;
        public String bgImg;
        /** The corner radius in dp of the shop page's cards; 0 means the default. */
        public int cardRadius;
    }
}
