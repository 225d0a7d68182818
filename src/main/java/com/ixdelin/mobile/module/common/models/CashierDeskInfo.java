/*
 * Holds a list of pay type strings behind a getter; nothing in this class assigns it, so it may be
 * null.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CashierDeskInfo implements Serializable {
    private ArrayList<String> payTypes;

    public ArrayList<String> getPayTypes() {
        return payTypes;
    }
}
