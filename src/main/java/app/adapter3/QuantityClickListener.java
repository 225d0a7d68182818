/*
 * Opens a number dialog prefilled with the product's current count when the count text is tapped;
 * the confirmed value goes through QuantityCallback to the adapter's updateCount for checking
 * against minimum, step, stock and limit.
 */
package app.adapter3;

import android.view.View;

import app.util.DialogHelper;
import com.ixdelin.mobile.module.business.models.ProductData;

/**
 * 可编辑购物车数量
 * */
 class QuantityClickListener implements View.OnClickListener {
    final CartAdapter cartAdapter;
    final ProductData product;

    QuantityClickListener(CartAdapter adapter, ProductData product) {
        cartAdapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showNumberDialog(cartAdapter.context, product.getCount(),
                new QuantityCallback(this));

    }
}
