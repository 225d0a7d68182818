package com.ixdelin.mobile.module.business.utils;

/**
 * Order list buttons: the adapters report the order's position and the action of the pressed button;
 * the order list fragments carry it out in onItemAction.
 */
public interface OrderActionListener {

    void onItemAction(int position, int action);

    default void onAction(int position, int action) {
        onItemAction(position, action);
    }

    default void onOrderAction(int position, int action) {
        onItemAction(position, action);
    }
}
