package app.listener;

import com.ixdelin.mobile.module.common.models.ProductType;

/** Told which product category was tapped in the category list. */
public interface OnTypeClickListener {
    void onTypeClick(ProductType type);
}
