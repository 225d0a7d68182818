/*
 * A read-only popup payload: an int popup type, a new-user popup image string and a voucher list,
 * any of which may be left at its default.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class HomeVoucherResponse implements Serializable {
    private int popupType;
    private String newUserPopupImage;
    private List<Voucher> vouchers;

    public int getPopupType() {
        return popupType;
    }

    public String getNewUserPopupImage() {
        return newUserPopupImage;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
