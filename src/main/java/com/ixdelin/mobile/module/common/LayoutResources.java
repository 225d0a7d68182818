/*
 * Holds layout ids for dialogs, panels and share items, each copied from the app's generated R
 * class so callers can refer to them through this one holder.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutResources; each equals the app's R field.
 */
public final class LayoutResources {
    public static final int dialogInput = R.layout.dialog_input;
    public static final int dialogMessage = R.layout.dialog_message;
    public static final int dialogNumber = R.layout.dialog_number;
    public static final int dialogPrize = R.layout.dialog_prize;
    /**
     * The field name and the layout name differ here: dialog_loading points at the layout
     * dialog_loading_layout_resources.
     */
    public static final int dialog_loading = R.layout.dialog_loading_layout_resources;
    public static final int dialog_product_filter = R.layout.dialog_product_filter;
    public static final int dialog_share = R.layout.dialog_share;
    public static final int item_share_option = R.layout.item_share_option;
    public static final int layout_category_panel = R.layout.layout_category_panel;
    public static final int layout_tag_panel = R.layout.layout_tag_panel;
    public static final int pickerDialog = R.layout.picker_dialog;
}
