package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutIds; each equals the app's R field.
 */
public final class LayoutIds {
    public static final int addressPickerView = R.layout.address_picker_view;
    public static final int gift_card_code_sheet = R.layout.gift_card_code_sheet;
    public static final int gift_card_dialog = R.layout.gift_card_dialog_layout_ids;
    public static final int gift_card_list = R.layout.gift_card_list;
    public static final int itemView = R.layout.item_view;
    public static final int sortedItemView = R.layout.sorted_item_view;
}
