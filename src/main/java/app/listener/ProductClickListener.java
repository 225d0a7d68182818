package app.listener;

import com.ixdelin.mobile.module.common.models.ProductType;

/** Told which product type row was tapped. */
public interface ProductClickListener {
    void onProductClick(ProductType productType);
}
