/*
 * It holds the results list that CommonApi.getAddresses decodes into, and the list stays null
 * until filled.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

/** A member's delivery addresses. */
public class AddressList implements Serializable {
    private List<Address> results;

    public List<Address> getResults() {
        return results;
    }
}
