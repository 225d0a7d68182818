package com.ixdelin.mobile.module.business.utils;

import android.view.View;

import com.ixdelin.mobile.module.business.models.ProductArea;

/**
 * A product area's products rendered into a list row (one line a product, see ProductAreaHelper);
 * the flag is the list style's add-to-cart switch, and these lines carry no cart control.
 */
public class ProductAreaRenderer extends ProductAreaHelper {

    public ProductAreaRenderer(boolean canAddToCart) {
        super(0);
    }

    public void render(View rootView, ProductArea area) {
        bind(rootView, area);
    }
}
