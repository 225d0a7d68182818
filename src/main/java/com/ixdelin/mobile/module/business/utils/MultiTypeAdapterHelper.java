package com.ixdelin.mobile.module.business.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Product;

import app.util.ImageLoaderHelper;
import app.util.PriceSpanUtils;
import res.R;

public class MultiTypeAdapterHelper {

    /** Row holder of the area and product lists; rootView is the row itself. */
    public static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public View rootView;

        public BaseViewHolder2(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    private Context context;
    private RecyclerView.Adapter adapter;
    private boolean cartEnabled;
    /** 1 list row, 2 grid cell, 3 compact cell; a compact cell's name takes one line. */
    private int layoutType = 1;
    /** The picture's height in dp; 0 or less keeps the layout's height. */
    private int itemHeight;
    private boolean compact;
    private boolean showBorder;

    /**
     * Binds the product cards of adapter's rows; cartEnabled shows the cards' add-to-cart button
     * (AppConfig.isFeatureEnabled for the list's style).
     */
    public MultiTypeAdapterHelper(Context context, RecyclerView.Adapter adapter, boolean cartEnabled) {
        this.context = context;
        this.adapter = adapter;
        this.cartEnabled = cartEnabled;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /** The picture's size in dp, as setItemHeight. */
    public void setImageSize(int imageSize) {
        setItemHeight(imageSize);
    }

    /** 1 column: list rows; 2: grid cells (the layout type). */
    public void setColumnCount(int columnCount) {
        setLayoutType(columnCount);
    }

    /** Whether the cards show their add-to-cart button (as the constructor's cartEnabled). */
    public void setFeatureEnabled(boolean cartEnabled) {
        this.cartEnabled = cartEnabled;
    }

    /** A compact card shows no add-to-cart button. */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /** Draws a thin grey border round each card. */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * A product card: picture, name and price; a tap opens the product. Where the layout has the
     * add-to-cart button it shows when the list allows it and the card is not compact, and puts one
     * of the product into the cart, redrawing the row.
     */
    public void bindItem(BaseViewHolder2 holder, final Product product, final int position) {
        bindSimpleItem(holder, product);
        View cart = holder.rootView.findViewById(R.id.addToCartButton);
        if (cart != null) {
            cart.setVisibility(cartEnabled && !compact ? View.VISIBLE : View.GONE);
            cart.setOnClickListener(v -> new AppConfig(context).addToCart(product, () -> adapter.notifyItemChanged(position)));
        }
    }

    public void bindProduct(BaseViewHolder2 holder, Product product, int position) {
        bindItem(holder, product, position);
    }

    /** The card without its cart button: picture, name and price; a tap opens the product. */
    public void bindSimpleItem(BaseViewHolder2 holder, final Product product) {
        ImageView image = holder.rootView.findViewById(R.id.productImage);
        if (image != null) {
            if (itemHeight > 0) image.getLayoutParams().height = PriceSpanUtils.dpToPx(context, itemHeight);
            ImageLoaderHelper.builder(context).url(product.getCoverIcon()).into(image);
        }
        TextView name = holder.rootView.findViewById(R.id.productName);
        if (name != null) {
            name.setMaxLines(layoutType == 3 ? 1 : 2);
            name.setText(product.getTitle());
        }
        TextView price = holder.rootView.findViewById(R.id.productPrice);
        if (price != null) {
            price.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice())));
            PriceSpanUtils.setProductPrice(price, product);
        }
        if (showBorder) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.LTGRAY);
            holder.rootView.setBackground(border);
        }
        holder.rootView.setOnClickListener(v -> ProductUtils.openProductDetail(context, product.getId()));
    }
}
