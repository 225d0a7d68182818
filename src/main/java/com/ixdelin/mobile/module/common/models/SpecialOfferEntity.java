/*
 * Wraps a list of Promotion items under info; the getter hands back the held list itself, not a
 * copy.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialOfferEntity implements Serializable {
    private ArrayList<Promotion> info;

    public ArrayList<Promotion> getInfo() {
        return info;
    }
}
