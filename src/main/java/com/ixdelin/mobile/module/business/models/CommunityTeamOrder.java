/*
 * One line of a community team order: product title and icon, count, price as a long and a gift
 * flag, all held in public fields.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class CommunityTeamOrder implements Serializable {

    public int count;
    public String customAttrInfo;
    public boolean gift;
    public long price;
    public String productIcon;
    public String productTitle;


}
