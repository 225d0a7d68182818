package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class GroupRule implements Serializable {

    public static class PriceRule implements Serializable {
    }
}
