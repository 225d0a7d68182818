/*
 * Wraps a list of CashierDeskInfo entries behind one getter; nothing in this class assigns the
 * list.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class CashierDeskResponse implements Serializable {
    private List<CashierDeskInfo> results;

    public List<CashierDeskInfo> getResults() {
        return results;
    }
}
