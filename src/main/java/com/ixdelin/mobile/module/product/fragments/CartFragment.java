/*
 * Builds the cart tab in code: a list of the cart's blocks filling the height, a total line and a
 * checkout button. Loading takes two network steps. refreshCart replaces the shared blocks list
 * with the server cart. calcTotals then sends each block's checked, valid lines and stores the
 * reply on each block, and showTotal sums those stored results. The adapter holds the same blocks
 * list, so every change is made in place and followed by notifyDataSetChanged. Checkout copies the
 * same checked, valid lines into ProductData and hands them to OrderConfirmActivity.
 */
package com.ixdelin.mobile.module.product.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CartBlockAdapter;
import app.api.ProductApiClient;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.product.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.product.models.BlockResult;
import com.ixdelin.mobile.module.product.models.CalcCartData;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart tab of the one-merchant shop: the server cart's blocks (CartBlockAdapter, which checks,
 * counts and deletes through its own calls), the total of the checked lines as the server computes
 * it, and checkout of those lines to the order confirm. The purchase helper and the cart adapter
 * find it by the tag {@code cart_fragment} and call {@link #refreshCart()} after a cart change.
 */
public class CartFragment extends Fragment implements CartBlockAdapter.OnBlockChangedListener {
    /**
     * One list object for the fragment's life; the adapter is built on it, so refreshCart clears
     * and refills it rather than replacing it.
     */
    private final List<CartBlock> blocks = new ArrayList<>();
    private CartBlockAdapter adapter;
    private TextView totalText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter and totalText must exist before refreshCart runs, since its callbacks call
        // notifyDataSetChanged and showTotal on them.
        adapter = new CartBlockAdapter(blocks, this);
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the space the total line and the button
        // below it leave free.
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        totalText = new TextView(getContext());
        root.addView(totalText);
        Button checkoutButton = new Button(getContext());
        checkoutButton.setText(R.string.cart_checkout);
        checkoutButton.setOnClickListener(v -> checkout());
        root.addView(checkoutButton);
        refreshCart();
        return root;
    }

    /** Loads the cart's blocks again, then their totals. */
    public void refreshCart() {
        ProductApiClient.getInstance().getCartProducts(new ApiCallbacks.ApiCallback<List<CartBlock>>() {
            @Override
            public void onSuccess(List<CartBlock> result) {
                // Clearing and refilling keeps the adapter's reference valid. Totals are requested
                // only after the new blocks are in place, because calcTotals reads them.
                blocks.clear();
                blocks.addAll(result);
                adapter.notifyDataSetChanged();
                calcTotals();
            }

            @Override
            public void onFail(Throwable t) {
                // On failure the old blocks and total stay on screen as they were.
                MessageUtil.showErrorToast(getContext(), t);
            }
        });
    }

    /** The server computes each block's result from its checked, valid lines. */
    private void calcTotals() {
        List<CalcCartData> calcCartDatas = new ArrayList<>();
        for (CartBlock block : blocks) {
            ArrayList<CartProductItem> checkedProducts = new ArrayList<>();
            for (CartProductItem item : block.getProducts()) {
                // A line counts only when both flags hold, so an unchecked or invalid line is left
                // out of the request and therefore out of the total.
                if (item.isChecked() && item.isValid()) {
                    checkedProducts.add(item);
                }
            }
            // One entry is added per block even when it has no such lines, so the request list
            // keeps the blocks' order and size for matching the reply.
            CalcCartData calcCartData = new CalcCartData();
            calcCartData.setProducts(checkedProducts);
            calcCartData.setSpecialOfferId(block.getSpecialOfferId());
            calcCartData.setSpecialOfferType(block.getSpecialOfferType());
            calcCartDatas.add(calcCartData);
        }
        ProductApiClient.getInstance().calcCartAll(calcCartDatas, new ApiCallbacks.ApiCallback<List<BlockResult>>() {
            @Override
            public void onSuccess(List<BlockResult> results) {
                // Results are matched to blocks by position, and the loop stops at the shorter
                // list. For example, 3 blocks and 2 results leave the third block's earlier result
                // in place.
                for (int i = 0; i < results.size() && i < blocks.size(); i++) {
                    blocks.get(i).setBlockResult(results.get(i));
                }
                adapter.notifyDataSetChanged();
                showTotal();
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(getContext(), t);
            }
        });
    }

    private void showTotal() {
        // Sums the stored per-block totals as a long, and a block whose result is still null adds
        // nothing. For example, totals 1250 and 300 give 1550, which is passed to fenToYuanDecimal
        // for the shown text.
        long total = 0;
        for (CartBlock block : blocks) {
            if (block.getBlockResult() != null) {
                total += block.getBlockResult().getTotalAmount();
            }
        }
        totalText.setText(getString(R.string.business_total_desc, PriceSpanUtils.fenToYuanDecimal(total).toPlainString()));
    }

    @Override
    public void onBlockChanged(boolean isDeleted) {
        // A deletion changes the block structure, so the whole cart is loaded again. Other changes
        // only re-sum the block results already stored, without a new calcCartAll request.
        if (isDeleted) {
            refreshCart();
        } else {
            showTotal();
        }
    }

    /** The checked, valid lines go to the order confirm. */
    private void checkout() {
        ArrayList<ProductData> products = new ArrayList<>();
        for (CartBlock block : blocks) {
            for (CartProductItem item : block.getProducts()) {
                if (item.isChecked() && item.isValid()) {
                    ProductData data = new ProductData();
                    // productId is an int here and goes out as its decimal string.
                    data.setId(String.valueOf(item.getProductId()));
                    data.setTitle(item.getTitle());
                    data.setImageUrl(item.getProductIcon());
                    data.setPrice(item.getPrice());
                    data.setCount(item.getCount());
                    data.setAttrText(item.getAttrText());
                    data.setCustomAttrKey(item.getCustomAttrKey());
                    data.setFreightId(item.getFreightId());
                    data.setNeedPost(item.isNeedPost());
                    data.setSpecialOfferId(item.getSpecialOfferId());
                    data.setSpecialOfferType(item.getSpecialOfferType());
                    data.setGift(item.isGift());
                    data.setGiftId(item.getGiftId());
                    // Only valid lines reach this point, so the flag is set directly.
                    data.setValid(true);
                    products.add(data);
                }
            }
        }
        // With nothing checked and valid, the button does nothing and shows no message.
        if (products.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
        // The list goes as one extra under this key, and the confirm screen must read it with the
        // same key.
        intent.putExtra("intent_key_product_data_list", products);
        startActivity(intent);
    }
}
