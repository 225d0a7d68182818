package com.ixdelin.mobile.module.business.utils;

/** The recommended products below the delivery cart (see ProductAreaHelper). */
public class ProductAreaBinder extends ProductAreaHelper {

    public ProductAreaBinder(int spacing) {
        super(spacing);
    }
}
