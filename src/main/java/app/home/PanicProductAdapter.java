/*
 * Binds products to item_home_card rows: the cover image, the title, and a formatted price shown
 * as the subtitle. The list can be swapped later through setProducts, which rebinds every row. A
 * tap opens the product through UrlRouter.openProductDetail by its id.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.UrlRouter;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

/**
 * The products of a home panic (flash sale / group) area: cover, title and price; a tap opens the
 * product. panicStyle is the area's configured style, which the home adapter lays the list out by.
 */
public class PanicProductAdapter extends RecyclerView.Adapter<PanicProductAdapter.ViewHolder> {
    private final Context context;
    /**
     * This field is not final because setProducts replaces the list.
     */
    private List<Product> products;
    private final int panicStyle;

    public PanicProductAdapter(Context context, List<Product> products, int panicStyle) {
        this.context = context;
        this.products = products;
        this.panicStyle = panicStyle;
    }

    /**
     * This replaces the list rather than merging into it, and notifyDataSetChanged rebinds every
     * visible row. Passing null leaves zero rows.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter's context is used for inflating, not the parent's; parent is passed only so
        // the row gets layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = products.get(position);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, product.getCoverIcon(), -1, 0))
                .into(holder.image);
        holder.title.setText(product.getTitle());
        // The price is in fen and fenToYuanDecimal turns it into yuan; for example, 1250 fen is
        // 12.50 yuan. The t_normal string is used as a String.format pattern, so it needs exactly
        // one specifier that can take that value.
        holder.subtitle.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
        // The lambda captures this bind's product, and the listener is set on every bind, so
        // recycled rows never open a stale id.
        holder.itemView.setOnClickListener(v -> UrlRouter.openProductDetail(context, product.getId()));
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.home_card_image);
            title = view.findViewById(R.id.home_card_title);
            subtitle = view.findViewById(R.id.home_card_subtitle);
        }
    }
}
