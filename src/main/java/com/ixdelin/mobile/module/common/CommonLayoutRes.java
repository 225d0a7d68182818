/*
 * Ten R.layout ids for sheets, dialogs, a fragment and list rows. Each is an id to hand to an
 * inflater, not a view.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonLayoutRes; each equals the app's R field.
 */
public final class CommonLayoutRes {
    public static final int addCardSheet = R.layout.add_card_sheet;
    public static final int fragmentOrderVerify = R.layout.fragment_order_verify;
    /**
     * This points at R.layout.gift_card_dialog, which is a different layout from
     * LayoutIds.gift_card_dialog. That one names gift_card_dialog_layout_ids.
     */
    public static final int giftCardDialog = R.layout.gift_card_dialog;
    public static final int item_choice = R.layout.item_choice;
    public static final int item_empty = R.layout.item_empty;
    public static final int item_place_tip = R.layout.item_place_tip;
    public static final int item_shopping_card = R.layout.item_shopping_card;
    public static final int listFooter = R.layout.list_footer;
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int voucherDialog = R.layout.voucher_dialog;
}
