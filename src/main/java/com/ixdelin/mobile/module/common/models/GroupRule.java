/*
 * Holds a floor and a list of price rules, each rule pairing its own floor and ceil with a long
 * price.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class GroupRule implements Serializable {
    private int floor;
    private List<PriceRule> priceRules;

    public int getFloor() {
        return floor;
    }

    public List<PriceRule> getPriceRules() {
        return priceRules;
    }

    /**
     * Nothing in this class orders the rules, checks that floor stays at or below ceil, or stops
     * ranges from overlapping.
     */
    public static class PriceRule implements Serializable {
        private int floor;
        private int ceil;
        private long price;

        public int getFloor() {
            return floor;
        }

        public int getCeil() {
            return ceil;
        }

        public long getPrice() {
            return price;
        }
    }
}
