/*
 * A page block of brand labels under a title; AreaTypeUtils maps it to view type 11 before
 * checking flash-sale periods.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class LabelArea extends Area {

    public String headImg;
    public int headType;
    public String managementId;
    public String titleColor;
    private List<Brand> labels;
    private String titleName;

    public List<Brand> getLabels() {
        return labels;
    }

    public String getTitleName() {
        return titleName;
    }
}
