/*
 * An Area block that carries a DeliveryPoint and its own recommendArea value. Both have setters,
 * so the block can be built or updated by hand rather than only parsed.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import java.io.Serializable;

public class CommunityChooseArea extends Area {
    private String recommendArea;
    private DeliveryPoint deliveryPoint;

    public DeliveryPoint getDeliveryPoint() {
        return deliveryPoint;
    }

    public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
        this.deliveryPoint = deliveryPoint;
    }

    public void setRecommendArea(String recommendArea) {
        this.recommendArea = recommendArea;
    }

    public String getRecommendArea() {
        return recommendArea;
    }
}
