/*
 * Shows product packages as expandable cards and adds a whole package to the cart. Each card shows
 * the package name, a total made of the package price plus the level-discounted first product's
 * price, and the saving against the original price. The toggle flips the package model's expanded
 * flag and rebinds all rows; expanded cards show a vertical detail list and the add-to-cart view,
 * collapsed cards a horizontal thumbnail strip. Tapping add-to-cart runs canAddToCart over every
 * product, then posts the entries built by buildPostedProducts and, on success, notifies the
 * hosting ProductPackageActivity.
 */
package app.productpackage;

import app.util.AccountManager;
import app.util.LevelDiscount;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ProductApiClient;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.product.activities.ProductPackageActivity;
import com.ixdelin.mobile.module.product.models.PackageProducts;
import com.ixdelin.mobile.module.product.models.PostedProduct;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.res2.IdRes;
import app.res2.IntegerRes;
import app.res2.ResIds;
import app.res2.DrawableRes2;
import app.res2.ResourceIds;

public class PackageProductAdapter extends RecyclerView.Adapter<PackageProductAdapter.PackageViewHolder> {

    /**
     * Captured in onCreateViewHolder; canAddToCart, the bind code and the click callbacks all use
     * it, so they rely on a row view having been created first.
     */
    private Context context;
    private List<PackageProducts> packages;

