/*
 * Shows the products of an order-confirmation screen as list rows and keeps a server-computed fee
 * summary for them. The constructor groups products by freight template id, builds one fee request
 * and one list of delivery modes per group, and flattens the groups into the row order. Address
 * changes load each group's freight template, and every user choice (delivery mode, points,
 * balance, prepaid card, voucher) edits that group's request and calls updateOrderFee.
 * updateOrderFee replaces the fee summary, redraws all rows and notifies the listener. The last
 * row of each group also draws that group's fee section.
 */
package app.adapter;

import app.api.ProductApiClient;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.IntegerRes;
import app.res2.ResIds;
import app.res2.StyleRes;
import app.res2.ResourceIds;
import app.util.CustomAttrViewBuilder;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.AccountManager;
import app.util.ErrorMessageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.FreightMode;
import com.ixdelin.mobile.module.common.models.ProductCustomAttr;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;
import com.ixdelin.mobile.module.product.activities.DeliveryPointActivity;
import com.ixdelin.mobile.module.product.activities.OrderVoucherListActivity;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per product in group order. The fee lists feeRequests, productGroups, freightModes and
 * the fee summary's items result are all indexed by group, not by row.
 */
public class OrderConfirmAdapter extends RecyclerView.Adapter<OrderConfirmAdapter.ProductViewHolder> {
    /**
     * Used for resources and dialogs, and cast to Activity to start screens and to finish the
     * screen, so it must be an Activity.
     */
    private Context context;
    /**
     * Stays null until setAddress gets a non-null address; click handlers then send null extras.
     */
    private Address address;
    /**
     * One fee request per group, in the same order as productGroups; sent to calOrderFee as a
     * cloned list.
     */
    private List<ReqOrderFee> feeRequests;
    /**
     * Products grouped by freight id in first-seen order; every group has at least one product, so
     * get(0) on a group is always valid.
     */
    private List<List<ProductData>> productGroups;
    /**
     * Selectable delivery modes per group. Each group starts with a single mode of express code
     * -10, and a successful template load replaces it.
     */
    private List<List<FreightMode>> freightModes;
    /**
     * List as handed to the constructor; used for the custom attribute lookup and as a fallback
     * count.
     */
    private ArrayList<ProductData> products;
    /**
     * Rows in display order: the group lists concatenated, which can differ from the order of
     * products.
     */
    private List<ProductData> sortedProducts;

    /**
     * Latest fee summary from the server. Before the first response it holds one empty items
     * result per group, so bindFreightSection can index it by group from the start.
     */
    private OrderFee orderFee;
    /**
     * Template requests started and finished in the current setAddress round; the fee update runs
     * when they become equal.
     */
    private int requestCount;
    private int completedCount;
    /**
     * Account id sent with fee requests, or "0" when no one is signed in.
     */
    private String userId;
    /**
     * True when any product is a points-shop product; it then applies to every group's request and
     * hides vouchers and discounts.
     */
    private boolean integralShop = false;
    private OrderFeeListener listener;
    /**
     * Custom attributes keyed by product id concatenated with its custom attribute key; null until
     * the attribute request succeeds with data.
     */
    private HashMap<String, List<ProductOrderCustomAttr>> customAttrMap;
    /**
     * One view builder per key of customAttrMap, created the first time that row binds and reused
     * after that.
     */
    private HashMap<String, CustomAttrViewBuilder> attrViewMap;

