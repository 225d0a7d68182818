/*
 * A page block listing shops as BusinessShop entries, with Area's name and style fields.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.BusinessShop;
import java.io.Serializable;
import java.util.List;

public class MallArea extends Area {

    private List<BusinessShop> malls;


    public List<BusinessShop> getMalls() {
        return malls;
    }
}