    public PackageProductAdapter(List<PackageProducts> products) {
        packages = products;
    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int inflater) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResIds.item_package_product, parent, false);
        return new PackageViewHolder(view);
    }

    /**
     * Checks run in order and the first failure shows its own message and returns false: login,
     * null product, validity, stock and purchase limit, then purchase permission. Login is checked
     * before the null check, so a logged-out user is sent to login even for a null product.
     */
    private boolean canAddToCart(Product product) {
        if (AccountManager.getInstance().needLogin(context)) {
            LoginNavigator.loginWithVisitorCheck(context);
            return false;
        }

        if (product == null)
            return false;

        if (!product.isValid()) {
            MessageUtil.showToastRes(context, ResourceIds.product_invalid);
            return false;
        }

        boolean stockOk = true;
        // Stock control mode 1 checks stock and then the purchase limit; any other mode checks
        // only the purchase limit.
        switch (product.getStockControl()) {
            case 1:
                if (0 == product.getStock()) {
                    MessageUtil.showToastRes(context, ResourceIds.product_sold_out);
                    stockOk = false;
                } else {
                    // The requested quantity is always 1, so a stock of 0 hits the sold-out branch
                    // above and only a negative stock reaches this message; a stock of 5 passes.
                    int count = 1;
                    if (count > product.getStock()) {
                        MessageUtil.showToastRes(context, ResourceIds.stock_not_enough);
                        stockOk = false;
                    } else if (product.isLimitBuy() && count > product.getLimitBuyNumber()) {
                        // The limit format receives the limit number, then the unit placeholder is
                        // filled with the product's unit.
                        String msg = String.format(context.getString(ResourceIds.limit_buy_format), product.getLimitBuyNumber());
                        msg = PriceSpanUtils.replaceUnitPlaceholder(context, msg, product.getUnit());
                        MessageUtil.showToastText(context, msg);
                        stockOk = false;
                    }
                }
                break;
            default:
                if (product.isLimitBuy()) {
                    int count = 1;
                    if (count > product.getLimitBuyNumber()) {
                        String msg = String.format(context.getString(ResourceIds.limit_buy_format), product.getLimitBuyNumber());
                        msg = PriceSpanUtils.replaceUnitPlaceholder(context, msg, product.getUnit());
                        MessageUtil.showToastText(context, msg);
                        stockOk = false;
                    }
                }
                break;
        }

        // By Java precedence this reads (stockOk && purchase_enabled) ||
        // secondary_purchase_enabled || (integral exchange permitted with scale 100), so either of
        // the last two makes it true whatever stockOk is.
        boolean result = stockOk && context.getResources().getInteger(IntegerRes.purchase_enabled) != 0 || context.getResources().getInteger(IntegerRes.secondary_purchase_enabled) != 0
                || product.isIntegralExchangePermit() && product.getIntegralExchangeScale() == 100;

        // The cannot-purchase message is shown only when the stock checks passed, so a stock
        // failure never shows two messages; otherwise the method returns stockOk.
        if (!result && stockOk) {
            MessageUtil.showToastRes(context, ResourceIds.cannot_purchase);
            return false;
        }

        return stockOk;
    }

    /**
     * Converts every product of the package into a cart entry with count 1, tagged with the
     * package's object id as special offer id and with special offer type 5. The first entry is
     * marked master; each later one is non-master and carries the package price as its activity
     * package price.
     */
    private ArrayList<PostedProduct> buildPostedProducts(PackageProducts model) {
        ArrayList<PostedProduct> postedProducts = new ArrayList<>();
        for (Product product : model.getProducts()) {
            PostedProduct postedProduct = new PostedProduct();
            postedProduct.setProductId(Integer.valueOf(product.getId()));
            postedProduct.setCustomAttrKey(product.getCustomAttrKey());
            postedProduct.setAttrText(product.getAttrText());
            postedProduct.setCount(1);
            postedProduct.setFreightId(product.getFreightId());
            postedProduct.setPrice(product.getPrice());
            postedProduct.setProductIcon(product.getCoverIcon());
            postedProduct.setTitle(product.getTitle());
            postedProduct.setSpecialOfferId(model.getObjectId());
            postedProduct.setSpecialOfferType(5);
            // The list is empty only on the first iteration, so exactly the first product becomes
            // master.
            if (postedProducts.isEmpty()) {
                postedProduct.setMasterProduct(true);
            } else {
                postedProduct.setMasterProduct(false);
                postedProduct.setActivityPackagePrice(model.getPrice());
            }
            postedProducts.add(postedProduct);
        }

        return postedProducts;
    }

    @Override
    public void onBindViewHolder(@NonNull PackageViewHolder holder, int position) {
        final PackageProducts model = packages.get(position);

        holder.name.setText(model.getName());

        // Assumes the package has at least one product; an empty list makes get(0) throw.
        Product master = model.getProducts().get(0);
        long masterPrice = LevelDiscount.applyLevelDiscount(context, master.getMemberPriceMap(), master.getPrice());
        // Example: a master price of 1000 discounted to 900 by member level and a package price of
        // 500 give a total of 1400; with an original price of 800 the saving is 300.
        long totalPrice = model.getPrice() + masterPrice;
        long cheaper = model.getOriginalPrice() - model.getPrice();
        holder.price.setText(String.format(context.getString(ResourceIds.price_format), PriceSpanUtils.fenToYuanDecimal(totalPrice)));
        holder.originalPrice.setText(String.format(context.getString(ResourceIds.saving_format), PriceSpanUtils.fenToYuanDecimal(cheaper)));
        PriceSpanUtils.setPlainPriceText(holder.price);
        PriceSpanUtils.setPlainPriceText(holder.originalPrice);

        if (model.isExpanded()) {
            holder.expandIcon.setImageResource(DrawableRes2.ic_arrow_expanded);
            holder.packageDetail.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set in both branches, because a recycled holder
            // may have been bound in the other state.
            holder.productList.setLayoutManager(new LinearLayoutManager(context));
            holder.productList.setAdapter(new ProductListAdapter(model.getProducts()));
        } else {
            holder.expandIcon.setImageResource(DrawableRes2.ic_arrow_collapsed);
            holder.packageDetail.setVisibility(View.GONE);
            holder.productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.productList.setAdapter(new ProductThumbAdapter(model.getProducts(), true));
        }

        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isExpanded()) {
                    model.setExpanded(false);
                } else {
                    model.setExpanded(true);
                }
                // Rebinds every row rather than just this one, which re-runs the expand/collapse
                // branch above for the changed card.
                notifyDataSetChanged();
            }
        });

        // packageDetail is the view bound to add_to_cart, so this is the package's add-to-cart
        // action; it is visible only while the card is expanded.
        holder.packageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first product that fails; canAddToCart has already shown the
                // reason.
                for (Product product : model.getProducts()) {
                    if (!canAddToCart(product)) {
                        return;
                    }
                }
                ProductApiClient.getInstance().addProductToCart(buildPostedProducts(model), new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The cast that follows requires the adapter's context to be a
                        // ProductPackageActivity; any other host throws ClassCastException there.
                        MessageUtil.showPromptToast(context);
                        ((ProductPackageActivity) context).onPackageAddedToCart();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // Failure only shows an error toast; the expanded state and the list are
                        // left as they were.
                        MessageUtil.showErrorToast(context, error);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Field names differ from their view ids: originalPrice holds the saving text and
     * packageDetail is the add-to-cart view.
     */
    public static class PackageViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView name;
        TextView price;
        TextView originalPrice;
        View expandButton;
        ImageView expandIcon;
        RecyclerView productList;
        TextView packageDetail;

        public PackageViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            name = itemView.findViewById(IdRes.package_name);
            price = itemView.findViewById(IdRes.package_price);
            originalPrice = itemView.findViewById(IdRes.package_saving);
            expandIcon = itemView.findViewById(IdRes.expand_arrow);
            expandButton = itemView.findViewById(IdRes.expand_toggle);
            productList = itemView.findViewById(IdRes.product_list);
            packageDetail = itemView.findViewById(IdRes.add_to_cart);
        }
    }
}