    /**
     * Builds all per-group state in one pass and then starts the first fee calculation and the
     * custom attribute load. A null freight id is stored as "" first, so products with no template
     * share one group. Example: A(f1), B(null), C(f1) gives groups [A, C] and [B], and the rows
     * come out as A, C, B.
     */
    public OrderConfirmAdapter(Context context, ArrayList<ProductData> products) {
        this.context = context;
        userId = AccountManager.getInstance().getId(context);
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        this.products = products;

        feeRequests = new ArrayList<>();
        productGroups = new ArrayList<>();
        freightModes = new ArrayList<>();
        sortedProducts = new ArrayList<>();
        orderFee = new OrderFee();
        List<OrderFee.ItemsResult> itemsResults = new ArrayList<>();
        LinkedHashMap<String, ArrayList<ProductData>> map = new LinkedHashMap<>();
        // A single points-shop product is enough to mark the whole order.
        for (ProductData product : this.products) {
            if (product.isIntegralShopFlag())
                integralShop = true;
            if (product.getFreightId() == null) {
                product.setFreightId("");
            }
            ArrayList<ProductData> tempList = map.get(product.getFreightId());
            if (tempList == null) {
                tempList = new ArrayList<>();
                tempList.add(product);
                map.put(product.getFreightId(), tempList);
            } else {
                tempList.add(product);
            }
        }

        // Keys come back in insertion order, so group i, its modes and its request all line up
        // with the order in which each freight id first appeared.
        for (String key : map.keySet()) {
            productGroups.add(map.get(key));
            ArrayList<FreightMode> list = new ArrayList<>();
            FreightMode freightMode = new FreightMode();
            // The placeholder mode gets its label from the error message lookup for the same code.
            freightMode.setExpress(-10);
            freightMode.setAlias(ErrorMessageUtils.getErrorMessage(context, -10));
            list.add(freightMode);
            freightModes.add(list);
        }

        // Every product in a group has the same freight id, so the express value set inside the
        // loop is the same each time. It is -10 for the group with an empty id and 0 otherwise,
        // before the free-post check below.
        for (List<ProductData> productData : productGroups) {
            ReqOrderFee orderFee = new ReqOrderFee();
            orderFee.setBalanceSwitch(false);
            orderFee.setPrepayCardSwitch(false);
            orderFee.setIntegralSwitch(false);
            orderFee.setVoucherId("");
            orderFee.setZoneCode(0);
            orderFee.setDeliveryPointName("");
            orderFee.setDeliveryPointId("");
            // address is still null while the constructor runs, so the zone stays 0 until
            // setAddress supplies one.
            if (address != null) {
                orderFee.setZoneCode(address.getZoneCode());
            }
            ArrayList<ReqOrderFee.Item> items = new ArrayList<>();
            boolean needPost = false;
            for (ProductData product : productData) {
                if (TextUtils.isEmpty(product.getFreightId())) {
                    orderFee.setExpress(-10);
                } else {
                    orderFee.setExpress(0);
                }
                if (product.isNeedPost()) {
                    needPost = true;
                }
                ReqOrderFee.Item item = new ReqOrderFee.Item();
                item.setCount(product.getCount());
                item.setCustomAttrKey(product.getCustomAttrKey());
                // The product id must parse as an int here, and as a long later in
                // loadCustomAttrs.
                item.setProductId(Integer.valueOf(product.getId()));

                item.setPanic(product.isPanic());
                item.setGroupId(product.getGroupId());
                item.setSpecialOfferId(product.getSpecialOfferId());
                if (product.getPresell() != null) {
                    item.setPresellType(product.getPresell().getPresellType());
                    item.setPresellId(product.getPresell().getId());
                    orderFee.setPresellType(product.getPresell().getPresellType());
                }
                item.setGift(product.isGift());
                item.setGiftId(product.getGiftId());
                item.setSpecialOfferType(product.getSpecialOfferType());
                // 特价类型为5时不按抢购处理
                if (item.getSpecialOfferType() == 5) {
                    item.setPanic(false);
                }
                item.setMasterProduct(product.isMasterProduct());
                items.add(item);
                // Filled in this nested loop, sortedProducts follows group order, which
                // findGroupIndex and onBindViewHolder rely on.
                sortedProducts.add(product);
            }
            // 如果一个运费模板下所有商品免邮，则运费模板直接为免邮类型
            if (!needPost) {
                orderFee.setExpress(-2);
            }
            orderFee.setItems(items);
            orderFee.setIntegralShopFlag(integralShop);
            feeRequests.add(orderFee);
            // One empty result per group keeps orderFee.getItemsResult() the same length as
            // feeRequests until the server answers.
            itemsResults.add(new OrderFee.ItemsResult());
        }
        this.orderFee.setItemsResult(itemsResults);
        // Runs the first fee calculation with the default switches and express codes.
        updateOrderFee();
        loadCustomAttrs();
    }

    /**
     * Linear search; returns the first entry with that product id, or null if none matches.
     */
    private ProductCustomData findCustomData(List<ProductCustomData> data, long productId) {
        for (ProductCustomData attr : data) {
            if (attr.getProductId() == productId) {
                return attr;
            }
        }
        return null;
    }

    /**
     * Position is a group index. A null point clears both the id and the name to null. This only
     * redraws the rows; it does not recompute the fee.
     */
    public void setDeliveryPoint(DeliveryPoint point, int position) {
        this.feeRequests.get(position).setDeliveryPointId(point == null? null : point.getObjectId());
        this.feeRequests.get(position).setDeliveryPointName(point== null? null : point.getName());
        notifyDataSetChanged();
    }

