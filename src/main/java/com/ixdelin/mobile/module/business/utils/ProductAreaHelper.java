package com.ixdelin.mobile.module.business.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.common.models.Product;

import app.util.PriceSpanUtils;

/**
 * The recommended products of a product area (the cart's "shop_cart" area) shown in a container
 * below the cart, one row a product (title and price in yuan) with the given spacing; a row opens
 * the product. The container is hidden while the area has no products.
 */
public class ProductAreaHelper {

    private final int spacing;

    public ProductAreaHelper(int spacing) {
        this.spacing = spacing;
    }

    public void bind(View container, ProductArea area) {
        LinearLayout layout = (LinearLayout) container;
        layout.removeAllViews();
        if (area == null || area.getProducts() == null || area.getProducts().isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        for (final Product product : area.getProducts()) {
            TextView row = new TextView(layout.getContext());
            row.setPadding(spacing, spacing, spacing, spacing);
            row.setText(product.getTitle() + "  ¥" + String.format("%1$.2f", PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductUtils.openProductDetail(v.getContext(), product.getId());
                }
            });
            layout.addView(row);
        }
    }
}
