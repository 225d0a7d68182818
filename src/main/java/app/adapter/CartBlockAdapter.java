/*
 * Renders a cart as a list of blocks, each with a nested product list plus either a package header
 * (select-all box, price and quantity stepper) or promotion banners, with an optional footer row
 * when a product area is set. Quantity and check changes update the local models first, send a
 * batch request, then on success call refreshBlockResult, which asks the server to recalculate the
 * block, stores the result, redraws and notifies OnBlockChangedListener. Context, image loader and
 * spacing decoration are captured in onCreateViewHolder, so anything reading context assumes a
 * holder exists. Gift banners open a picker dialog that adds or deletes gift items, then asks the
 * cart fragment to refresh.
 */
package app.adapter;

import app.api.ProductApiClient;
import app.product.adapter.ProductAreaView;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.LanguageUtil;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.ixdelin.mobile.module.product.activities.ProductsActivity;
import com.ixdelin.mobile.module.product.fragments.CartFragment;
import com.ixdelin.mobile.module.product.models.BlockResult;
import com.ixdelin.mobile.module.product.models.CalcCartData;
import com.ixdelin.mobile.module.product.models.CartBatchData;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartProductItem;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.utils.PeriodUtils;
import com.ixdelin.mobile.module.product.models.PostedProduct;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class CartBlockAdapter extends RecyclerView.Adapter<CartBlockAdapter.BlockViewHolder> implements View.OnClickListener {

    /**
     * Set from the parent in onCreateViewHolder and also read by the listener and callback classes
     * in this package; it is null until the first holder is created.
     */
    Context context;
    /**
     * Indexed directly by adapter position, so the footer position is exactly blocks.size().
     */
    private List<CartBlock> blocks;
    /**
     * When non-null, getItemCount and getItemViewType add one footer row after the blocks.
     */
    private ProductArea productArea;
    private ProductAreaView imageLoader;
    /**
     * May be null; every call site checks it before notifying.
     */
    private OnBlockChangedListener listener;
    /**
     * Rebuilt in every onCreateViewHolder call, but a product list only receives it when it has no
     * decoration yet.
     */
    ItemSpacingDecoration itemDecoration;

    /**
     * The list is stored by reference, so later changes the caller makes to it appear on the next
     * notify.
     */
    public CartBlockAdapter(List<CartBlock> blocks, OnBlockChangedListener listener) {
        this.blocks = blocks;
        this.listener = listener;
    }

    /**
     * One holder class serves both view types: onBindViewHolder uses emptyView and footerView for
     * the footer row and the remaining views for block rows.
     */
    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        LinearLayout blockLayout;
        RecyclerView productList;
        View emptyView;
        View footerView;

        /**
         * Looked up by the package layout id; visible only for package-sale blocks.
         */
        View selectAllLayout;
        ImageButton minusButton;
        ImageButton plusButton;
        TextView countText;
        TextView priceText;

        View itemView;

        public BlockViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            blockLayout = (LinearLayout) itemView.findViewById(IdRes.blockLayout);
            productList = (RecyclerView) itemView.findViewById(IdRes.productList);
            emptyView = itemView.findViewById(IdRes.emptyView);
            TextView emptyText = (TextView) itemView.findViewById(IdRes.emptyText);
            PeriodUtils.setupText(emptyText);
            footerView = itemView.findViewById(IdRes.footerView);

            selectAllLayout = itemView.findViewById(IdRes.packageLayout);
            priceText = (TextView) itemView.findViewById(IdRes.priceText);
            minusButton = (ImageButton) itemView.findViewById(IdRes.minusButton);
            countText = (TextView) itemView.findViewById(IdRes.countText);
            plusButton = (ImageButton) itemView.findViewById(IdRes.plusButton);
        }
    }

    /**
     * Updates the quantity of all items in a block and syncs to the server.
     */
    final void updateCount(CartBlock block, int number) {
        // Counts below 1 are dropped before anything changes, so pressing minus at a count of 1
        // asks for 0 and nothing is sent.
        if (number < 1) return;
        // Every product is checked before any count changes. One invalid product stops silently,
        // and a stock or limit breach shows a toast, so the block is updated all together or not
        // at all.
        for (CartProductItem productItem : block.getProducts()) {
            if (!productItem.isValid()) return;
            // Only a stock of 0 or more is enforced, so -1 skips the check. With stock 3, asking
            // for 4 shows the stock toast and returns.
            if (productItem.getStock() > -1 && number > productItem.getStock()) {
                MessageUtil.showToastText(context, context.getString(ResourceIds.stockNotEnough));
                return;
            }
            // With a purchase limit of 2, asking for 3 shows the limit message formatted with 2
            // and returns.
            if (productItem.isLimitBuy() && number > productItem.getLimitBuyNumber()) {
                MessageUtil.showToastText(context, String.format(context.getString(ResourceIds.limitBuyExceeded), productItem.getLimitBuyNumber()));
                return;
            }
        }
        // Old counts are saved in product order so the failure callback can restore each one by
        // index. The new count is applied locally before the request, so the UI shows it
        // immediately.
        final ArrayList<Integer> oldCounts = new ArrayList<>();
        for (CartProductItem productItem : block.getProducts()) {
            oldCounts.add(productItem.getCount());
            productItem.setCount(number);
        }
        CartBatchData batchData = new CartBatchData();
        // The batch request sets one number for every listed cart id, matching the local update
        // above.
        batchData.setNumber(number);
        ArrayList<String> ids = new ArrayList<>();
        for (CartProductItem productItem : block.getProducts()) {
            ids.add(productItem.getObjectId());
        }
        batchData.setShopCartIds(ids);
        ProductApiClient.getInstance().batchUpdateCartNum(batchData, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Success does not redraw directly; refreshBlockResult fetches new totals first
                // and redraws when they arrive.
                refreshBlockResult(block);
            }

            @Override
            public void onFail(Throwable t) {
                // The server kept the old count, so the local counts go back to it.
                for (int i = 0; i < oldCounts.size() && i < block.getProducts().size(); i++) {
                    block.getProducts().get(i).setCount(oldCounts.get(i));
                }
                // Redraws all rows so the stepper shows the restored counts.
                notifyDataSetChanged();
                MessageUtil.showErrorToast(context, t);
            }
        });
    }

    /**
     * Recalculates the block result from the server and notifies the parent.
     */
    final void refreshBlockResult(CartBlock block) {
        // Only products that are both checked and valid are sent. If none qualify, the block is
        // still sent with an empty product list.
        ArrayList<CalcCartData> calcCartDatas = new ArrayList<>();
        ArrayList<CartProductItem> checkedProducts = new ArrayList<>();
        for (CartProductItem productItem : block.getProducts()) {
            if (productItem.isChecked() && productItem.isValid()) {
                checkedProducts.add(productItem);
            }
        }
        // A single CalcCartData carries the block's offer id and type, so only the first
        // BlockResult in the response is used.
        CalcCartData calcCartData = new CalcCartData();
        calcCartData.setProducts(checkedProducts);
        calcCartData.setSpecialOfferId(block.getSpecialOfferId());
        calcCartData.setSpecialOfferType(block.getSpecialOfferType());
        calcCartDatas.add(calcCartData);
        ProductApiClient.getInstance().calcCartAll(calcCartDatas, new ApiCallbacks.ApiCallback<List<BlockResult>>() {
            @Override
            public void onSuccess(List<BlockResult> blockResultList) {
                // A null or empty response keeps the previous result and skips both the redraw and
                // the listener.
                if (blockResultList != null && !blockResultList.isEmpty()) {
                    block.setBlockResult(blockResultList.get(0));
                    notifyDataSetChanged();
                    if (listener != null) {
                        // false tells the parent this change was a recalculation, not a deletion.
                        listener.onBlockChanged(false);
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(context, t);
            }
        });
    }

    /**
     * Shows quantity stepper and price for package sale blocks.
     */
    private void bindStepper(BlockViewHolder holder, final int index) {
        CartBlock block = blocks.get(index);
        // The total package price is converted by PriceSpanUtils before it is inserted into the
        // localized price string.
        String formattedPrice = String.format(context.getString(ResourceIds.packagePrice),
                PriceSpanUtils.fenToYuanDecimal(block.getTotalActivityPackagePrice()));
        holder.priceText.setText(formattedPrice);
        PriceSpanUtils.setPlainPriceText(holder.priceText);

        // The stepper reads the first product's count because updateCount sets every product to
        // the same number. A block with no products would throw here.
        int currentCount = block.getProducts().get(0).getCount();
        holder.countText.setText(String.valueOf(currentCount));
        // The tags carry the adapter position so the shared onClick can find the block. They are
        // reset on every bind, so a recycled holder never keeps a stale index.
        holder.minusButton.setTag(index);
        holder.plusButton.setTag(index);
        holder.minusButton.setOnClickListener(this);
        holder.plusButton.setOnClickListener(this);
        // The listener captures the count at bind time. Any change that ends in
        // notifyDataSetChanged rebinds the row with a fresh listener holding the new count.
        holder.countText.setOnClickListener(new CountClickListener(this, currentCount, block));
    }

    /**
     * Shows "select all" checkbox for package sale blocks.
     */
    private void bindSelectAll(BlockViewHolder holder, CartBlock block) {
        // Clearing first keeps a recycled holder from stacking headers or banners from earlier
        // binds; bindPromotions does the same.
        holder.blockLayout.removeAllViews();
        View view = LayoutInflater.from(context).inflate(ResIds.packageHeader, null);
        CheckBox checkAllBox = (CheckBox) view.findViewById(IdRes.headerCheck);
        TextView title = (TextView) view.findViewById(IdRes.headerTitle);
        TextView subtitle = (TextView) view.findViewById(IdRes.headerSubtitle);

        Drawable checkedDrawable = context.getResources().getDrawable(DrawableRes2.checkboxChecked);
        // mutate() gives this drawable its own state, so the colour filter does not leak into
        // other drawables loaded from the same resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(context.getResources().getColor(ColorRes.checkedTint), PorterDuff.Mode.SRC_ATOP);

        // The box mirrors the first product only. BlockCheckListener always sets every product
        // together, so after a select-all they agree.
        boolean isAllChecked = block.getProducts().get(0).isChecked();
        // Removing the listener before setChecked stops the state restore during binding from
        // firing a batch update request. The new listener is attached only at the end.
        checkAllBox.setOnCheckedChangeListener(null);
        checkAllBox.setChecked(isAllChecked);
        if (isAllChecked) {
            checkAllBox.setButtonDrawable(checkedDrawable);
        } else {
            checkAllBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
        }
        title.setText(ResourceIds.packageSelectTitle);
        subtitle.setText(ResourceIds.packageSelectSubtitle);
        // The listener receives the tinted drawable so it can show the same checked look when the
        // user ticks the box.
        checkAllBox.setOnCheckedChangeListener(new BlockCheckListener(this, block, checkAllBox, checkedDrawable));
        holder.blockLayout.addView(view);
    }

    /**
     * Shows promotion banners (full discount, full reduction, add gift) for regular blocks.
     */
    private void bindPromotions(BlockViewHolder holder, CartBlock block) {
        holder.blockLayout.removeAllViews();
        List<Promotion> originalPromotions = block.getSpecialOfferItems();
        BlockResult blockResult = block.getBlockResult();
        // A server result is used only when its total is non-zero; a zero total is treated exactly
        // like a missing result throughout this method. Example: with totalAmount 0 the block's
        // own promotions are rendered as plain rules.
        List<Promotion> promotionsToProcess = (blockResult != null && blockResult.getTotalAmount() != 0)
                ? blockResult.getSpecialOfferItems() : originalPromotions;

        if (promotionsToProcess != null && !promotionsToProcess.isEmpty()) {
            // At most one banner per promotion type: several promotions of the same type fold into
            // one item.
            PromotionItem fullDiscountItem = null;
            PromotionItem fullReductionItem = null;
            PromotionItem giftItem = null;

            // Types other than 1, 2 and 4 fall through the switch and produce no banner.
            for (Promotion promotion : promotionsToProcess) {
                switch (promotion.getType()) {
                    case 1:
                        if (fullDiscountItem == null) {
                            fullDiscountItem = new PromotionItem();
                            fullDiscountItem.setType(1);
                            fullDiscountItem.setOfferId(block.getSpecialOfferId());
                            fullDiscountItem.setTitle(context.getString(ResourceIds.fullDiscountTitle));
                            if (blockResult != null) {
                                // The banner amount is the result's original total. Without a
                                // result it stays at the int default of 0.
                                fullDiscountItem.setAmount(blockResult.getOriginalTotalAmount());
                            }
                        }

                        // Without a usable result, every rule of this type is appended, joined by
                        // a full-width comma, and the action text is left empty.
                        if (blockResult == null || blockResult.getTotalAmount() == 0) {
                            if (TextUtils.isEmpty(fullDiscountItem.getDescription())) {
                                // Amounts are divided by 100 with integer division, so a condition
                                // of 9950 shows as 99. The preferential string is parsed as an
                                // integer and divided the same way.
                                fullDiscountItem.setDescription(String.format(
                                        context.getString(ResourceIds.fullDiscountRule),
                                        promotion.getConditionsAmount() / 100,
                                        Integer.valueOf(promotion.getPreferential()) / 100));
                            } else {
                                fullDiscountItem.setDescription(fullDiscountItem.getDescription() + "，"
                                        + String.format(context.getString(ResourceIds.fullDiscountRule),
                                        promotion.getConditionsAmount() / 100,
                                        Integer.valueOf(promotion.getPreferential()) / 100));
                            }
                            fullDiscountItem.setActionText("");
                        } else {
                            // With a result, each promotion of this type overwrites the
                            // description and action, so the last one in the list decides the
                            // banner.
                            int remainingAmount = blockResult.getOriginalTotalAmount();
                            // The original total and the condition are compared directly. For
                            // example, 12000 against 10000 reaches the rule, while 7550 against
                            // 10000 falls short by 2450.
                            if (remainingAmount >= promotion.getConditionsAmount()) {
                                fullDiscountItem.setDescription(String.format(
                                        context.getString(ResourceIds.fullDiscountReached),
                                        Integer.valueOf(promotion.getConditionsAmount() / 100),
                                        Integer.valueOf(Integer.valueOf(promotion.getPreferential()) / 100)));
                                fullDiscountItem.setActionText(context.getString(ResourceIds.reachedAction));
                            } else {
                                // The shortfall is divided by 100f, and any ".00" in the formatted
                                // text is removed. If the resource prints two decimals, a
                                // shortfall of 2500 reads 25, while 2450 reads 24.50.
                                fullDiscountItem.setDescription(String.format(
                                        context.getString(ResourceIds.fullDiscountShortfall),
                                        promotion.getConditionsAmount() / 100,
                                        Integer.valueOf(Integer.valueOf(promotion.getPreferential()) / 100),
                                        (promotion.getConditionsAmount() - remainingAmount) / 100f)
                                        .replace(".00", ""));
                                fullDiscountItem.setActionText(context.getString(ResourceIds.shortfallAction));
                            }
                        }
                        break;

                    case 2:
                        if (fullReductionItem == null) {
                            fullReductionItem = new PromotionItem();
                            fullReductionItem.setType(2);
                            fullReductionItem.setOfferId(block.getSpecialOfferId());
                            fullReductionItem.setTitle(context.getString(ResourceIds.fullReductionTitle));
                            if (block.getBlockResult() != null) {
                                fullReductionItem.setAmount(block.getBlockResult().getOriginalTotalAmount());
                            }
                        }

                        if (blockResult == null || blockResult.getTotalAmount() == 0) {
                            if (TextUtils.isEmpty(fullReductionItem.getDescription())) {
                                // Reduction rules pass the preferential string unchanged to
                                // TextFormatUtils, whereas discount rules parse it and divide it
                                // by 100.
                                fullReductionItem.setDescription(TextFormatUtils.formatDiscountWithStringArg(
                                        context, ResourceIds.fullReductionRule,
                                        promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                            } else {
                                fullReductionItem.setDescription(fullReductionItem.getDescription() + "，"
                                        + TextFormatUtils.formatDiscountWithStringArg(
                                        context, ResourceIds.fullReductionRule,
                                        promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                            }
                            fullReductionItem.setActionText("");
                        } else {
                            int remainingAmount = blockResult.getOriginalTotalAmount();
                            if (remainingAmount >= promotion.getConditionsAmount()) {
                                fullReductionItem.setDescription(TextFormatUtils.formatDiscountWithStringArg(
                                        context, ResourceIds.fullReductionReached,
                                        promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                                fullReductionItem.setActionText(context.getString(ResourceIds.reachedAction));
                            } else {
                                String discountDetails;
                                // For language code 1, the preferential string is read as a float,
                                // multiplied by 10, truncated and subtracted from 100, so "8.5"
                                // gives 85 and shows 15. Other languages pass the string as given.
                                if (LanguageUtil.detectLanguageCode(context) == 1) {
                                    discountDetails = String.format(context.getString(ResourceIds.fullReductionShortfall),
                                            promotion.getConditionsAmount() / 100,
                                            String.valueOf(100 - (int) (Float.valueOf(promotion.getPreferential()) * 10)),
                                            (promotion.getConditionsAmount() - remainingAmount) / 100f)
                                            .replace(".00", "");
                                } else {
                                    discountDetails = String.format(context.getString(ResourceIds.fullReductionShortfall),
                                            promotion.getConditionsAmount() / 100,
                                            promotion.getPreferential(),
                                            (promotion.getConditionsAmount() - remainingAmount) / 100f)
                                            .replace(".00", "");
                                }
                                fullReductionItem.setDescription(discountDetails);
                                fullReductionItem.setActionText(context.getString(ResourceIds.shortfallAction));
                            }
                        }
                        break;

                    case 4:
                        if (giftItem == null) {
                            giftItem = new PromotionItem();
                            giftItem.setType(4);
                            giftItem.setOfferId(block.getSpecialOfferId());
                            giftItem.setTitle(context.getString(ResourceIds.giftTitle));
                            // Only the gift banner's amount is used later, as the base amount in
                            // the gift dialog, because only gift banners open it.
                            if (block.getBlockResult() != null) {
                                giftItem.setAmount(block.getBlockResult().getOriginalTotalAmount());
                            }
                        }

                        if (blockResult == null || blockResult.getTotalAmount() == 0) {
                            // Without a result, only the first gift rule is kept; later gift
                            // promotions leave the description as it is.
                            if (TextUtils.isEmpty(giftItem.getDescription())) {
                                giftItem.setDescription(String.format(
                                        context.getString(ResourceIds.giftRule),
                                        Integer.valueOf(promotion.getConditionsAmount()) / 100));
                            }
                            giftItem.setActionText("");
                        } else {
                            int remainingAmount = blockResult.getOriginalTotalAmount();
                            if (remainingAmount >= promotion.getConditionsAmount()) {
                                giftItem.setDescription(String.format(
                                        context.getString(ResourceIds.giftReached),
                                        Integer.valueOf(promotion.getConditionsAmount()) / 100));
                                // The gift action text is set only when the threshold is met.
                                // createPromotionView compares against this exact string to open
                                // the gift picker.
                                giftItem.setActionText(context.getString(ResourceIds.giftAction));
                            } else {
                                giftItem.setDescription(String.format(
                                        context.getString(ResourceIds.giftShortfall),
                                        Integer.valueOf(promotion.getConditionsAmount()) / 100,
                                        (promotion.getConditionsAmount() - remainingAmount) / 100f)
                                        .replace(".00", ""));
                                giftItem.setActionText(context.getString(ResourceIds.shortfallAction));
                            }
                        }
                        break;
                }
            }

            // Second pass: collect tips from original promotions
            if (originalPromotions != null && !originalPromotions.isEmpty()) {
                // Tips always come from the block's own promotions, even when the banners were
                // built from the server result. They are added only to banners the first pass
                // created.
                for (Promotion promotion : originalPromotions) {
                    switch (promotion.getType()) {
                        case 1:
                            if (fullDiscountItem != null) {
                                if (TextUtils.isEmpty(fullDiscountItem.getTip())) {
                                    fullDiscountItem.setTip(String.format(
                                            context.getString(ResourceIds.fullDiscountRule),
                                            promotion.getConditionsAmount() / 100,
                                            Integer.valueOf(promotion.getPreferential()) / 100));
                                } else {
                                    fullDiscountItem.setTip(fullDiscountItem.getTip() + "，"
                                            + String.format(context.getString(ResourceIds.fullDiscountRule),
                                            promotion.getConditionsAmount() / 100,
                                            Integer.valueOf(promotion.getPreferential()) / 100));
                                }
                            }
                            break;

                        case 2:
                            if (fullReductionItem != null) {
                                if (TextUtils.isEmpty(fullReductionItem.getTip())) {
                                    fullReductionItem.setTip(TextFormatUtils.formatDiscountWithStringArg(
                                            context, ResourceIds.fullReductionRule,
                                            promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                                } else {
                                    fullReductionItem.setTip(fullReductionItem.getTip() + "，"
                                            + TextFormatUtils.formatDiscountWithStringArg(
                                            context, ResourceIds.fullReductionRule,
                                            promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                                }
                            }
                            break;

                        case 4:
                            // As with the gift description, only the first gift rule becomes the
                            // tip.
                            if (giftItem != null && TextUtils.isEmpty(giftItem.getTip())) {
                                giftItem.setTip(String.format(
                                        context.getString(ResourceIds.giftRule),
                                        Integer.valueOf(promotion.getConditionsAmount()) / 100));
                            }
                            break;
                    }
                }
            }

            // Banners are added in a fixed order (discount, reduction, gift), whatever order the
            // promotions arrived in.
            if (fullDiscountItem != null) {
                View fullDiscountView = createPromotionView(fullDiscountItem, block);
                holder.blockLayout.addView(fullDiscountView);
            }
            if (fullReductionItem != null) {
                View fullReductionView = createPromotionView(fullReductionItem, block);
                holder.blockLayout.addView(fullReductionView);
            }
            if (giftItem != null) {
                View giftView = createPromotionView(giftItem, block);
                holder.blockLayout.addView(giftView);
            }
        }
    }

    /**
     * Creates a promotion banner view with title, description and action text.
     */
    private View createPromotionView(final PromotionItem item, final CartBlock block) {
        View view = LayoutInflater.from(context).inflate(ResIds.promotionHeader, null);
        TextView titleText = (TextView) view.findViewById(IdRes.headerTitle);
        TextView descriptionText = (TextView) view.findViewById(IdRes.headerSubtitle);
        TextView actionText = (TextView) view.findViewById(IdRes.headerAction);

        // The prefix is loaded every time but used only for first-buy blocks.
        String groupLabel = context.getString(ResourceIds.firstBuyPrefix);
        if (block.isFirstBuy()) {
            titleText.setText(String.format("%s%s", groupLabel, item.getTitle()));
        } else {
            titleText.setText(item.getTitle());
        }

        // The tip is not shown on the banner; it travels with the item into ProductsActivity.
        descriptionText.setText(item.getDescription());
        actionText.setText(item.getActionText());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift picker opens only for a gift banner whose threshold was met; every
                // other banner click, including a gift banner still short of its condition, opens
                // the promotion's product list.
                if (item.getType() == 4 && item.getActionText().equals(context.getString(ResourceIds.giftAction))) {
                    // block.getGifts() supplies the cart items already added as gifts. The dialog
                    // collects their ids so it can delete them.
                    loadGifts(item, block.getGifts());
                } else {
                    Intent pIntent = new Intent(context, ProductsActivity.class);
                    pIntent.putExtra("promotion_key", item.getOfferId());
                    pIntent.putExtra("title", context.getString(ResourceIds.promotionProductsTitle));
                    // PromotionItem is Serializable, which lets the whole item, tip and amount
                    // included, be passed as an extra.
                    pIntent.putExtra("active", item);
                    context.startActivity(pIntent);
                }
            }
        });
        return view;
    }

    @Override
    public int getItemCount() {
        // With a product area the footer adds one row, so 3 blocks give 4 rows; without one, 3
        // blocks give 3.
        if (productArea != null) {
            return blocks.size() + 1;
        }
        return blocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row at index blocks.size() and uses view type 2. onCreateViewHolder
        // inflates the footer layout for any type other than 1.
        if (productArea != null && position == blocks.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindStepper gives the block index. Both buttons step from the first
        // product's current count.
        int index = (Integer) v.getTag();
        CartBlock block = blocks.get(index);
        CartProductItem product = block.getProducts().get(0);
        if (v.getId() == IdRes.minusButton) {
            // At count 1 this asks for 0, which updateCount drops without a request.
            updateCount(block, product.getCount() - 1);
        } else if (v.getId() == IdRes.plusButton) {
            updateCount(block, product.getCount() + 1);
        }
    }

    @Override
    public void onBindViewHolder(final BlockViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            // The footer's empty view shows only when there are no blocks; the product area is
            // bound in either case.
            if (blocks.size() == 0) {
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
            }
            imageLoader.bind(holder.footerView, productArea);
        } else {
            final CartBlock block = blocks.get(position);
            // specialOfferType 5 selects the package layout; every other type gets promotion
            // banners.
            boolean isPackageSale = block.getSpecialOfferType() == 5;

            // A new CartAdapter is built on every bind. Its callback stores the recalculated
            // result on the block, forwards the deletion flag to the parent and redraws every
            // block.
            CartAdapter cartAdapter = new CartAdapter(context, isPackageSale, block, new CartAdapter.BlockResultListener() {
                @Override
                public void onBlockResult(BlockResult blockResult, boolean isDeleted) {
                    block.setBlockResult(blockResult);
                    if (listener != null) {
                        listener.onBlockChanged(isDeleted);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.productList.setAdapter(cartAdapter);
            holder.productList.setLayoutManager(new LinearLayoutManager(context));
            // The decoration is added only once per product list, so rebinding a recycled holder
            // does not stack spacing.
            if (holder.productList.getItemDecorationCount() == 0) {
                holder.productList.addItemDecoration(itemDecoration);
            }

            // Package blocks show the header and stepper; other blocks show banners and hide the
            // package area. Both paths clear blockLayout before adding views.
            if (isPackageSale) {
                holder.selectAllLayout.setVisibility(View.VISIBLE);
                bindSelectAll(holder, block);
                bindStepper(holder, position);
            } else {
                bindPromotions(holder, block);
                holder.selectAllLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context, image loader and decoration are replaced on every holder creation, so later
        // binds use whichever were created last.
        context = parent.getContext();
        imageLoader = new ProductAreaView(ProductPurchaseHelper.containsTagNumber(context, 5));
        itemDecoration = new ItemSpacingDecoration(0, 0, 1, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        // View type 1 inflates the block row; any other type inflates the footer.
        View view = viewType == 1 ? inflater.inflate(ResIds.cartBlockItem, parent, false)
                : inflater.inflate(ResIds.cartBlockFooter, parent, false);
        return new BlockViewHolder(view);
    }

    /**
     * Loads gift products for a promotion and displays them for selection.
     */
    private void loadGifts(final PromotionItem item, final List<CartProductItem> productItems) {
        ProductApiClient.getInstance().getGiftProductsByPromotionId(item.getOfferId(), new ApiCallbacks.ApiCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> gifts) {
                // Gift groups without products are dropped. If none remain, showGiftDialog gets an
                // empty list and shows the no-gifts toast itself.
                if (gifts != null && !gifts.isEmpty()) {
                    List<Gift> filteredGifts = new ArrayList<>();
                    for (Gift gift : gifts) {
                        if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                            filteredGifts.add(gift);
                        }
                    }
                    showGiftDialog(filteredGifts, productItems, item);
                } else {
                    MessageUtil.showToastRes(context, ResourceIds.noGifts);
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(context, t);
            }
        });
    }

    /**
     * Shows the gift selection bottom sheet dialog.
     */
    private void showGiftDialog(final List<Gift> gifts, List<CartProductItem> productItems, final PromotionItem item) {
        if (gifts != null && !gifts.isEmpty()) {
            // These are the ids of gift items already in the cart. They are deleted only when the
            // user confirms with nothing checked.
            final ArrayList<String> removeIds = new ArrayList<>();
            if (productItems != null && !productItems.isEmpty()) {
                for (CartProductItem productItem : productItems) {
                    removeIds.add(productItem.getObjectId());
                }
            }
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            View giftListView = LayoutInflater.from(context).inflate(ResIds.giftDialog, null);
            RecyclerView recyclerView = (RecyclerView) giftListView.findViewById(IdRes.giftList);
            final TextView title = (TextView) giftListView.findViewById(IdRes.giftDialogTitle);
            final TextView cancelButton = (TextView) giftListView.findViewById(IdRes.giftConfirm);
            TextView viewAllButton = (TextView) giftListView.findViewById(IdRes.giftViewAll);

            // The base amount is -1 when no item is given, and any negative value hides the amount
            // row. A banner built without a server result passes 0, which keeps the row visible.
            int baseAmount = -1;
            if (item != null) {
                baseAmount = item.getAmount();
            }
            if (baseAmount < 0) {
                View hLayout = giftListView.findViewById(IdRes.giftAmountLayout);
                hLayout.setVisibility(View.GONE);
            }

            // Each selection change recounts checked products across all groups, so the title
            // count stays current while the user toggles.
            GiftListAdapter giftListAdapter = new GiftListAdapter(baseAmount, gifts, productItems, new GiftProductAdapter.OnGiftSelectedListener() {
                @Override
                public void onSelectionChanged() {
                    title.setText(String.format(context.getString(ResourceIds.giftCheckedCount), countCheckedGifts(gifts)));
                }
            });
            recyclerView.setAdapter(giftListAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The title is also set once up front so it shows any products that start out checked.
            title.setText(String.format(context.getString(ResourceIds.giftCheckedCount), countCheckedGifts(gifts)));

            // Confirming either deletes or adds. With nothing checked and gifts already in the
            // cart, it deletes them. With nothing checked and none in the cart, it only closes.
            // Otherwise it posts every checked gift product.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<PostedProduct> postedProducts = new ArrayList<>();
                    for (Gift gift : gifts) {
                        if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                            for (Gift.GiftProduct giftProduct : gift.getGiftProducts()) {
                                if (giftProduct.isChecked()) {
                                    // Each posted gift carries the conditions amount of the group
                                    // it belongs to, not the banner's amount.
                                    postedProducts.add(buildGiftItem(giftProduct, item, gift.getConditionsAmount()));
                                }
                            }
                        }
                    }
                    if (postedProducts.isEmpty()) {
                        if (!removeIds.isEmpty()) {
                            ProductApiClient.getInstance().deleteCartProducts(removeIds, new ApiCallbacks.ApiCallback<ResponseBody>() {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    if (context instanceof AppCompatActivity) {
                                        // The cart fragment is found by its tag on the hosting
                                        // activity. If the context is not an AppCompatActivity or
                                        // the fragment is absent, no refresh happens.
                                        CartFragment fragment = (CartFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag(context.getString(ResourceIds.cartFragmentTag));
                                        if (fragment != null) {
                                            fragment.refreshCart();
                                        }
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFail(Throwable t) {
                                    // A failed delete leaves the dialog open and refreshes
                                    // nothing.
                                    MessageUtil.showErrorToast(context, t);
                                }
                            });
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        ProductApiClient.getInstance().addGiftToCart(postedProducts, new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                MessageUtil.showPromptToast(context);
                                if (context instanceof AppCompatActivity) {
                                    CartFragment fragment = (CartFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag(context.getString(ResourceIds.cartFragmentTag));
                                    if (fragment != null) {
                                        fragment.refreshCart();
                                    }
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onFail(Throwable t) {
                                MessageUtil.showErrorToast(context, t);
                                // A failed add still refreshes the cart and closes the dialog,
                                // unlike the delete path.
                                if (context instanceof AppCompatActivity) {
                                    CartFragment fragment = (CartFragment) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag(context.getString(ResourceIds.cartFragmentTag));
                                    if (fragment != null) {
                                        fragment.refreshCart();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });

            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same promotion product list as a banner click, then closes the
                    // dialog.
                    Intent pIntent = new Intent(context, ProductsActivity.class);
                    pIntent.putExtra("promotion_key", item.getOfferId());
                    pIntent.putExtra("title", context.getString(ResourceIds.promotionProductsTitle));
                    pIntent.putExtra("active", item);
                    context.startActivity(pIntent);
                    dialog.dismiss();
                }
            });
            dialog.setContentView(giftListView);
            dialog.show();
        } else {
            MessageUtil.showToastRes(context, ResourceIds.noGifts);
        }
    }

    /**
     * Counts the total number of checked gift products across all gifts.
     */
    private int countCheckedGifts(List<Gift> gifts) {
        // Sums checked products over every group. A group with null or empty products adds 0, and
        // an empty list returns 0.
        int totalChecked = 0;
        for (Gift gift : gifts) {
            if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                for (Gift.GiftProduct giftProduct : gift.getGiftProducts()) {
                    if (giftProduct.isChecked()) {
                        totalChecked++;
                    }
                }
            }
        }
        return totalChecked;
    }

    /**
     * Builds a PostedProduct for adding a gift to the server cart.
     */
    private PostedProduct buildGiftItem(Gift.GiftProduct giftProduct, PromotionItem item, int conditionsAmount) {
        // Each checked gift is posted as one unit at price 0, flagged as a gift. It is linked to
        // the banner's offer id and the product's gift id, with special offer type 3.
        PostedProduct postedProduct = new PostedProduct();
        postedProduct.setAttrText(giftProduct.getProductSpecDesc());
        postedProduct.setCount(1);
        postedProduct.setCustomAttrKey(giftProduct.getProductSpec());
        postedProduct.setGift(true);
        postedProduct.setPrice(0L);
        postedProduct.setProductId(giftProduct.getProductId());
        postedProduct.setSpecialOfferId(item.getOfferId());
        postedProduct.setGiftId(giftProduct.getId());
        postedProduct.setConditionsAmount(conditionsAmount);
        postedProduct.setTitle(giftProduct.getTitle());
        postedProduct.setProductIcon(giftProduct.getProductCoverIcon());
        postedProduct.setSpecialOfferType(3);
        return postedProduct;
    }

    public void setProductArea(ProductArea productArea) {
        // Nothing is notified here, so the footer row appears or disappears on the next refresh of
        // the list.
        this.productArea = productArea;
    }

    public interface OnBlockChangedListener {
        /**
         * isDeleted is false after refreshBlockResult and is passed through unchanged from
         * CartAdapter's callback.
         */
        void onBlockChanged(boolean isDeleted);
    }

    /**
     * Represents a promotion summary item displayed above a cart block.
     */
    public static class PromotionItem implements Serializable {
        private String title;
        private String offerId;
        private String description;
        /**
         * Empty when the block has no usable result. On click it is compared with the gift action
         * string to decide between the picker and the product list.
         */
        private String actionText;
        /**
         * Set to 1, 2 or 4 by bindPromotions, matching the promotion type that created the item.
         */
        private int type;
        /**
         * The original total from the block's result, or 0 without one. The gift dialog uses it as
         * its base amount and hides the amount row when it is negative.
         */
        private int amount;
        /**
         * Rules from the block's own promotions, joined with full-width commas for discount and
         * reduction, or the first rule alone for gifts.
         */
        private String tip;

        public int getAmount() {
            return amount;
        }

        public String getTip() {
            return tip;
        }

        public String getActionText() {
            return actionText;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setActionText(String actionText) {
            this.actionText = actionText;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
