/*
 * Shows one cart block's rows in a RecyclerView and turns row actions into cart API calls. The
 * constructor builds a flat list of the block's products, followed by its gifts only when the gift
 * threshold is met. onBindViewHolder fills each recycled row and wires its checkbox, quantity,
 * attribute, detail and long-press handlers. Every server change that succeeds ends in reloadCart,
 * which recalculates the checked, valid items and passes the first BlockResult back through
 * BlockResultListener. In show-only mode the long-press menu is disabled and a plain "x" count
 * replaces the stepper.
 */
package app.adapter;

import app.api.ProductApiClient;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.res2.StyleRes;
import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.product.models.BlockResult;
import com.ixdelin.mobile.module.product.models.CalcCartData;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartCheckedData;
import com.ixdelin.mobile.module.product.models.CartProductItem;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The adapter itself is the click listener for every row's minus and plus buttons. onClick finds
 * the row through the position stored as the view tag during binding.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartItemViewHolder> implements View.OnClickListener {

    /**
     * When true the adapter is read-only: long-press does nothing, and binding hides the stepper
     * in favour of an "x" count.
     */
    private boolean showOnly;
    /**
     * Row data in display order: block products first, then gifts if hasEligibleGifts allowed
     * them. Positions stored in tags and used in dialogs index into this list.
     */
    private ArrayList<CartProductItem> products;
    private CartBlock cartBlock;
    private BlockResultListener listener;
    private Context context;
    /**
     * Falls back to an empty string when the block has no offer id, so check-status and
     * recalculation requests always carry a non-null value.
     */
    private String specialOfferId;
    /**
     * Checked-box drawable, tinted once in the constructor and shared by all rows.
     */
    private Drawable checkedIcon;

    public CartAdapter(Context context, boolean showOnly, CartBlock cartBlock, BlockResultListener listener) {
        this.context = context;
        this.showOnly = showOnly;
        this.cartBlock = cartBlock;
        this.specialOfferId = cartBlock.getSpecialOfferId() != null ? cartBlock.getSpecialOfferId() : "";
        // The gifts reference is read before hasEligibleGifts runs, but it is only appended when
        // that check returns true, so a gift list the check discards is never shown.
        List<CartProductItem> gifts = cartBlock.getGifts();
        List<CartProductItem> products = cartBlock.getProducts();

        this.products = new ArrayList<>();
        if (products != null && !products.isEmpty()) {
            this.products.addAll(products);
        }
        // Gifts are appended only when the block has at least one product, so a block holding
        // gifts alone yields an empty adapter. hasEligibleGifts may also clear the block's gifts
        // as a side effect.
        if (!this.products.isEmpty() && hasEligibleGifts(cartBlock)) {
            this.products.addAll(gifts);
        }
        this.listener = listener;

        checkedIcon = this.context.getResources().getDrawable(DrawableRes2.checkboxChecked);
        // mutate gives this drawable its own state, so the colour filter below does not tint other
        // users of the same drawable resource.
        checkedIcon.mutate();
        checkedIcon.setColorFilter(this.context.getResources().getColor(ColorRes.checkboxTint), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Moves a cart line into favourites. A user who must log in gets a dialog leading to login.
     * Otherwise the product is favourited and, on success, its cart line is deleted and the cart
     * reloaded with dataChanged true. If the delete fails, only an error toast is shown and the
     * favourite stays.
     */
    private void addToFavor(final CartProductItem item) {
        // 所有登录用户都可以加入收藏
        if (AccountManager.getInstance().needLogin(context)) {
            new AlertDialog.Builder(context).setMessage(context.getString(ResourceIds.loginRequired)).setPositiveButton(context.getString(ResourceIds.goLogin), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginNavigator.loginWithVisitorCheck(context);
                }
            }).setNegativeButton(context.getString(ResourceIds.loginCancel), null).create().show();
        } else {
            // The favourite request uses the product id, while the delete that follows uses the
            // cart line's objectId.
            final FavorPost post = new FavorPost(item.getProductId(), 1, "");
            String userId = AccountManager.getInstance().getId(context);
            ProductApiClient.getInstance().addFavor(userId, post, new ApiCallbacks.ApiCallback<FavorAddResponse>() {
                @Override
                public void onSuccess(FavorAddResponse result) {
                    MessageUtil.showNoticeToast(context, ResourceIds.favorSuccess);
                    //默认是收藏时移出购物车
                    ArrayList<String> ids = new ArrayList<String>();
                    ids.add(item.getObjectId());
                    ProductApiClient.getInstance().deleteCartProducts(ids, new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody result) {
                            reloadCart(true);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            MessageUtil.showErrorToast(context, e);
                        }
                    });
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showCenteredToast(context, ResourceIds.favorFail);
                }
            });
        }
    }

    /**
     * Recalculates the block on the server. Only rows that are both checked and valid are sent, in
     * a single CalcCartData carrying this block's offer id and type. The first BlockResult
     * returned goes to the listener with dataChanged, which callers set to true after deleting
     * rows and false after count or check changes. A null or empty result is ignored.
     */
    private void reloadCart(final boolean dataChanged) {
        //刷新界面，提交计算
        ArrayList<CalcCartData> cartData = new ArrayList<>();
        ArrayList<CartProductItem> checkedProducts = new ArrayList<>();
        for (CartProductItem tmp : products) {
            if (tmp.isChecked() && tmp.isValid()) {
                checkedProducts.add(tmp);
            }
        }

        CalcCartData data = new CalcCartData();
        data.setProducts(checkedProducts);
        data.setSpecialOfferId(specialOfferId);//非活动计算时传“”
        data.setSpecialOfferType(cartBlock.getSpecialOfferType());
        cartData.add(data);

        ProductApiClient.getInstance().calcCartAll(cartData, new ApiCallbacks.ApiCallback<List<BlockResult>>() {
            @Override
            public void onSuccess(List<BlockResult> result) {
                if (listener != null && result != null && !result.isEmpty()) {
                    listener.onBlockResult(result.get(0), dataChanged);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(context, e);
            }
        });
    }

    /**
     * Decides whether gifts are shown, and may change the block. The threshold is the conditions
     * amount of the first type 4 promotion. With no such promotion, or a threshold of zero, the
     * result is false and the gifts are left untouched. Otherwise gifts are kept only if the
     * original total reaches both the threshold and the first gift's own conditions amount.
     * Example: threshold 10000 and total 8000 give false and setGifts(null); total 12000 with a
     * first gift needing 10000 gives true.
     */
    private boolean hasEligibleGifts(CartBlock cartBlock) {
        boolean eligible = false;
        BlockResult result = cartBlock.getBlockResult();
        if (result != null) {
            int minAmount = 0;
            List<Promotion> specialOfferItems = result.getSpecialOfferItems();
            if (specialOfferItems != null && !specialOfferItems.isEmpty()) {
                // 类型 4 的活动带有赠品门槛金额
                for (Promotion promotion : specialOfferItems) {
                    if (promotion.getType() == 4) {
                        minAmount = promotion.getConditionsAmount();
                        break;
                    }
                }
            }
            List<CartProductItem> gifts = cartBlock.getGifts();
            if (minAmount > 0 && gifts != null && !gifts.isEmpty()) {
                if (result.getOriginalTotalAmount() < minAmount || gifts.get(0).getConditionsAmount() > result.getOriginalTotalAmount()) {
                    cartBlock.setGifts(null);
                } else {
                    eligible = true;
                }
            }
        }
        return eligible;
    }

    @Override
    public void onBindViewHolder(final CartItemViewHolder holder, int position) {
        // Rows are recycled, so each piece of view state below (visibility, colour, text,
        // listeners) is set again on every bind rather than assumed from the layout.
        final CartProductItem item = products.get(position);

        //图片
        ImageLoaderHelper
                .builder(context)
                .load(ImageUrlUtils.getScaledImageUrl(context, item.getProductIcon(), 86, 86))
                .placeholder(DrawableRes2.productPlaceholder)
                .into(holder.productImage);

        //产品标题
        holder.titleText.setText(item.getTitle());

        //属性文本
        if (TextUtils.isEmpty(item.getAttrText())) {
            holder.attrText.setVisibility(View.GONE);
        } else {
            holder.attrText.setVisibility(View.VISIBLE);
            holder.attrText.setText(item.getAttrText());
        }

        // Gifts always show a zero price. Prices are held in fen and converted to yuan for
        // display.
        if (item.isGift()) {
            //赠品
            holder.priceText.setText(String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(0L)));
        } else {
            //产品价格
            long price = item.getPrice();
            //商品处于预售状态
            if (item.getPresellType() > 0 && item.getPresellEndAt() > System.currentTimeMillis()) {
                price = item.getPresellPrice();
            }
            holder.priceText.setText(String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(price)));
            // Reformats the text just set into the integral-shop form when the flag is set,
            // passing the integral-shop price instead of the cash price.
            PriceSpanUtils.setPriceText(holder.priceText, item.isIntegralShopFlag(), item.getIntegralShopAmount(), item.isIntegralShopFlag() ? item.getIntegralShopPrice() : price);
        }

        // Colour and visibility are reset first, because a recycled row may have been left hidden
        // or in the normal colour by an earlier bind.
        holder.stockText.setTextColor(this.context.getResources().getColor(ColorRes.stockWarning));
        holder.stockText.setVisibility(View.VISIBLE);
        //库存
        if (item.isValid()) {
            holder.countText.setText(String.valueOf(item.getCount()));
             //库存紧张
            if (item.getStock() != -1) {
                // Example: any stock of 0, or stock 3 with a count of 5, shows the not-enough
                // message. Stock 5 with count 3 falls through to the under-10 branch.
                if (item.getStock() == 0 || item.getStock() < item.getCount()) {
                    holder.stockText.setText(ResourceIds.stockNotEnough);
                } else if (item.getStock() < 10) {
                    holder.stockText.setText(String.format(context.getString(ResourceIds.stockFormat), item.getStock()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(holder.stockText, item.getUnit());
                    holder.stockText.setVisibility(View.GONE);
                } else {
                    holder.stockText.setTextColor(this.context.getResources().getColor(ColorRes.stockNormal));
                    holder.stockText.setText(String.format(context.getString(ResourceIds.stockFormat), item.getStock()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(holder.stockText, item.getUnit());
                    holder.stockText.setVisibility(View.GONE);

                }
            } else {
                holder.stockText.setVisibility(View.GONE);
            }
        } else {
            // Invalid items keep their count on screen but show the invalid-product notice in the
            // stock line.
            holder.countText.setText(String.valueOf(item.getCount()));
            holder.stockText.setText(ResourceIds.productInvalid);
        }



        //产品原价
        PriceSpanUtils.setPlainPriceText(holder.originalPriceText);
        holder.originalPriceText.setVisibility(View.GONE);

        //设置事件监听器
        holder.tagText.setVisibility(View.GONE);
        // The bound position is stored as the tag so the shared onClick can find the item. It is
        // reset on every bind because the holder may be reused at another position.
        holder.checkBox.setTag(position);
        holder.minusButton.setTag(position);
        holder.plusButton.setTag(position);
        //限购
        if (item.isLimitBuy() && item.getLimitBuyNumber() > 0) {
            holder.limitText.setText(String.format(context.getString(ResourceIds.limitBuyFormat), item.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(holder.limitText, item.getUnit());
        } else {
            holder.limitText.setText("");
        }

        // The listener is cleared before any checkbox change. Otherwise the previous row's
        // listener could fire on a recycled holder and send a check update for the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Gift rows reuse the checkbox as a text label with no button and hide controlsLayout. The
        // limit text set above is cleared again for them.
        if (item.isGift()) {
            //赠品
            holder.stockText.setVisibility(View.GONE);
            holder.checkBox.setButtonDrawable(null);
            holder.checkBox.setText(ResourceIds.giftLabel);
            holder.controlsLayout.setVisibility(View.GONE);
            holder.limitText.setText("");
        } else if (item.isPresell()) {
            //预售
            holder.checkBox.setButtonDrawable(null);
            holder.checkBox.setText(ResourceIds.presellLabel);
            holder.controlsLayout.setVisibility(View.GONE);
        } else {
            //正常商品
            holder.controlsLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setText("");

            holder.checkBox.setOnCheckedChangeListener(null);
            // setChecked runs with no listener attached, so restoring the saved state sends no
            // request.
            holder.checkBox.setChecked(item.isChecked());
            if (item.isChecked()) {
                holder.checkBox.setButtonDrawable(checkedIcon);
            } else {
                holder.checkBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
            }
            // A user toggle updates the item and its icon at once, then sends the new state with
            // this block's offer id. Recalculation happens only after the update succeeds.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    item.setChecked(isChecked);
                    if (isChecked) {
                        holder.checkBox.setButtonDrawable(checkedIcon);
                    } else {
                        holder.checkBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
                    }

                    //取消选择是checkbox为false
                    CartCheckedData data = new CartCheckedData();
                    data.setChecked(isChecked);
                    data.setShopCartId(item.getObjectId());
                    data.setSpecialOfferId(specialOfferId);//活动选择时传id，否则“”
                    ProductApiClient.getInstance().updateCartCheckStatus(data, new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody result) {
                            reloadCart(false);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            MessageUtil.showErrorToast(context, e);
                        }
                    });
                }
            });
        }

        //添加事件监听器
        holder.minusButton.setOnClickListener(this);
        holder.plusButton.setOnClickListener(this);
        // Tapping the count opens a number dialog seeded with the current count. The entered
        // number must pass each check below in order, or a toast explains the first check that
        // fails.
        holder.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showNumberDialog(context, item.getCount(), new DialogHelper.NumberConfirmListener() {
                    @Override
                    public void onNumberConfirmed(int number) {
                        int minNum = item.getMinBuyNumber();
                        int addNum = item.getAddNumber();

                        // Minimum and step default to 1 when below 1, which also keeps the modulo
                        // below from dividing by zero.
                        if (minNum < 1) {
                            minNum = 1;
                        }
                        if (addNum < 1) {
                            addNum = 1;
                        }

                        // The count must be the minimum plus a whole number of steps. Example:
                        // minimum 2 and step 3 accept 2, 5 and 8, and reject 6 because (6 - 2) % 3
                        // is 1.
                        if (number < minNum || (number - minNum) % addNum != 0) {
                            MessageUtil.showToastText(context, String.format(context.getString(ResourceIds.buyNumberRule), minNum, addNum));
                            return;
                        }

                        // Stock is enforced only when it is tracked, that is, not -1.
                        if (item.getStock() > -1 && number > item.getStock()) {
                            MessageUtil.showToastText(context, context.getString(ResourceIds.stockNotEnough));
                            return;
                        }

                        if (item.isLimitBuy() && number > item.getLimitBuyNumber()) {
                            String msg = String.format(context.getString(ResourceIds.limitBuyExceeded), item.getLimitBuyNumber());
                            msg = PriceSpanUtils.replaceUnitPlaceholder(context, msg, item.getUnit());
                            MessageUtil.showToastText(context, msg);
                            return;
                        }

                        // An absolute cap of 9999 applies, whatever the stock or limits.
                        if (number > 9999) {
                            String msg = context.getString(ResourceIds.countTooLarge);
                            msg = PriceSpanUtils.replaceUnitPlaceholder(context, msg, item.getUnit());
                            MessageUtil.showToastText(context, msg);
                            return;
                        }

                        // The local count changes before the request is sent, and on failure only
                        // an error toast is shown.
                        item.setCount(number);
                        ProductApiClient.getInstance().updateCart(item.getObjectId(), number, false, new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody result) {
                                reloadCart(false);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                MessageUtil.showErrorToast(context, e);
                            }
                        });
                    }
                });
            }
        });
        //单个产品点击监听器
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only valid items open the detail screen. CLEAR_TOP brings back an existing
                // detail activity in the task and closes those above it, instead of stacking
                // another one.
                if (item.isValid()) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", item.getProductId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    MessageUtil.showToastRes(context, ResourceIds.productUnavailable);
                }
            }
        };
        holder.productImage.setOnClickListener(onClickListener);
        holder.titleText.setOnClickListener(onClickListener);

        //长按事件
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (showOnly) {
                    return true;
                }
                //删除收藏对话框（形式）
                new AlertDialog.Builder(context, StyleRes.dialogTheme).setMessage(ResourceIds.cartItemActions).setNegativeButton(ResourceIds.moveToFavor, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addToFavor(products.get(position));
                    }
                }).setPositiveButton(ResourceIds.deleteItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        AlertDialog.Builder detailDialogBuilder = new AlertDialog.Builder(context, StyleRes.dialogTheme);
                        detailDialogBuilder.setMessage(ResourceIds.deleteConfirm);
                        detailDialogBuilder.setPositiveButton(ResourceIds.confirmDelete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ArrayList<String> ids = new ArrayList<String>();
                                ids.add(products.get(position).getObjectId());
                                ProductApiClient.getInstance().deleteCartProducts(ids, new ApiCallbacks.ApiCallback<ResponseBody>() {
                                    @Override
                                    public void onSuccess(ResponseBody result) {
                                        reloadCart(true);
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        MessageUtil.showErrorToast(context, e);
                                    }
                                });
                            }
                        });
                        detailDialogBuilder.setNegativeButton(ResourceIds.deleteCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        detailDialogBuilder.create().show();
                    }
                }).create().show();
                return true;
            }
        });
        //查看模式
        if (showOnly) {
            holder.plusButton.setVisibility(View.GONE);
            holder.minusButton.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);

            holder.quantityText.setVisibility(View.VISIBLE);
            holder.quantityText.setText(String.valueOf("x" + item.getCount()));
            holder.checkBox.setButtonDrawable(null);
        } else {
            holder.plusButton.setVisibility(View.VISIBLE);
            holder.minusButton.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);

            holder.quantityText.setVisibility(View.GONE);
        }

        //产品属性
        holder.attrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductAttrs(String.valueOf(item.getProductId()), item);
            }
        });
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching to the parent, because RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(context).inflate(ResIds.cartProductItem, parent, false);
        CartItemViewHolder holder = new CartItemViewHolder(view);
        return holder;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (v.getId() == IdRes.minusButton) {
            //减数量
            CartProductItem item = products.get(position);
            int minNum = item.getMinBuyNumber();
            int addNum = item.getAddNumber();

            if (minNum < 1) {
                minNum = 1;
            }
            if (addNum < 1) {
                addNum = 1;
            }

            // Invalid items ignore both buttons.
            if (!item.isValid()) {
                return;
            }

            // The count drops by one step and is clamped to the minimum with an explanatory toast.
            // Example: count 3, step 2 and minimum 2 give 1, so the count becomes 2, the rule
            // toast shows and the request is still sent.
            int count = item.getCount() - addNum;
            if (count < minNum) {
                count = minNum;
                MessageUtil.showToastText(context, String.format(context.getString(ResourceIds.buyNumberRule), minNum, addNum));
            }
            item.setCount(count);

            // The decrease passes false as the third argument; the increase path below passes
            // true.
            ProductApiClient.getInstance().updateCart(item.getObjectId(), count, false, new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {
                    reloadCart(false);
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showErrorToast(context, e);
                }
            });
        } else if (v.getId() == IdRes.plusButton) {
            //加数量
            CartProductItem item = products.get(position);
            int addNum = item.getAddNumber();

            if (addNum < 1) {
                addNum = 1;
            }

            if (!item.isValid()) {
                return;
            }

            // An increase is checked against tracked stock, then the buy limit, then the 9999 cap.
            // It is dropped with a toast at the first failure, with no clamping. Example: count
            // 9998 with step 5 gives 10003, which is rejected.
            int count = item.getCount() + addNum;

            if (item.getStock() > -1 && count > item.getStock()) {
                MessageUtil.showToastText(context, context.getString(ResourceIds.stockNotEnough));
                return;
            }

            if (item.isLimitBuy() && count > item.getLimitBuyNumber()) {
                String msg = String.format(context.getString(ResourceIds.limitBuyExceeded), item.getLimitBuyNumber());
                msg = PriceSpanUtils.replaceUnitPlaceholder(context, msg, item.getUnit());
                MessageUtil.showToastText(context, msg);
                return;
            }

            if (count > 9999) {
                String msg = context.getString(ResourceIds.countTooLarge);
                msg = PriceSpanUtils.replaceUnitPlaceholder(context, msg, item.getUnit());
                MessageUtil.showToastText(context, msg);
                return;
            }
            item.setCount(count);

            ProductApiClient.getInstance().updateCart(item.getObjectId(), count, true, new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {
                    reloadCart(false);
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showErrorToast(context, e);
                }
            });
        }
    }

    /**
     * Fetches the full product by id, then gives a ProductPurchaseHelper this cart line's
     * attribute text, custom attribute key, cart id and count before loading the product into it.
     * A failed fetch only shows an error toast.
     */
    private void showProductAttrs(final String id, final CartProductItem item) {
        ProductApiClient.getInstance().getProduct(id, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product result) {
                ProductPurchaseHelper productPurchaseHelper = new ProductPurchaseHelper(context, 34);
                productPurchaseHelper.setOrderParams(item.getAttrText(), item.getCustomAttrKey(), item.getObjectId(), item.getCount());
                productPurchaseHelper.loadProduct(result);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(context, e);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up each row view once, when the row is inflated. rootView is the whole row and
     * receives the long-press listener.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView titleText;
        TextView attrText;
        TextView priceText;
        TextView originalPriceText;
        TextView stockText;
        ImageButton minusButton;
        TextView countText;
        ImageButton plusButton;
        TextView tagText;
        TextView limitText;
        CheckBox checkBox;
        TextView quantityText;
        LinearLayout controlsLayout;
        View rootView;

        public CartItemViewHolder(View view) {
            super(view);
            rootView = view;
            checkBox = (CheckBox) view.findViewById(IdRes.checkBox);
            productImage = (ImageView) view.findViewById(IdRes.productImage);
            titleText = (TextView) view.findViewById(IdRes.titleText);
            stockText = (TextView) view.findViewById(IdRes.stockText);
            priceText = (TextView) view.findViewById(IdRes.priceText);
            originalPriceText = (TextView) view.findViewById(IdRes.originalPriceText);
            minusButton = (ImageButton) view.findViewById(IdRes.minusButton);
            countText = (TextView) view.findViewById(IdRes.countText);
            attrText = (TextView) view.findViewById(IdRes.attrText);
            tagText = (TextView) view.findViewById(IdRes.tagText);
            limitText = (TextView) view.findViewById(IdRes.limitText);
            plusButton = (ImageButton) view.findViewById(IdRes.plusButton);
            controlsLayout = (LinearLayout) view.findViewById(IdRes.controlsLayout);
            quantityText = (TextView) view.findViewById(IdRes.quantityText);
        }
    }

    /**
     * Receives the recalculated block. dataChanged is true after rows were deleted, directly or by
     * moving them to favourites, and false after count or check changes.
     */
    public interface BlockResultListener {
        void onBlockResult(BlockResult blockResult, boolean dataChanged);
    }
}