    /**
     * Counters are reset before the null check, so a null address also ends any pending round; a
     * late callback from that round can then never make the counters match. With a saved address
     * id, the request is keyed by that id. Without one, the coordinates are sent instead.
     */
    public void setAddress(Address address) {
        requestCount = 0;
        completedCount = 0;
        if (address == null) {
            return;
        }
        this.address = address;
        for (ReqOrderFee orderFee : feeRequests) {
            orderFee.setZoneCode(this.address.getZoneCode());
            orderFee.setAddressId(this.address.getId());
            if (TextUtils.isEmpty(this.address.getId())) {
                orderFee.setLatitude(this.address.getLatitude());
                orderFee.setLongitude(this.address.getLongitude());
            }
        }
        for (int i = 0; i < productGroups.size(); i++) {
            // Any product of the group gives its freight id, because grouping was done on that id.
            String freightId = productGroups.get(i).get(0).getFreightId();

            // Groups with no template id, and groups whose express is -2 or -10, keep their
            // current modes and start no request. Because a successful load sets express to the
            // first returned mode, a group that loaded to -10 is skipped on later address changes.
            if (!TextUtils.isEmpty(freightId)
                    && feeRequests.get(i).getExpress() != -2
                    && feeRequests.get(i).getExpress() != -10) {
                final int index = i;
                // updateOrderFee runs once, after every template request of this round has
                // completed. A failed request also counts as completed, so the round still sends
                // its fee update. If no group qualifies, this method triggers no
                // fee update at all.
                requestCount++;
                MessageUtil.logTrace("start getFreightTemplate");
                ProductApiClient.getInstance().getFreightTemplate(freightId, new ApiCallbacks.ApiCallback<Freight>() {
                    @Override
                    public void onSuccess(Freight freight) {
                        MessageUtil.logTrace("getFreightTemplate freight : " + freight);
                        completedCount++;
                        // The old mode list is replaced, including the constructor's placeholder.
                        // For templates that support regions, the list is filtered by the zone
                        // code as a string.
                        freightModes.get(index).clear();
                        if (freight.isRegionSupport()) {
                            freightModes.get(index).addAll(freight.getModeList(OrderConfirmAdapter.this.address == null ?
                                    "" : String.valueOf(OrderConfirmAdapter.this.address.getZoneCode())));
                        } else {
                            for (FreightMode mode : freight.getFreightModes()) {
                                freightModes.get(index).add(mode);
                            }
                        }
                        // An empty result still yields one mode, so index 0 below is always valid:
                        // -1 for a region template that isn't free, -10 otherwise.
                        if (freightModes.get(index).isEmpty()) {
                            FreightMode tempMode = new FreightMode();
                            if (freight.isRegionSupport() && !freight.isFree()) {
                                tempMode.setExpress(-1);
                                freightModes.get(index).add(tempMode);
                            } else {
                                tempMode.setExpress(-10);
                                freightModes.get(index).add(tempMode);
                            }
                        }
                        fillFreightAliases(index);
                        // Each load resets the group's selection to the first mode, which replaces
                        // any mode the user picked before.
                        feeRequests.get(index).setExpress(freightModes.get(index).get(0).getExpress());
                        if (requestCount == completedCount) {
                            updateOrderFee();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        MessageUtil.logTrace("getFreightTemplate throwable : " + throwable.getMessage());
                        // A failed request leaves the group's modes and express as they were.
                        completedCount++;
                        if (requestCount == completedCount) {
                            updateOrderFee();
                        }
                    }
                });
            }
        }
    }

    /**
     * Only modes without an alias get one, taken from the error message lookup for their express
     * code; aliases from the server are kept.
     */
    private void fillFreightAliases(int index) {
        for (FreightMode freightMode : freightModes.get(index)) {
            if (TextUtils.isEmpty(freightMode.getAlias())) {
                freightMode.setAlias(ErrorMessageUtils.getErrorMessage(context, freightMode.getExpress()));
            }
        }
    }

    /**
     * Requests attributes for every non-null product. A failure, or an empty result, leaves
     * customAttrMap null, so no row shows custom attributes.
     */
    private void loadCustomAttrs() {
        if (products == null || products.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (ProductData item : products) {
            if (item == null) continue;
            ids.add(Long.parseLong(item.getId()));
        }
        ProductApiClient.getInstance().getProductCustomAttr(ids, new ApiCallbacks.ApiCallback<List<ProductCustomData>>() {
            @Override
            public void onSuccess(List<ProductCustomData> data) {
                if (data != null && data.size() > 0) {
                    // Both maps are replaced together, so attrViewMap is non-null whenever
                    // customAttrMap has entries. Builders cached for the old data are dropped.
                    customAttrMap = new HashMap<>();
                    attrViewMap = new HashMap<>();
                    for (ProductData product : products) {
                        ProductCustomData attr = findCustomData(data, Long.parseLong(product.getId()));
                        if (attr != null) {
                            customAttrMap.put(product.getId() + product.getCustomAttrKey(), convertCustomAttrs(attr.getCustoms()));
                        }
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    /**
     * Position here is a group index, not a row. Every visible row is reset on each bind because
     * holders are recycled and rows from other groups may have changed them. The section covers
     * delivery mode, points, balance, prepaid card, voucher, discounts and the group total.
     */
    private void bindFreightSection(final ProductViewHolder holder, final int position) {
        boolean showFreight = false;
        // The delivery mode row shows only if some non-gift product in the group needs shipping.
        for (ProductData item : productGroups.get(position)) {
            if (item.isNeedPost() && !item.isGift()) {
                showFreight = true;
                break;
            }
        }
        int userIntegral;
        if (showFreight) {
            holder.freightModeRow.setVisibility(View.VISIBLE);
            holder.deliveryPointRow.setVisibility(View.GONE);
            int currentSelectedMode = feeRequests.get(position).getExpress();

            // 根据配送方式修改字体颜色
            if (currentSelectedMode == -1) {
                holder.freightModeText.setTextColor(context.getResources().getColor(ColorRes.color_751317));
            } else {
                holder.freightModeText.setTextColor(context.getResources().getColor(ColorRes.color_000000));
            }

            // The label is the alias of the mode whose express matches the request. If none
            // matches, the text set on an earlier bind stays.
            for (FreightMode freightMode : freightModes.get(position)) {
                if (freightMode.getExpress() == currentSelectedMode) {
                    holder.freightModeText.setText(freightMode.getAlias()); // 订单确认界面配送方式（运费模板）
                }
            }

            // Express code 5 is the only mode that shows the pickup point row.
            if (currentSelectedMode == 5) {
                holder.deliveryPointRow.setVisibility(View.VISIBLE);
                holder.deliveryPointNameText.setText(feeRequests.get(position).getDeliveryPointName());
            } else {
                holder.deliveryPointRow.setVisibility(View.GONE);
            }

            // The group index goes in the "position" extra, the form setDeliveryPoint takes, and
            // request code 30 tells the result apart from the voucher screen's 20.
            holder.deliveryPointRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DeliveryPointActivity.class);
                    intent.putExtra("address_id", address == null? null : address.getId());
                    intent.putExtra("intent_key_latitude", address == null? null : Double.valueOf(address.getLatitude()));
                    intent.putExtra("intent_key_longitude", address == null? null : Double.valueOf(address.getLongitude()));
                    intent.putExtra("position", position);
                    intent.putExtra("selected_id", feeRequests.get(position).getDeliveryPointId());
                    ((Activity)context).startActivityForResult(intent, 30);
                }
            });

            holder.freightModeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With one mode or none, tapping does nothing. The dialog pre-selects the mode
                    // matching the current express, or the first mode if none matches.
                    if (freightModes.get(position) != null && freightModes.get(position).size() > 1) {
                        String[] freightAliases = new String[freightModes.get(position).size()];
                        int selected = 0;

                        int j = 0;
                        for (FreightMode freightMode : freightModes.get(position)) {
                            freightAliases[j] = freightMode.getAlias();
                            if (freightMode.getExpress() == feeRequests.get(position).getExpress()) {
                                selected = j;
                            }
                            j++;
                        }
                        new AlertDialog.Builder(context, StyleRes.dialogTheme).setTitle(ResourceIds.freight_mode_title)
                                .setSingleChoiceItems(freightAliases, selected, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The dialog index maps straight back into the same mode
                                        // list the labels were built from.
                                        int freightMode = freightModes.get(position).get(i).getExpress();

                                        feeRequests.get(position).setExpress(freightMode);
                                        updateOrderFee();
                                        dialogInterface.dismiss();
                                    }
                                }).setNegativeButton(context.getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                    }
                }
            });
        } else {
            holder.freightModeRow.setVisibility(View.GONE);
        }

        boolean showJifen = false;
        for (ProductData product : productGroups.get(position)) {
            if (product.isIntegralExchangePermit() && !product.isGift()) {
                showJifen = true;
                break;
            }
        }
        // In a points-shop order the points row always shows, as long as the feature flag and
        // sign-in checks pass.
        if (integralShop) {
            showJifen = true;
        }
        // 积分支付
        if (context.getResources().getInteger(IntegerRes.enable_integral_pay) == 1 && !TextUtils.isEmpty(AccountManager.getInstance().getId(context)) && showJifen) {
            // Points-shop orders only show the points amount, with no switch to toggle.
            if (integralShop) {
                holder.integralRow.setVisibility(View.VISIBLE);

                holder.integralHintRow.setVisibility(View.GONE);
                holder.integralSwitch.setVisibility(View.GONE);

                holder.integralHintText.setText(String.format(context.getString(ResourceIds.integral_shop_amount), orderFee.getItemsResult().get(position).getIntegralShopAmount()));
            } else {
                holder.integralRow.setVisibility(View.VISIBLE);

                holder.integralHintRow.setVisibility(View.VISIBLE);

                // The old listener is removed before setChecked, so restoring the state on a
                // recycled row doesn't call updateOrderFee.
                holder.integralSwitch.setOnCheckedChangeListener(null);
                userIntegral = orderFee.getTotalIntegral();
                if (feeRequests.get(position).isIntegralSwitch()) {
                    holder.integralSwitch.setChecked(true);

                    // 开启积分支付获取的提示文案
                    holder.integralHintText.setVisibility(View.VISIBLE);
                    holder.integralHintRow.setVisibility(View.VISIBLE);
                    holder.integralHintText.setText(String.format(context.getString(ResourceIds.integral_max_deduct), orderFee.getItemsResult().get(position).getMaxIntegral()));
                    holder.integralInfoText.setText(String.format(context.getString(ResourceIds.integral_info),
                            userIntegral,
                            orderFee.getIntegralForOneYuan(), orderFee.getItemsResult().get(position).getAvailableIntegral()));
                    holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            feeRequests.get(position).setIntegralSwitch(b);
                            updateOrderFee();
                        }
                    });
                } else {
                    holder.integralSwitch.setChecked(false);


                    // 如果当前积分支付处于关闭状态，并且积分可用额度为0，显示积分不足抵扣
                    if (userIntegral > 0 && orderFee.getItemsResult().get(position).getAvailableIntegral() == 0) {
                        holder.integralHintRow.setVisibility(View.GONE);
                        holder.integralHintText.setText(context.getString(ResourceIds.integral_not_enough));
                        holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                compoundButton.setChecked(false);
                            }
                        });
                    } else {
                        holder.integralHintText.setVisibility(View.GONE);
                        holder.integralHintRow.setVisibility(View.GONE);

                        holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                feeRequests.get(position).setIntegralSwitch(b);
                                updateOrderFee();
                            }
                        });
                    }
                }
            }
        } else {
            holder.integralRow.setVisibility(View.GONE);
            holder.integralHintRow.setVisibility(View.GONE);
        }
        // Balance shows if any non-gift product allows balance payment.
        boolean showBalance = false;
        for (ProductData product : productGroups.get(position)) {
            if (!product.isHideBalancePay() && !product.isGift()) {
                showBalance = true;
                break;
            }
        }
        // 余额支付
        if (context.getResources().getInteger(IntegerRes.enable_banlance_pay) == 1 && !TextUtils.isEmpty(AccountManager.getInstance().getId(context))
                && showBalance) {

            holder.balanceRow.setVisibility(View.VISIBLE);
            // Same order as for points: drop the listener, restore the checked state, then attach
            // the listener that edits the request.
            holder.balanceSwitch.setOnCheckedChangeListener(null);
            if (feeRequests.get(position).isBalanceSwitch()) {
                holder.balanceSwitch.setChecked(true);
                holder.balanceText.setVisibility(View.VISIBLE);
                // Amounts are in hundredths, so dividing by 100f turns 1250 into 12.5.
                holder.balanceText.setText(String.format(context.getString(ResourceIds.balance_deduct), orderFee.getItemsResult().get(position).getMaxBalance() / 100f));
                PriceSpanUtils.replaceYenWithUnit(holder.balanceText);
            } else {
                holder.balanceSwitch.setChecked(false);
                holder.balanceText.setVisibility(View.GONE);
            }
            holder.balanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    feeRequests.get(position).setBalanceSwitch(b);
                    updateOrderFee();
                }
            });
        } else {
            holder.balanceRow.setVisibility(View.GONE);
        }

        // The prepaid card row needs no resource flag, only a signed-in account and a supporting
        // product.
        boolean showPrepay = false;
        for (ProductData product : productGroups.get(position)) {
            if (product.isSupportPrepayCard() && !product.isGift()) {
                showPrepay = true;
                break;
            }
        }

        // 储值卡支付
        if (!TextUtils.isEmpty(AccountManager.getInstance().getId(context)) && showPrepay) {
            holder.prepayRow.setVisibility(View.VISIBLE);
            holder.prepaySwitch.setOnCheckedChangeListener(null);
            if (feeRequests.get(position).isPrepayCardSwitch()) {
                holder.prepaySwitch.setChecked(true);
                holder.prepayText.setVisibility(View.VISIBLE);
                holder.prepayText.setText(String.format(context.getString(ResourceIds.prepay_deduct), orderFee.getItemsResult().get(position).getMaxPrepay() / 100f));
                PriceSpanUtils.replaceYenWithUnit(holder.prepayText);
            } else {
                holder.prepaySwitch.setChecked(false);
                holder.prepayText.setVisibility(View.GONE);
            }
            holder.prepaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    feeRequests.get(position).setPrepayCardSwitch(b);
                    updateOrderFee();
                }
            });
        } else {
            holder.prepayRow.setVisibility(View.GONE);
        }

        // 优惠券
        if (productGroups.get(0).get(0).getGroupId() == 0 && !TextUtils.isEmpty(AccountManager.getInstance().getId(context)) && !integralShop) {
            holder.voucherRow.setVisibility(View.VISIBLE);
            // With no usable vouchers, the fee text shows a none-available message in grey, and
            // the count is hidden.
            if (orderFee.getItemsResult().get(position).getAvailableVoucherCount() > 0) {
                holder.voucherCountText.setVisibility(View.VISIBLE);
                holder.voucherCountText.setText(String.format(context.getString(ResourceIds.voucher_available_count), orderFee.getItemsResult().get(position).getAvailableVoucherCount()));
                if (orderFee.getItemsResult().get(position).getMaxVoucherFee() > 0) {
                    holder.voucherFeeText.setVisibility(View.VISIBLE);
                    holder.voucherFeeText.setText(String.format(context.getString(ResourceIds.voucher_max_fee), orderFee.getItemsResult().get(position).getMaxVoucherFee() / 100f));
                    PriceSpanUtils.setPlainPriceText(holder.voucherFeeText);

                    holder.voucherFeeText.setTextColor(context.getResources().getColor(ColorRes.color_00a1e9));
                } else {
                    holder.voucherFeeText.setVisibility(View.GONE);
                }
            } else {
                holder.voucherCountText.setVisibility(View.GONE);
                holder.voucherFeeText.setVisibility(View.VISIBLE);
                holder.voucherFeeText.setText(ResourceIds.voucher_none_available);
                holder.voucherFeeText.setTextColor(context.getResources().getColor(ColorRes.color_9b9b9b));
            }
            holder.voucherRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the group index and its current voucher and item list. Request code
                    // 20 tells the result apart from the pickup point screen's 30, and setVoucher
                    // takes the same group index.
                    Intent intent = new Intent(context, OrderVoucherListActivity.class);
                    intent.putExtra("product_position", position);
                    intent.putExtra("voucher_id", feeRequests.get(position).getVoucherId());
                    intent.putParcelableArrayListExtra("products", feeRequests.get(position).getItems());
                    ((Activity)context).startActivityForResult(intent, 20);
                }
            });
        } else {
            holder.voucherRow.setVisibility(View.GONE);
        }

        // 订单特价
        if (orderFee.getItemsResult().get(position).getSpecialOfferFee() > 0 && !integralShop) {
            holder.specialOfferRow.setVisibility(View.VISIBLE);
            holder.specialOfferText.setText(String.format(context.getString(ResourceIds.discount_fee), PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getSpecialOfferFee())));
            PriceSpanUtils.replaceYenWithUnit(holder.specialOfferText);
        } else {
            holder.specialOfferRow.setVisibility(View.GONE);
        }

        // 活动包
        if (orderFee.getItemsResult().get(position).getActivityPackageFee() > 0 && !integralShop) {
            holder.activityPackageRow.setVisibility(View.VISIBLE);
            holder.activityPackageText.setText(String.format(context.getString(ResourceIds.discount_fee), PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getActivityPackageFee())));
            PriceSpanUtils.replaceYenWithUnit(holder.activityPackageText);
        } else {
            holder.activityPackageRow.setVisibility(View.GONE);
        }
        // 会员减免
        if (orderFee.getItemsResult().get(position).getMemberDiscountFee() > 0 && !integralShop) {
            holder.memberDiscountRow.setVisibility(View.VISIBLE);
            holder.memberDiscountText.setText(String.format(context.getString(ResourceIds.discount_fee), PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getMemberDiscountFee())));
            PriceSpanUtils.replaceYenWithUnit(holder.memberDiscountText);
        } else {
            holder.memberDiscountRow.setVisibility(View.GONE);
        }
        // 活动等级减免
        if (orderFee.getItemsResult().get(position).getLevelDiscountFee() > 0 && !integralShop) {
            holder.levelDiscountRow.setVisibility(View.VISIBLE);
            holder.levelDiscountText.setText(String.format(context.getString(ResourceIds.discount_fee), PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getLevelDiscountFee())));
            PriceSpanUtils.replaceYenWithUnit(holder.levelDiscountText);
        } else {
            holder.levelDiscountRow.setVisibility(View.GONE);
        }
        // 总价
        int totalCount = 0;
        for (ProductData product : productGroups.get(position)) {
            totalCount += product.getCount();
        }

        String strTotalPrice = String.format(context.getString(ResourceIds.order_total_summary),
                totalCount,
                PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getRealPrice()),
                orderFee.getItemsResult().get(position).getFreightFee() / 100f);
        strTotalPrice = PriceSpanUtils.replaceYenSymbol(context, strTotalPrice);
        int priceTotalColor = context.getResources().getColor(ColorRes.total_price_highlight);
        String total = context.getResources().getString(ResourceIds.order_total_label);
        SpannableString priceSS = new SpannableString(strTotalPrice);
        // Highlights from the start of the total label to two characters after the first '.',
        // capped at the string's end. Example: label at 4, '.' at 10 and length 15 give a span
        // from 4 to 13. Nothing is highlighted if the label is missing or comes after the dot.
        int m = strTotalPrice.indexOf(total);
        int n = strTotalPrice.indexOf(".");
        if (!TextUtils.isEmpty(total) && m >= 0 && m < n && n > m && n < strTotalPrice.length()) {
            int end = (n + 3) > strTotalPrice.length() ? strTotalPrice.length() : (n + 3);
            priceSS.setSpan(new ForegroundColorSpan(priceTotalColor), m, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.totalPriceText.setText(priceSS);
        PriceSpanUtils.applyUnitAndDecimalSpans(holder.totalPriceText, priceSS);
        PriceSpanUtils.setTextWithUnitPlaceholder(holder.totalPriceText, context.getString(ResourceIds.order_confirm_total_price));
    }

    /**
     * Clears the container and restores the 6dp top margin first, because a recycled holder may
     * still hold another product's attributes. The margin goes to 0 only when attributes are
     * shown.
     */
    private void bindCustomAttrs(ProductViewHolder holder, int position) {
        holder.customAttrContainer.removeAllViews();
        holder.customAttrContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.customAttrLayout.getLayoutParams();
        params.setMargins(0, PriceSpanUtils.dpToPx(context, 6), 0, 0);
        holder.customAttrLayout.setLayoutParams(params);
        if (customAttrMap == null || customAttrMap.isEmpty()) {
            return;
        }
        // Rows are looked up in sortedProducts, so the key matches the id plus custom attribute
        // key used when the map was filled.
        ProductData item = sortedProducts.get(position);
        String key = item.getId() + item.getCustomAttrKey();
        if (!customAttrMap.containsKey(key)) {
            return;
        }
        List<ProductOrderCustomAttr> list = customAttrMap.get(key);
        if (list == null || list.size() <= 0) {
            return;
        }

        holder.customAttrContainer.setVisibility(View.VISIBLE);
        params.setMargins(0, 0, 0, 0);
        holder.customAttrLayout.setLayoutParams(params);
        // The builder is created once per key and reused on later binds, so the instance kept in
        // getAttrViewMap stays the one bound to the row's views.
        if (!attrViewMap.containsKey(key)) {
            CustomAttrViewBuilder builder = new CustomAttrViewBuilder(context);
            builder.bindViews(holder.customAttrContainer, list, 0, false, true);
            attrViewMap.put(key, builder);
        } else {
            CustomAttrViewBuilder builder = attrViewMap.get(key);
            builder.bindViews(holder.customAttrContainer, list, 0, false, true);
        }
    }

    /**
     * Fills the product part of a row from sortedProducts. Gifts show the gift text instead of a
     * price, and points-shop products show the points price view instead of the plain price.
     */
    private void bindProductItem(final ProductViewHolder holder, final int position) {
        final ProductData product = sortedProducts.get(position);
        String path = product.getImageUrl();
        String title = product.getTitle();
        int count = product.getCount();
        long price = product.getPrice();
        String attrContent = product.getAttrContent();
        String label = product.getLabel();
        if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            holder.limitBuyText.setVisibility(View.VISIBLE);
            holder.limitBuyText.setText(String.format(context.getString(ResourceIds.limit_buy_number), product.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(holder.limitBuyText, product.getUnit());
        } else {
            holder.limitBuyText.setVisibility(View.GONE);
        }

        holder.productImage.setVisibility(View.GONE);
        // Requests an 86 by 86 scaled image, with a placeholder while it loads.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, path, 86, 86))
                .loadingResource(DrawableRes2.image_placeholder)
                .into(holder.imageView);

        holder.titleText.setText(title);
        holder.countText.setText(String.format(context.getString(ResourceIds.product_count), count));

        holder.priceText.setVisibility(View.VISIBLE);
        if (!product.isGift()) {
            holder.priceText.setText(String.format(context.getString(ResourceIds.product_price), PriceSpanUtils.fenToYuanDecimal(price)));
            holder.integralPriceText.setText(String.format(context.getString(ResourceIds.product_price), PriceSpanUtils.fenToYuanDecimal(price)));
            if (product.isIntegralShopFlag()) {
                holder.priceText.setVisibility(View.GONE);
                holder.integralPriceText.setVisibility(View.VISIBLE);
                PriceSpanUtils.setIntegralPriceText(holder.integralPriceText, ColorRes.color_000000, product.isIntegralShopFlag(), product.getIntegralShopAmount(),
                        product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice());
            } else {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.integralPriceText.setVisibility(View.GONE);
                PriceSpanUtils.setPlainPriceText(holder.priceText);
            }
        } else {
            holder.priceText.setText(ResourceIds.gift);
        }
        holder.attrText.setText(attrContent);

        // The label color is picked by comparing against the localized label strings. A label that
        // matches none keeps whatever background the recycled view had.
        if (TextUtils.isEmpty(label)) {
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText(label);
            if (TextUtils.equals(label, context.getResources().getString(ResourceIds.label_red))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.color_d0011b));
            } else if (TextUtils.equals(label, context.getResources().getString(ResourceIds.label_orange))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.color_f5a623));
            } else if (TextUtils.equals(label, context.getResources().getString(ResourceIds.label_green))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.color_00aa87));
            } else if (TextUtils.equals(label, context.getResources().getString(ResourceIds.label_purple))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.color_d021c5));
            } else if (TextUtils.equals(label, context.getResources().getString(ResourceIds.label_dark_red))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.color_80010e));
            }
        }
    }

    /**
     * Turns a row position into its group index by counting rows group by group. Example: groups
     * of sizes 2 and 3 map position 3 to group 1. A position past the end returns 0.
     */
    private int findGroupIndex(int position) {
        int offset = 0;
        for (int i = 0; i < productGroups.size(); i++) {
            for (int j = 0; j < productGroups.get(i).size(); j++) {
                if (position == offset) {
                    return i;
                }
                offset += 1;
            }
        }
        return 0;
    }

    /**
     * Copies key, text, type, options and the required flag. Each converted attribute is made
     * read-only for both admin and user, with user visibility 1 and no hidden member levels.
     */
    private List<ProductOrderCustomAttr> convertCustomAttrs(List<ProductCustomAttr> customAttrs) {
        List<ProductOrderCustomAttr> list = new ArrayList<>();
        for (ProductCustomAttr attr : customAttrs) {
            ProductOrderCustomAttr customAttr = new ProductOrderCustomAttr();
            customAttr.setKey(attr.getKey());
            customAttr.setAllowAdminEdit(false);
            customAttr.setAllowUserEdit(false);
            customAttr.setNotVisibleMemberLevels(null);
            customAttr.setText(attr.getText());
            customAttr.setType(attr.getType());
            customAttr.setUserVisible(1);
            customAttr.setOptions(attr.getOptions());
            customAttr.setRequired(attr.isRequired());
            list.add(customAttr);
        }
        return list;
    }

    /**
     * Rows come in group order, so a row is the last of its group when the next row has a
     * different freight id or when it is the final row. Only that row shows the layout and draws
     * the group's fee section. Example: rows A(f1), C(f1), B("") draw the section on C and B.
     */
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindProductItem(holder, position);
        bindCustomAttrs(holder, position);
        ProductData item = sortedProducts.get(position);
        int index = position + 1;
        if (index < sortedProducts.size()) {
            ProductData nextItem = sortedProducts.get(index);
            // Freight ids are never null here, because the constructor replaced null with "".
            if (item.getFreightId().equals(nextItem.getFreightId())) {
                holder.customAttrLayout.setVisibility(View.GONE);
            } else {
                holder.customAttrLayout.setVisibility(View.VISIBLE);
                bindFreightSection(holder, findGroupIndex(position));
            }
        } else {
            holder.customAttrLayout.setVisibility(View.VISIBLE);
            bindFreightSection(holder, findGroupIndex(position));
        }
    }

    /**
     * Position is a group index. Any other group holding the same voucher id is cleared first, so
     * a voucher applies to one group only. Example: voucher v on group 0, then setVoucher(v, 1)
     * leaves group 0 with "".
     */
    public void setVoucher(String voucherId, int position) {
        for (ReqOrderFee feeRequest : feeRequests) {
            if (feeRequest.getVoucherId() != null && feeRequest.getVoucherId().equals(voucherId)) {
                feeRequest.setVoucherId("");
            }
        }
        feeRequests.get(position).setVoucherId(voucherId);
        updateOrderFee();
    }

    @Override
    public int getItemCount() {
        // sortedProducts is set in the constructor, so the row count is normally its size.
        if (sortedProducts != null) {
            return sortedProducts.size();
        }
        return products.size();
    }

    /**
     * Sends clones, so turning codes below -1 into 0 changes only what is sent. -10 and -2 go out
     * as 0, while -1 and real modes go unchanged, and the stored selections keep their codes. Each
     * call starts its own request, and the latest response to arrive wins.
     */
    public void updateOrderFee() {
        List<ReqOrderFee> tempFeeRequest = new ArrayList<>();
        for (ReqOrderFee orderFee : feeRequests) {
            ReqOrderFee cloneOrderFee = orderFee.clone();
            if ((cloneOrderFee.getExpress()) < (-1)) {
                cloneOrderFee.setExpress(0);
            }
            tempFeeRequest.add(cloneOrderFee);
        }
        ProductApiClient.getInstance().calOrderFee(userId, tempFeeRequest, new ApiCallbacks.ApiCallback<OrderFee>() {
            @Override
            public void onSuccess(OrderFee orderFee) {
                // A null result keeps the previous summary and doesn't notify the listener.
                if (orderFee != null) {
                    OrderConfirmAdapter.this.orderFee = orderFee;
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onOrderFeeChanged(OrderConfirmAdapter.this.orderFee);
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                try {
                    // The failure message is expected to be a JSON body. That specific error code
                    // closes the screen after a toast, which needs context to be an Activity. A
                    // message that is not JSON shows the general error toast.
                    JSONObject jsonObject = new JSONObject(throwable.getMessage());
                    String errorCode = jsonObject.optString("errorCode");
                    if ("42034".equals(errorCode)) {
                        MessageUtil.showToastRes(context, ResourceIds.order_unavailable);
                        ((Activity) context).finish();
                    } else {
                        MessageUtil.showErrorToast(context, throwable);
                    }
                } catch (JSONException e) {
                    // Non-JSON failure messages land here and still get the general error toast.
                    e.printStackTrace();
                    MessageUtil.showErrorToast(context, throwable);
                }
            }
        });
    }

    /**
     * Null until custom attributes load; holds one builder per attribute key once rows bind.
     */
    public HashMap<String, CustomAttrViewBuilder> getAttrViewMap() {
        return attrViewMap;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change what the next updateOrderFee
     * sends.
     */
    public List<ReqOrderFee> getFeeRequests() {
        return feeRequests;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResIds.item_order_confirm_product, parent, false));
    }

    /**
     * Holds every view of a row: the product views plus the full group fee section. The fee
     * section views exist on every row even though only the last row of a group fills them.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView countText;
        TextView priceText;
        TextView labelText;
        TextView integralPriceText;
        TextView attrText;
        LinearLayout customAttrContainer;
        LinearLayout customAttrLayout;

        RelativeLayout voucherRow;
        TextView voucherCountText;
        TextView voucherFeeText;

        RelativeLayout specialOfferRow; //订单特价行
        TextView specialOfferText; //订单特价行

        // 活动包
        RelativeLayout activityPackageRow;
        TextView activityPackageText;

        //活动会员减免
        RelativeLayout memberDiscountRow;
        TextView memberDiscountText;
        //活动等级减免
        RelativeLayout levelDiscountRow;
        TextView levelDiscountText;

        // 积分
        RelativeLayout integralRow;
        RelativeLayout integralHintRow;
        SwitchCompat integralSwitch;
        TextView integralInfoText;
        TextView integralHintText;

        // 余额
        RelativeLayout balanceRow;
        SwitchCompat balanceSwitch;
        TextView balanceText;

        // 储值卡
        RelativeLayout prepayRow;
        SwitchCompat prepaySwitch;
        TextView prepayText;
        TextView freightModeText;
        RelativeLayout freightModeRow;
        RelativeLayout deliveryPointRow;
        TextView deliveryPointNameText;
        TextView totalPriceText;
        ImageView productImage;
        TextView limitBuyText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(IdRes.image_view);
            titleText = (TextView) itemView.findViewById(IdRes.title_text);
            countText = (TextView) itemView.findViewById(IdRes.count_text);
            priceText = (TextView) itemView.findViewById(IdRes.price_text);
            labelText = (TextView) itemView.findViewById(IdRes.label_text);
            attrText = (TextView) itemView.findViewById(IdRes.attr_text);
            integralPriceText = (TextView) itemView.findViewById(IdRes.integral_price_text);
            customAttrContainer = (LinearLayout) itemView.findViewById(IdRes.custom_attr_container);
            customAttrLayout = (LinearLayout) itemView.findViewById(IdRes.custom_attr_layout);

            voucherRow = (RelativeLayout) itemView.findViewById(IdRes.voucher_row);
            voucherCountText = (TextView) itemView.findViewById(IdRes.voucher_count_text);
            voucherFeeText = (TextView) itemView.findViewById(IdRes.voucher_fee_text);

            specialOfferRow = (RelativeLayout) itemView.findViewById(IdRes.special_offer_row);
            specialOfferText = (TextView) itemView.findViewById(IdRes.special_offer_text);

            // 活动包
            activityPackageRow = (RelativeLayout) itemView.findViewById(IdRes.activity_package_row);
            activityPackageText = (TextView) itemView.findViewById(IdRes.activity_package_text);

            //活动会员减免
            memberDiscountRow = (RelativeLayout) itemView.findViewById(IdRes.member_discount_row);
            memberDiscountText = (TextView) itemView.findViewById(IdRes.member_discount_text);
            //活动等级减免
            levelDiscountRow = (RelativeLayout) itemView.findViewById(IdRes.level_discount_row);
            levelDiscountText = (TextView) itemView.findViewById(IdRes.level_discount_text);

            // 积分
            integralRow = (RelativeLayout) itemView.findViewById(IdRes.integral_row);
            integralHintRow = (RelativeLayout) itemView.findViewById(IdRes.integral_hint_row);
            integralSwitch = (SwitchCompat) itemView.findViewById(IdRes.integral_switch);
            integralInfoText = (TextView) itemView.findViewById(IdRes.integral_info_text);
            integralHintText = (TextView) itemView.findViewById(IdRes.integral_hint_text);

            // 余额
            balanceRow = (RelativeLayout) itemView.findViewById(IdRes.balance_row);
            balanceSwitch = (SwitchCompat) itemView.findViewById(IdRes.balance_switch);
            balanceText = (TextView) itemView.findViewById(IdRes.balance_text);

            // 储值卡
            prepayRow = (RelativeLayout) itemView.findViewById(IdRes.prepay_row);
            prepaySwitch = (SwitchCompat) itemView.findViewById(IdRes.prepay_switch);
            prepayText = (TextView) itemView.findViewById(IdRes.prepay_text);

            freightModeText = (TextView) itemView.findViewById(IdRes.freight_mode_text);
            freightModeRow = (RelativeLayout) itemView.findViewById(IdRes.freight_mode_row);
            deliveryPointRow = (RelativeLayout) itemView.findViewById(IdRes.delivery_point_row);
            deliveryPointNameText = (TextView) itemView.findViewById(IdRes.delivery_point_name_text);
            totalPriceText = (TextView) itemView.findViewById(IdRes.total_price_text);
            productImage = (ImageView) itemView.findViewById(IdRes.product_image);
            limitBuyText = (TextView) itemView.findViewById(IdRes.limit_buy_text);
        }
    }

    public void setOrderFeeListener(OrderFeeListener listener) {
        this.listener = listener;
    }

    /**
     * The id is the position itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Before the first response, holds one empty items result per group.
     */
    public OrderFee getOrderFee() {
        return orderFee;
    }

    /**
     * Returns the live group lists, in the same order as getFeeRequests.
     */
    public List<List<ProductData>> getProductGroups() {
        return productGroups;
    }

    /**
     * Called after each successful fee calculation, once the rows have been told to redraw.
     */
    public interface OrderFeeListener {
        void onOrderFeeChanged(OrderFee orderFee);
    }
}
