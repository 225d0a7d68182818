/*
 * Reacts to the select-all checkbox in a package block's header. It applies the new state to every
 * product in the block, swaps the checkbox drawable and sends one batch check update covering all
 * of the block's cart ids. BlockCheckCallback then asks the adapter to recalculate the block. The
 * tinted checked drawable is built by the adapter while binding and handed in here.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.api.ProductApiClient;
import app.res2.DrawableRes2;

import com.ixdelin.mobile.module.product.models.CartBatchData;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartProductItem;

import java.util.ArrayList;

/** Listener for "select all" checkbox on package sale blocks */
class BlockCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CartBlockAdapter adapter;
    final CartBlock block;
    final CheckBox checkBox;
    final Drawable drawable;

    BlockCheckListener(CartBlockAdapter adapter, CartBlock block, CheckBox checkBox, Drawable drawable) {
        this.adapter = adapter;
        this.block = block;
        this.checkBox = checkBox;
        this.drawable = drawable;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Local check states change before the request, so when the success callback runs
        // refreshBlockResult the products already match the box.
        for (CartProductItem item : block.getProducts()) {
            item.setChecked(isChecked);
        }
        if (isChecked) {
            checkBox.setButtonDrawable(drawable);
        } else {
            checkBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
        }
        CartBatchData data = new CartBatchData();
        data.setChecked(isChecked);
        // The request lists every product id in the block, including ones whose state did not
        // change.
        ArrayList<String> ids = new ArrayList<>();
        for (CartProductItem item : block.getProducts()) {
            ids.add(item.getObjectId());
        }
        data.setShopCartIds(ids);
        ProductApiClient.getInstance().batchUpdateCartCheck(data, new BlockCheckCallback(this));
    }
}
