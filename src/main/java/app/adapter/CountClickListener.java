/*
 * Opens the number dialog from the package count text, seeded with the count captured when the row
 * was bound. The chosen value reaches CartBlockAdapter.updateCount through CountPickCallback,
 * which validates it and syncs it to the server.
 */
package app.adapter;

import android.view.View;

import app.util.DialogHelper;

import com.ixdelin.mobile.module.product.models.CartBlock;

/** Click listener for the count text view in package sale blocks */
class CountClickListener implements View.OnClickListener {
    final CartBlockAdapter adapter;
    final int count;
    final CartBlock block;

    CountClickListener(CartBlockAdapter adapter, int count, CartBlock block) {
        this.adapter = adapter;
        this.count = count;
        this.block = block;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showNumberDialog(adapter.context, count, new CountPickCallback(this));
    }
}
