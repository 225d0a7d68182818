/*
 * Shows the products of one ProductArea in a RecyclerView, with the layout and row count chosen by
 * the area's show type. The show type must be 1 to 5, or the list is empty. onCreateViewHolder
 * inflates the layout for that type, picks a card width, styles the card views by the compact flag
 * and builds a ProductItemBinder. onBindViewHolder then hands each row's products to the binder
 * method that fits the type, two products per row for type 4 and one for the others. The binder
 * and context exist only after the first holder is created, which RecyclerView does before any
 * bind.
 */
package app.adapter;

import app.product.adapter.ProductItemBinder;
import app.res2.IdRes;
import app.res2.ResIds;
import app.util.HomeStyleHelper;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.business.models.ProductArea;

import java.util.List;

public class ProductAreaAdapter extends RecyclerView.Adapter<ProductItemBinder.ProductViewHolder> {
    private ProductArea area;
    private List<Product> products;
    /**
     * Width passed to binder.setImageSize, chosen per show type in onCreateViewHolder.
     */
    private int cardWidth;
    private Context context;
    private ProductItemBinder binder;
    /**
     * Read only when a holder is created, so setCompact affects only holders made afterwards and
     * triggers no refresh.
     */
    private boolean compact;
    private boolean showDetails;

    public ProductAreaAdapter(ProductArea area, boolean showDetails) {
        this.area = area;
        // The product list is taken once from the area, though case 2 of onCreateViewHolder reads
        // the area's list again for its size.
        this.products = area.getProducts();
        this.showDetails = showDetails;
    }

    @Override
    public int getItemCount() {
        int size = products.size();
        // Any show type outside 1 to 5 yields no rows. For type 4 the count is rounded up: five
        // products give (5-1)/2+1 = 3 rows and four give 4/2 = 2.
        if (area.getShowType() < 1 || area.getShowType() > 5) {
            return 0;
        }
        // Show type 4 puts two products into each row
        return area.getShowType() == 4 ? (products.size() % 2 == 1 ? (products.size() - 1) / 2 + 1 : products.size() / 2) : size;
    }

    @Override
    public void onBindViewHolder(ProductItemBinder.ProductViewHolder holder, int position) {
        if (area.getShowType() == 4) {
            // Row p takes products 2p and 2p+1; with five products, row 2 binds product 4 and
            // passes null for the missing second slot.
            binder.bindImageTextItem(holder, products.get(position * 2));
            if (position * 2 + 1 < products.size()) {
                binder.bindCompactItem(holder, products.get(position * 2 + 1));
            } else {
                binder.bindCompactItem(holder, null);
            }
        } else if (area.getShowType() == 5) {
            binder.bindMinimalItem(holder, products.get(position));
        } else {
            // Types 1 to 3 bind one product per row and also pass the row position.
            binder.bindItem(holder, products.get(position), position);
        }
    }


    @Override
    public ProductItemBinder.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and binder are replaced on every holder creation, and every bind uses the latest
        // binder, which holds this adapter.
        context = parent.getContext();
        binder = new ProductItemBinder(context, this, showDetails);

        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (area.getShowType()) {
            case 1:
                view = inflater.inflate(ResIds.areaSmallImageItem, parent, false);
                cardWidth = 100;
                break;

            case 2:
                view = inflater.inflate(ResIds.areaBigImageItem, parent, false);

                // In the two named recommend areas, more than two products fixes the card at
                // 160dp, converted to pixels for the layout params. Two or fewer keep the inflated
                // width and record -1.
                if ("home_area_panic".equals(area.getRecommendArea())
                        || "home_area_group".equals(area.getRecommendArea())) {
                    if (area.getProducts().size() > 2) {
                        view.getLayoutParams().width = PriceSpanUtils.dpToPx(context, 160);
                        cardWidth = 160;
                    } else {
                        cardWidth = -1;
                    }
                } else {
                    cardWidth = 160;
                }
                break;

            case 3:
                view = inflater.inflate(ResIds.areaOneRowItem, parent, false);
                cardWidth = -1;
                // Type 3 also turns on wide pictures in the binder.
                binder.setWidePicEnabled(true);
                break;

            case 4:

                view = inflater.inflate(ResIds.areaCompactDoubleItem, parent, false);
                cardWidth = 80;
                break;
            case 5:

                view = inflater.inflate(ResIds.areaCompactSingleItem, parent, false);
                cardWidth = 60;
                break;

            default:
                break;
        }

        // The three card ids are styled together: reset when compact, otherwise given the home
        // card style.
        if (null != view) {
            if (compact) {
                HomeStyleHelper.resetCard(view.findViewById(IdRes.itemCardFirst));
                HomeStyleHelper.resetCard(view.findViewById(IdRes.itemCardSecond));
                HomeStyleHelper.resetCard(view.findViewById(IdRes.itemCardThird));
            } else {
                HomeStyleHelper.applyCardStyle(view.findViewById(IdRes.itemCardFirst));
                HomeStyleHelper.applyCardStyle(view.findViewById(IdRes.itemCardSecond));
                HomeStyleHelper.applyCardStyle(view.findViewById(IdRes.itemCardThird));
            }
        }

        // The width is set after the switch, so the binder receives the value chosen for this show
        // type; in the default branch the previous value remains.
        binder.setImageSize(cardWidth);

        return new ProductItemBinder.ProductViewHolder(view);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

}
