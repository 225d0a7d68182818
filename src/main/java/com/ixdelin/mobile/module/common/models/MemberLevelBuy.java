package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** The order the server makes for a member level bought: its bill number, paid at the cashier. */
public class MemberLevelBuy implements Serializable {
    private String billNum;

    public String getBillNum() {
        return billNum;
    }
}
