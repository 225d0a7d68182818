package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.adapter3.OrderConfirmAdapter;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ShoppingCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the gift cards that pay part of one order group: the group's usable cards (those the
 * last fee result allows), the group's current choice ticked; the choice goes back to the
 * adapter, which asks for the fee again.
 */
public class GiftCardSelector {
    private final Context context;
    private final OrderConfirmAdapter adapter;

    public GiftCardSelector(Context context, OrderConfirmAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void show(final int position, String mallId) {
        List<Long> availableIds = adapter.getOrderFee().getItemsResult().get(position).getAvailableGiftCardIds();
        CommonApiManager.getInstance().getGiftCards(true, mallId, 1, availableIds, new ApiCallbacks.ApiCallback<MaxResponse<ShoppingCard>>() {
            @Override
            public void onSuccess(MaxResponse<ShoppingCard> result) {
                if (result != null && result.getResults() != null) {
                    showCards(position, result.getResults());
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(context, t);
            }
        });
    }

    void showCards(final int position, final List<ShoppingCard> cards) {
        ArrayList<Long> current = adapter.getGiftCardIds().get(position);
        String[] labels = new String[cards.size()];
        final boolean[] checked = new boolean[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            labels[i] = cards.get(i).getCardNum() + "  " + PriceSpanUtils.fenToYuanDecimal(cards.get(i).getUsableValue());
            checked[i] = current != null && current.contains(cards.get(i).getId());
        }
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<Long> chosen = new ArrayList<>();
                    for (int i = 0; i < cards.size(); i++) {
                        if (checked[i]) {
                            chosen.add(cards.get(i).getId());
                        }
                    }
                    adapter.setGiftCardIds2(position, chosen);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
