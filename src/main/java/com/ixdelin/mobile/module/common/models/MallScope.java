/*
 * A mall entry that extends MallScopeBase, so it also carries the shipping type list. It adds an
 * id, name, logo, begin and distribution money, an open-up code, a float scope, tags, a community
 * group switch and a type code, all read-only.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MallScope extends MallScopeBase {
    private String objectId;
    private String name;
    private String logo;
    private int beginMoney;
    private int distMoney;
    private int openUp;
    /**
     * scope is a float, so it can hold fractional values at float precision.
     */
    private float scope;
    private ArrayList<String> tags;
    private boolean supportShopCommunityGroupSwitch;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getBeginMoney() {
        return beginMoney;
    }

    public int getDistMoney() {
        return distMoney;
    }

    public int getOpenUp() {
        return openUp;
    }

    public float getScope() {
        return scope;
    }

    /**
     * Returns the list itself, so changes a caller makes to it alter this object's tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public boolean isSupportShopCommunityGroupSwitch() {
        return supportShopCommunityGroupSwitch;
    }

    /** 1: the platform's own mall; otherwise a third-party shop. */
    private int type;

    public int getType() {
        return type;
    }
}
