package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ShopManagement implements Serializable {

    public Settings settings;




    public static class Settings implements Serializable {
        public int indexBgType;
        public String bgColor;
        public String bgImg;
    }
}
