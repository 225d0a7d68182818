package com.ixdelin.mobile.module.business.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.adapter3.OrderConfirmAdapter;
import app.product.detail.GiftCardDialogFragment;

/**
 * Opens the gift-card dialog for one order group of the confirm screen; the dialog hands the
 * chosen cards back to the adapter, which asks for the fee again.
 */
public class GiftCardSelector {
    private final Context context;
    private final OrderConfirmAdapter adapter;

    public GiftCardSelector(Context context, OrderConfirmAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void show(int position, String mallId) {
        GiftCardDialogFragment dialog = new GiftCardDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("orderPosition", position);
        arguments.putString("mallId", mallId);
        dialog.setArguments(arguments);
        dialog.setCheckoutData(adapter);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "giftCard");
    }
}
