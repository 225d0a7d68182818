/*
 * Shows the cart's products in a RecyclerView, each with a step-based quantity stepper, plus an
 * optional last row that totals the additional fees. When the first product has a special-offer id
 * and at least one product has none, getItemCount and getItemViewType add a gap and a divider
 * after the special-offer rows and a gap before the fee row. Both recompute this layout from the
 * current list on every call, so nothing is cached. The minus and plus buttons carry their
 * ProductData as a tag. onClick and applyCount change the count, persist it through CartManager,
 * change the shared list, tell the optional listener and redraw everything.
 */
package app.cart.adapter;

import app.ids.ResourceIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartManager;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ItemViewHolder> implements View.OnClickListener {

    /**
     * The caller's list object itself is kept, so removals and replacements made here also change
     * the caller's list.
     */
    private ArrayList<ProductData> products;
    private Context context;
    private CartChangeListener changeListener;

    public CartAdapter(Context context, ArrayList<ProductData> list) {
        this.products = list;
        this.context = context;
    }

    /**
     * 判断一组商品中是否包含非特价商品
     *
     * @return true: 有；false：不含有
     */
    private boolean hasNonSpecialOfferItem() {
        if (products.isEmpty()) {
            return false;
        }

        for (ProductData product : products) {
            // A null or empty special-offer id marks a regular product, and the first one found
            // ends the scan.
            if (TextUtils.isEmpty(product.getSpecialOfferId())) {
                return  true;
            }
        }
        return false;
    }

    /**
     * 判断第一个商品是否为特价商品
     *
     * @return true：是；false：不是
     */
    private boolean isFirstItemSpecialOffer() {
        if (products.isEmpty()) {
            return false;
        }
        // Only the first product is checked here; together with hasNonSpecialOfferItem this
        // decides whether the list is split.
        return !TextUtils.isEmpty(products.get(0).getSpecialOfferId());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Types 1, 4 and 5 use the product row layout; gap (2) and divider (3) rows have nothing
        // bound.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 4: {
                int index;
                if (getItemViewType(position) == 1) {
                    index = position;
                } else {
                    // Type 4 rows come after the gap and divider rows, so two is subtracted. This
                    // gives the right product when all special-offer products lie at the front of
                    // the list: with two special offers, position 4 maps to index 2.
                    index = position - 2;
                }
                ProductData data = products.get(index);
                holder.titleView.setText(data.getTitle());

                // The attribute line is hidden when empty and shown otherwise, so a reused holder
                // does not keep the previous product's attribute.
                if (TextUtils.isEmpty(data.getAttrContent())) {
                    holder.attrView.setVisibility(View.GONE);
                } else {
                    holder.attrView.setVisibility(View.VISIBLE);
                    holder.attrView.setText(data.getAttrContent());
                }
                holder.priceView.setText(String.format(context.getString(StringIds.priceFormat)
                        , PriceSpanUtils.fenToYuanDecimal(data.getPrice())));
                // setPriceText gets the integral-shop flag and amount and, when the flag is set,
                // the integral-shop price in place of the regular price; it follows the plain
                // formatted text set just before.
                PriceSpanUtils.setPriceText(holder.priceView, data.isIntegralShopFlag()
                        , data.getIntegralShopAmount(), data.isIntegralShopFlag() ? data.getIntegralShopPrice() : data.getPrice());

                holder.minusButton.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.VISIBLE);
                holder.plusButton.setVisibility(View.VISIBLE);

                holder.countView.setText(String.valueOf(data.getCount()));

                // The tag carries the product to onClick, which reads it back instead of using the
                // adapter position.
                holder.minusButton.setTag(data);
                holder.plusButton.setTag(data);
                holder.minusButton.setOnClickListener(this);
                holder.plusButton.setOnClickListener(this);
                break;
            }
            case 5: {
                holder.titleView.setText(context.getString(StringIds.additionalFeeTitle));
                // Sums each product's additional fee times its count in fen: fees 50 and 120 with
                // counts 2 and 1 give 220, which fenToYuanDecimal turns into yuan for display.
                long price = 0;
                for (ProductData data : products) {
                    price += data.getAdditionalFee() * data.getCount();
                }
                holder.priceView.setText(String.format(context.getString(StringIds.priceFormat)
                        , PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setPlainPriceText(holder.priceView);
                holder.attrView.setVisibility(View.GONE);

                // INVISIBLE rather than GONE keeps the stepper's space in the layout while hiding
                // it.
                holder.minusButton.setVisibility(View.INVISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
                holder.plusButton.setVisibility(View.INVISIBLE);

                break;
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获得Item的View
        View v = LayoutInflater.from(context).inflate(ResourceIds.cartProductItem, parent, false);
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(ResourceIds.cartProductItem, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(ResourceIds.cartGapItem, parent, false);
                break;
            case 3:
                v = LayoutInflater.from(context).inflate(ResourceIds.cartDividerItem, parent, false);
                break;
            case 4:
            case 5:
                v = LayoutInflater.from(context).inflate(ResourceIds.cartProductItem, parent, false);
                break;
        }
        return new ItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Same fee sum as the fee row; a positive total adds one row.
        long price = 0;
        for (ProductData data : products) {
            price += data.getAdditionalFee() * data.getCount();
        }

        //如果是有特价商品在购物车里，显示其商品和其他商品之间的分割条
        if (isFirstItemSpecialOffer() && hasNonSpecialOfferItem()) {
            // The split adds a gap and a divider after the special offers, a gap after the other
            // products and, with fees, the fee row. For example, 2 special and 3 other products
            // with fees give 9 rows.
            return price > 0 ? products.size() + 4 : products.size() + 3;
        } else {
            return price > 0 ? products.size() + 1 : products.size();
        }
    }

    /**
     * 根据位置，返回不一样的ViewType
     * 1：商品（有分隔时为排在前面的特价商品）
     * 2、3：分隔行
     * 4：分隔之后的其他商品
     * 5：增值费用
     */
    @Override
    public int getItemViewType(int position) {
        //特价商品的数量
        int localItems = 0;
        //增值费
        long price = 0;
        // localItems counts every special-offer product in the list, wherever it sits.
        for (ProductData data : products) {
            price += data.getAdditionalFee() * data.getCount();
            if (!TextUtils.isEmpty(data.getSpecialOfferId())) {
                localItems++;
            }
        }
        if (isFirstItemSpecialOffer() && hasNonSpecialOfferItem()) {
            // Trace for 2 special and 3 other products with fees: positions 0–1 are type 1, 2 is a
            // gap, 3 the divider, 4–6 type 4, 7 a gap and 8 the fee row.
            if (position < localItems) {
                return 1;
            } else if (position == localItems) {
                return 2;
            } else if (position == localItems + 1) {
                return 3;
            } else if (price > 0) {
                if (getItemCount() - 2 == position) {
                    return 2;
                } else if (getItemCount() - 1 == position) {
                    return 5;
                } else {
                    return 4;
                }
            } else if (getItemCount() - 1 == position) {
                return 2;
            } else {
                return 4;
            }
        } else {
            // Without a split, only the last row can differ: it becomes the fee row when the fees
            // total more than zero.
            if (getItemCount() - 1 == position && price > 0) {
                return 5;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        //获取所关联商品
        ProductData data = (ProductData) view.getTag();

        // The minus path floors the minimum and the step at 1 and ignores invalid products. It
        // deletes the product when the decrement would drop below the minimum: with minimum 3 and
        // step 2, count 5 becomes 3 and count 3 is removed. It skips applyCount's checks.
        if (view.getId() == ViewIds.minusButton) {//减数量
            int minCount = data.getMinBuyNumber();
            int addCount = data.getAddNumber();
            if (minCount < 1) {
                minCount = 1;
            }
            if (addCount < 1) {
                addCount = 1;
            }
            if (!data.isValid()) {
                return;
            }

            int newCount = data.getCount() - addCount;
            if (newCount < minCount) {
                CartManager.getInstance(context).deleteProduct(data);
                products.remove(data);
            } else {
                data.setCount(newCount);
                CartManager.getInstance(context).updateProduct(data);
                replaceProduct(data);
            }

            // The listener is told before the full refresh; a removal can change the row count and
            // types, and a full refresh covers that.
            if (changeListener != null) {
                changeListener.onCartChanged();
            }
            notifyDataSetChanged();

        } else if (view.getId() == ViewIds.plusButton) {//加数量
            if (!data.isValid()) {
                return;
            }

            int addCount = data.getAddNumber();
            if (addCount < 1) {
                addCount = 1;
            }
            // The plus path hands the incremented count to applyCount, which may refuse it with a
            // toast.
            applyCount(data, data.getCount() + addCount);
        }
    }

    public void setChangeListener(CartChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * The requested count must reach the minimum and fall on its step grid: minimum 3 with step 2
     * accepts 3, 5 and 7 but rejects 6, since (6-3)%2 is 1. Then the 9999 cap, the stock (only
     * when stock control is 1) and a positive purchase limit are checked in that order. The first
     * failing check shows a toast and nothing changes.
     */
    private void applyCount(ProductData data, int newCount) {
        int minCount = data.getMinBuyNumber();
        int addCount = data.getAddNumber();
        if (minCount < 1) {
            minCount = 1;
        }
        if (addCount < 1) {
            addCount = 1;
        }
        if (newCount < minCount || (newCount - minCount) % addCount != 0) {
            MessageUtil.showToastText(context, String.format(context.getString(StringIds.minBuyFormat), minCount, addCount));
            return;
        }

        if (newCount > 9999) {
            MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, context.getString(StringIds.maxCountExceeded), data.getUnit()));
        }else if (data.getStockControl() == 1 && newCount > data.getStock()) {
            MessageUtil.showToastRes(context, StringIds.stockNotEnough);
            //是否有限购
        } else if (data.isLimitBuy() && data.getLimitBuyNumber() > 0 && newCount > data.getLimitBuyNumber()) {
            String limitString = String.format(context.getString(StringIds.limitBuyFormat), data.getLimitBuyNumber());
            MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, limitString, data.getUnit()));
        } else {
            // Only an accepted count is stored, persisted, written back into the list and
            // announced.
            data.setCount(newCount);
            CartManager.getInstance(context).updateProduct(data);
            replaceProduct(data);

            if (changeListener != null) {
                changeListener.onCartChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Writes newData over every entry that ProductData.equals matches, not just the first.
     */
    private void replaceProduct(ProductData newData) {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).equals(newData)) {
                products.set(i, newData);
            }
        }
    }

    /**
     * Looks up the text views and stepper buttons once; every view type goes through this holder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView attrView;
        TextView priceView;
        TextView countView;
        ImageButton minusButton;
        ImageButton plusButton;

        public ItemViewHolder(View v) {
            super(v);
            rootView = v;
            titleView = v.findViewById(ViewIds.title);
            attrView = v.findViewById(ViewIds.attr);
            priceView = v.findViewById(ViewIds.price);
            countView = v.findViewById(ViewIds.count);
            minusButton = v.findViewById(ViewIds.minusButton);
            plusButton = v.findViewById(ViewIds.plusButton);
        }
    }

    /**
     * Called after each successful count change or removal, before the adapter redraws.
     */
    public interface CartChangeListener {
        void onCartChanged();
    }

}
