/*
 * Feeds a list of Product objects into a RecyclerView, handing each row's binding to one
 * ProductItemBinder that is built once in the constructor and given this adapter. Every row is
 * inflated from the same product item layout, and each time a row is created the binder's image
 * size is set to 160 before any binding happens.
 */
package com.ixdelin.mobile.module.product.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Product;

import app.product.adapter.ProductItemBinder;
import app.product.adapter.ProductItemBinder.ProductViewHolder;
import app.product.adapter.ProductPurchaseHelper;

import java.util.List;

import app.res2.ResIds;

public class LevelBenefitB2CProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    private List<Product> mProducts;
    private ProductItemBinder mHelper;
    private Context mContext;
    private int picSize;

    public LevelBenefitB2CProductAdapter(List<Product> products, Context context) {
        mProducts = products;
        mContext = context;
        // The third binder argument is the result of ProductPurchaseHelper.containsTagNumber for
        // tag number 3, computed once here when the adapter is built.
        mHelper = new ProductItemBinder(mContext, this, ProductPurchaseHelper.containsTagNumber(mContext, 3));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = mProducts.get(position);
        // The list is held by reference, so it must still contain an item at this position when
        // binding runs.
        mHelper.bindProduct(holder, product, false, position);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductViewHolder holder;
        picSize = 160;
        mHelper.setImageSize(160);
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        final View view = LayoutInflater.from(mContext).inflate(ResIds.productItemLayout, parent, false);
        holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown and nothing throws.
        return mProducts == null ? 0 : mProducts.size();
    }
}
