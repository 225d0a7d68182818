package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class MallScopeBase implements Serializable {
    private List<Integer> shippingType;

    public List<Integer> getShippingType() {
        return shippingType;
    }

    public static class TimeDuration implements Serializable {
    }
}
