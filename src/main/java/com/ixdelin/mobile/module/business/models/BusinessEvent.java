/*
 * Wraps a DeliveryPoint in an event object whose point is set once, in the constructor, and never
 * changed afterwards. The outer class itself has no members and only encloses
 * OnCommunityChoosedEvent.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class BusinessEvent implements Serializable {





    public static class OnCommunityChoosedEvent implements Serializable {
        private DeliveryPoint deliveryPoint;

        public OnCommunityChoosedEvent(DeliveryPoint deliveryPoint) {
            this.deliveryPoint = deliveryPoint;
        }

        public DeliveryPoint getDeliveryPoint() {
            return deliveryPoint;
        }
    }
}
