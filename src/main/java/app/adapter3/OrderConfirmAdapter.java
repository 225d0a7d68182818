/*
 * Drives the checkout list: each product is one row, and products are grouped by mall and freight
 * template, or by freight template alone when single_freight_mode is set. The last row of each
 * group shows the group's freight choice, pickup details, discounts and total. productGroups,
 * freightModeGroups, reqOrderFees and orderFee.getItemsResult() are parallel lists, all indexed by
 * group. The constructor builds one fee request per group, then either loads freight data first or
 * asks for fees at once. The screen's setters (address, voucher, gift cards, delivery point,
 * times) and the in-row switches change those requests and call refreshOrderFee, which sends
 * clones to calcOrderFee, stores the returned OrderFee, rebinds every row and tells the listener.
 * The Context must be an OrderConfirmActivity, because fee requests and the shipping state go
 * through casts to it.
 */
package app.adapter3;

import app.api3.MallApi;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.LayoutRes;
import app.ids.StringRes;
import app.ids.StyleRes;
import app.util.AccountManager;
import app.util.CustomAttrViewBuilder;
import app.util.DialogHelper;
import app.util.ErrorMessageUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import errors.ErrorBodyParser;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.DeliveryPointActivity;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.OrderVoucherListActivity;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.business.models.ShopGetTime;
import com.ixdelin.mobile.module.business.models.ShopGetTimeBase;
import com.ixdelin.mobile.module.business.utils.GiftCardSelector;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.common.activities.RuleActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.ErrorBody;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.FreightMode;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.MallScopeBase;
import com.ixdelin.mobile.module.common.models.ProductCustomAttr;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from flatProducts, not from the constructor's list, so the row order follows group
 * order. Every group-level view sits inside the row that ends its group.
 */
public class OrderConfirmAdapter extends RecyclerView.Adapter<OrderConfirmAdapter.ItemViewHolder> {
    /**
     * The caller's list in its original order. It is read for custom attributes, for the
     * single-product total format and in bindMallTitle.
     */
    private ArrayList<ProductData> products;
    /**
     * Selectable freight modes per group, at the same index as productGroups. Groups keyed by mall
     * and template start empty until their template answers. Other groups start with one
     * placeholder mode of express -10.
     */
    private List<List<FreightMode>> freightModeGroups;
    /**
     * Gift products. Each is attached to a group whose mall matches and whose bound product ids
     * contain the product id checked.
     */
    private ArrayList<Gift.GiftProduct> gifts;
    /**
     * The latest server result. Until the first answer it holds one empty ItemsResult per group,
     * so group sections can still read a result at their own index.
     */
    private OrderFee orderFee;
    private Context context;
    private OrderFeeListener listener;
    /**
     * Products split into groups, in the order their grouping keys were first seen.
     */
    private List<List<ProductData>> productGroups;
    /**
     * One fee request per group. UI handlers edit these in place, and refreshOrderFee sends clones
     * of them.
     */
    private List<ReqOrderFee> reqOrderFees;
    /**
     * Account id sent with each fee request, or "0" when no account id is stored.
     */
    private String memberId;
    /**
     * Order-form attributes per product, keyed by product id followed directly by its custom
     * attribute key. It stays null until a load returns data.
     */
    private HashMap<String, List<ProductOrderCustomAttr>> customAttrsByKey;
    /**
     * View builders cached under the same keys as customAttrsByKey and created together with it.
     * The getter hands this map out as is.
     */
    private HashMap<String, CustomAttrViewBuilder> customAttrAdapters;
    private Address address;
    /**
     * Gift card ids chosen per group index. An entry is removed when the server reports no gift
     * card price for that group.
     */
    private Map<Integer, ArrayList<Long>> giftCardIdsByPosition;
    /**
     * Freight template ids, or empty ids for pickup groups, gathered in group order. Templates are
     * loaded only when every group added one, so index i here is also group i.
     */
    private List<String> freightIds;
    /**
     * Counts both successful and failed loads, so the last answer to arrive triggers the refresh.
     */
    private int freightDoneCount;//运费模板加载完成的数量
    private List<String> mallIds;
    /**
     * Reset to zero on every setAddress call, before the null check.
     */
    private int addressFreightCount;//选完地址后计算运费时运费模板请求数
    /**
     * Read once from resources. When true, freight groups ignore the mall, mall headers are hidden
     * and the voucher row is not offered.
     */
    private boolean singleFreightMode = false;
    private boolean communityGroupEnabled;
    /**
     * Keyed by mall id, and null until loadShopGetTimes returns a non-empty list.
     */
    private Map<String, ShopGetTime> shopGetTimes;//自提的信息
    /**
     * All grouped products flattened in group order, one row each. groupIndexForItem maps a row
     * index back to its group.
     */
    private List<ProductData> flatProducts;
    /**
     * Counts template loads that answered after setAddress. It is compared with
     * addressFreightCount.
     */
    private int addressFreightDone;
    /**
     * Set if any product is an integral-shop item. It then applies to every group: it forces the
     * integral row and hides vouchers and discount rows.
     */
    private boolean hasIntegralShopItem = false;
    /**
     * Keeps at most one calcOrderFee call in flight at a time.
     */
    private boolean feeRequestRunning;
    /**
     * Set when a refresh is asked for during a running request. Any number of such requests
     * collapse into one follow-up call.
     */
    private boolean feeRefreshPending;

    /**
     * Groups the products, builds the per-group requests and placeholder results, and then starts
     * the freight, custom attribute and pickup-time loads. Those loads may finish in any order.
     */
    public OrderConfirmAdapter(final Context context, ArrayList<ProductData> products, ArrayList<Gift.GiftProduct> gifts) {
        this.context = context;
        singleFreightMode = this.context.getResources().getBoolean(BoolRes.single_freight_mode);
        communityGroupEnabled = this.context.getResources().getBoolean(BoolRes.community_group_enabled);
        // An empty stored id falls back to "0" so fee requests always carry a member id.
        memberId = AccountManager.getInstance().getId(this.context);
        if (TextUtils.isEmpty(memberId)) {
            memberId = "0";
        }
        this.products = products;
        this.gifts = gifts;
        reqOrderFees = new ArrayList<>();
        productGroups = new ArrayList<>();
        freightModeGroups = new ArrayList<>();
        flatProducts = new ArrayList<>();
        freightIds = new ArrayList<>();
        mallIds = new ArrayList<>();
        orderFee = new OrderFee();
        // Gift card selections are keyed by group index and written from selection callbacks and
        // fee responses.
        giftCardIdsByPosition = new ConcurrentHashMap<>();
        List<OrderFee.ItemsResult> itemsResults = new ArrayList<>();
        //将同freightId的商品放到同个组里
        LinkedHashMap<String, List<ProductData>> freightGroups = new LinkedHashMap<>();
        for (ProductData product : products) {
            // The distinct mall ids are later sent in one shop-time request.
            if (!mallIds.contains(product.getMallId())) {
                mallIds.add(product.getMallId());
            }
            if (product.isIntegralShopFlag()) {
                hasIntegralShopItem = true;
            }
            // Products from different malls that share a freight id fall into one group here.
            if (singleFreightMode) {//运费不分商城
                List<ProductData> products1 = freightGroups.get(product.getFreightId());
                if (products1 == null) {
                    products1 = new ArrayList<>();
                    products1.add(product);
                    freightGroups.put(product.getFreightId(), products1);
                } else {
                    products1.add(product);
                }
            } else {
                if (TextUtils.isEmpty(product.getFreightId()) || product.getPostType() == 2) {//自提的归为一组
                    List<ProductData> products1 = freightGroups.get(product.getMallId());
                    if (products1 == null) {
                        products1 = new ArrayList<>();
                        products1.add(product);
                        freightGroups.put(product.getMallId(), products1);
                    } else {
                        products1.add(product);
                    }
                } else {
                    List<ProductData> products1 = freightGroups.get(product.getMallId() + "_" + product.getFreightId());
                    if (products1 == null) {
                        products1 = new ArrayList<>();
                        products1.add(product);
                        freightGroups.put(product.getMallId() + "_" + product.getFreightId(), products1);
                    } else {
                        products1.add(product);
                    }
                }
            }
        }
        // The LinkedHashMap keeps first-seen key order, so groups and freightModeGroups line up
        // index by index.
        for (String key : freightGroups.keySet()) {
            productGroups.add(freightGroups.get(key));
            List<FreightMode> freightModes = new ArrayList<>();
            // Keys without "_" get one fixed mode, express -10, labelled through
            // ErrorMessageUtils. In single mode this covers every key unless the freight id itself
            // contains "_". Keys with "_" keep an empty list until a template fills it.
            if (TextUtils.isEmpty(key) || !key.contains("_")) {//不含_不需要运费模板
                FreightMode freightMode = new FreightMode();
                freightMode.setExpress(-10);
                freightMode.setAlias(ErrorMessageUtils.getErrorMessage(this.context, -10));
                freightModes.add(freightMode);
            }
            freightModeGroups.add(freightModes);
        }
        //将组填入待结算订单数据
        for (List<ProductData> productDataList : productGroups) {
            // Every request starts with balance, integral and voucher off and no delivery point.
            // Zone code 0 is kept until setAddress fills it.
            ReqOrderFee reqOrderFee = new ReqOrderFee();
            reqOrderFee.setBalanceSwitch(false);
            reqOrderFee.setIntegralSwitch(false);
            reqOrderFee.setVoucherId("");
            reqOrderFee.setDeliveryPointName("");//自提点
            reqOrderFee.setDeliveryPointId("");//自提点
            reqOrderFee.setZoneCode(0);
            if (address != null) {
                reqOrderFee.setZoneCode(address.getZoneCode());
                reqOrderFee.setAddressId(address.getId());
            }
            List<ReqOrderFee.Item> items = new ArrayList<>();
            boolean needPost = false;
            boolean isShopCommunityGroupSwitch = false;
            // The express value is overwritten for each product, so the last product decides: an
            // empty freight id gives -10, otherwise 0, and a pickup product (post type 2) gives 3.
            for (ProductData item : productDataList) {
                if (TextUtils.isEmpty(item.getFreightId())) {//不需要计算运费
                    reqOrderFee.setExpress(-10);
                } else {
                    reqOrderFee.setExpress(0);
                }
                if (item.getPostType() == 2) {
                    reqOrderFee.setExpress(3);
                }
                // The group counts as needing post if any product needs it. If none does, express
                // is forced to -2 below.
                if (item.isNeedPost()) {
                    needPost = true;
                }
                ReqOrderFee.Item orderItem = new ReqOrderFee.Item();
                orderItem.setCount(item.getCount());
                orderItem.setCustomAttrKey(item.getCustomAttrKey());
                // Product ids must parse as int. A non-numeric id throws here and stops the
                // constructor.
                orderItem.setProductId(Integer.parseInt(item.getId()));
                orderItem.setPanic(item.isPanic());
                orderItem.setGroupId(item.getGroupId());
                orderItem.setSpecialOfferId(item.getSpecialOfferId());
                orderItem.setGift(item.isGift());
                orderItem.setGiftId(item.getGiftId());
                orderItem.setSpecialOfferType(item.getSpecialOfferType());
                // Items with special offer type 5 are never sent as panic items, whatever the
                // product says.
                if (orderItem.getSpecialOfferType() == 5) {
                    orderItem.setPanic(false);
                }
                // A presell product also sets the presell type on the whole request. The last
                // presell product in the group wins.
                if (item.getPresell() != null) {
                    orderItem.setPresellType(item.getPresell().getPresellType());
                    orderItem.setPresellId(item.getPresell().getId());
                    reqOrderFee.setPresellType(item.getPresell().getPresellType());
                }

                items.add(orderItem);
                flatProducts.add(item);
                // Like express, the community-group flag comes from the last product in the group.
                isShopCommunityGroupSwitch = item.getMallScope().isSupportShopCommunityGroupSwitch();
            }
            // Gifts are matched against the group's first product only. Each match adds an item
            // with count 1 and special offer type 3.
            if (gifts != null && gifts.size() > 0) {
                for (Gift.GiftProduct gift : gifts) {
                    if (gift.getMallId().equals(productDataList.get(0).getMallId()) && gift.getBindProductId().contains(productDataList.get(0).getId())) {
                        ReqOrderFee.Item orderItem = new ReqOrderFee.Item();
                        orderItem.setGiftId(gift.getId());
                        orderItem.setGift(true);
                        orderItem.setProductId(gift.getProductId());
                        orderItem.setCount(1);
                        orderItem.setSpecialOfferType(3);
                        orderItem.setSpecialOfferId(gift.getSelectSpecialOfferObjectId());
                        orderItem.setCustomAttrKey(gift.getProductSpec());
                        items.add(orderItem);
                    }
                }
            }
            // -2 overrides every value set in the loop. refreshOrderFee later sends any value
            // below -1 as 0.
            if (!needPost) {
                reqOrderFee.setExpress(-2);
            }
            reqOrderFee.setItems(items);
            // The integral-shop flag is the same on every request, even for groups with no
            // integral-shop product.
            reqOrderFee.setIntegralShopFlag(hasIntegralShopItem);
            reqOrderFee.setSelfGetAgree(true);
            reqOrderFee.setMallId(productDataList.get(0).getMallId());
            reqOrderFee.setShopCommunityGroupSwitch(isShopCommunityGroupSwitch);
            reqOrderFees.add(reqOrderFee);

            // Placeholder result at the same index as the request. It keeps bindGroupSection's
            // index reads valid before the first fee answer.
            OrderFee.ItemsResult itemsResult = new OrderFee.ItemsResult();
            itemsResults.add(itemsResult);
        }
        orderFee.setItemsResult(itemsResults);
        // A group adds an id only when the community-group feature is on and its first product's
        // mall supports the switch. It also needs a freight id or to be a pickup group; pickup
        // groups may add an empty id.
        for (int i = 0; i < productGroups.size(); i++) {
            if (communityGroupEnabled && productGroups.get(i).size() > 0 && productGroups.get(i).get(0).getMallScope().isSupportShopCommunityGroupSwitch()) {
                String freightId = productGroups.get(i).get(0).getFreightId();
                if (!TextUtils.isEmpty(freightId)||productGroups.get(i).get(0).getPostType()==2) {//自提返回商城信息
                    freightIds.add(freightId);
                }
            }
        }
        // When every group added an id, the template loads run first, and the last one to answer
        // calls refreshOrderFee. Otherwise fees are requested now with the constructor defaults.
        // With zero groups both sizes are 0, so the empty load loop runs and no fee request is
        // sent.
        if(freightIds.size()==productGroups.size()){//自提也加载商城信息
            loadFreightTemplates();
        }else{
            refreshOrderFee();
        }
        // Custom attributes and pickup times load at the same time as the fee work. Each calls
        // notifyDataSetChanged when its own data arrives.
        loadCustomAttrs();
        loadShopGetTimes();
    }

    /**
     * Fetches order-form custom data for all products in one request and turns it into per-row
     * attribute lists keyed by product id plus attribute key.
     */
    private void loadCustomAttrs() {
        if (products == null || products.isEmpty()) {
            return;
        }

        List<Long> productIds = new ArrayList<>();
        for (ProductData productData : products) {
            if (productData!=null) {
                // Ids must parse as long. Null entries are skipped here but not in the success
                // callback.
                productIds.add(Long.parseLong(productData.getId()));
            }
        }

        MallApi.getInstance().loadProductCustomData(productIds, new ApiCallbacks.ApiCallback<List<ProductCustomData>>() {
            @Override
            public void onSuccess(List<ProductCustomData> productCustomData) {
                // A null or empty answer leaves both maps as they were. While they are null,
                // bindCustomAttrs shows nothing.
                if(productCustomData != null && productCustomData.size() > 0) {
                    // Both maps are rebuilt on each successful load, so cached builders from an
                    // earlier load are dropped.
                    customAttrsByKey = new HashMap<>();
                    customAttrAdapters = new HashMap<>();
                    for (ProductData productData : products) {
                        ProductCustomData tmp = findProductCustomData(productCustomData, Long.parseLong(productData.getId()));
                        if (tmp != null) {
                            List<ProductOrderCustomAttr> orderCustomAttrList = toOrderCustomAttrs(tmp.getCustoms());
                            // Example: product "12" with attribute key "red" is stored under
                            // "12red". Products without matching custom data get no entry.
                            customAttrsByKey.put(productData.getId()+productData.getCustomAttrKey(), orderCustomAttrList);
                        }

                    }
                    notifyDataSetChanged();
                }
            }

            // A failed load changes nothing, and rows simply show no custom attributes.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * Starts one request per group, all at once. Each callback captures its group index. Success
     * and failure both advance freightDoneCount, and the last answer refreshes fees.
     * updateCommunityGroupState runs only when that last answer was a success.
     */
    private void loadFreightTemplates() {
        freightDoneCount = 0;
        for (int i = 0; i < freightIds.size(); i++) {
            // Captured so each asynchronous callback writes to its own group, whatever order the
            // answers come in.
            final int finalI1 = i;
            // Pickup groups ask for mall data instead of a freight template and always end with a
            // single mode, express 3.
            if(productGroups.get(i).get(0).getPostType()==2){//自提请求商城信息
                ApiCallbacks.ApiCallback<MallScopeBase> mallScopeCallback = new ApiCallbacks.ApiCallback<MallScopeBase>() {
                    @Override
                    public void onSuccess(MallScopeBase freight) {
                        freightDoneCount++;
                        freightModeGroups.get(finalI1).clear();
                        FreightMode freightMode = new FreightMode();
                        if(freight!=null){
                            // Only a shipping type list that is exactly [2] marks the request with
                            // shipping type 2. updateCommunityGroupState reads that mark.
                            if(freight.getShippingType()!=null&&freight.getShippingType().size()==1&&freight.getShippingType().contains(2)){//全部自提
                                reqOrderFees.get(finalI1).setShippingType(2);
                            }
                        }

                        // The pickup mode and the request's express are set even when the mall
                        // data came back null.
                        freightMode.setExpress(3);
                        freightMode.setAlias(ErrorMessageUtils.getErrorMessage(context, 3));
                        freightModeGroups.get(finalI1).add(freightMode);
                        reqOrderFees.get(finalI1).setExpress(freightMode.getExpress());

                        if (freightDoneCount == freightIds.size()) {
                            updateCommunityGroupState();
                            refreshOrderFee();
                        }
                    }

                    // A failed load leaves the group's modes and express as the constructor set
                    // them.
                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.logDebug("getMallFreight throwable : " + t.getMessage());

                        freightDoneCount++;

                        if (freightDoneCount == freightIds.size()) {
                            refreshOrderFee();
                        }
                    }
                };
                // With an empty id the mall is looked up by its id. Otherwise the freight id is
                // used. Both calls feed the same callback.
                if (TextUtils.isEmpty(freightIds.get(i))) {
                    MallApi.getInstance().loadMallScopeBase(productGroups.get(i).get(0).getMallId(), mallScopeCallback);
                } else {
                    MallApi.getInstance().loadMallFreight(freightIds.get(i), mallScopeCallback);
                }
            }else {
                // Template groups get their modes from applyFreight, and the first mode becomes
                // the selected express.
                MallApi.getInstance().loadFreightTemplate(freightIds.get(i), new ApiCallbacks.ApiCallback<Freight>() {

                    @Override
                    public void onSuccess(Freight freight) {
                        freightDoneCount++;
                        applyFreight(freight, finalI1);

                        // If applyFreight kept or built a list, its first entry is chosen.
                        // Example: modes with express [1, 4] select 1.
                        if (!freightModeGroups.get(finalI1).isEmpty()) {
                            reqOrderFees.get(finalI1).setExpress(freightModeGroups.get(finalI1).get(0).getExpress());
                        }

                        if (freightDoneCount == freightIds.size()) {
                            updateCommunityGroupState();
                            refreshOrderFee();
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.logDebug("getFreightTemplate throwable : " + t.getMessage());

                        freightDoneCount++;

                        if (freightDoneCount == freightIds.size()) {
                            refreshOrderFee();
                        }
                    }
                });
            }

        }
    }

    /**
     * Replaces a group's freight modes from a loaded template. A null template leaves the current
     * modes untouched.
     */
    private void applyFreight(Freight freight, int groupIndex){
        if(freight==null){
            return;
        }
        freightModeGroups.get(groupIndex).clear();
        // Region-priced, non-free templates list modes for the address zone code, or for "" when
        // no address is set. Other templates use their fixed mode list.
        if (freight.isRegionSupport() && !freight.isFree()) {//按地区加载运费
            freightModeGroups.get(groupIndex).addAll(freight.getModeList(address == null ? "" : String.valueOf(address.getZoneCode())));
        } else if (freight.getFreightModes() != null) {
            for (FreightMode freightMode : freight.getFreightModes()) {
                freightModeGroups.get(groupIndex).add(freightMode);
            }
        }
        // An empty result still gets one mode: -1 for region pricing, which the section shows in
        // the unavailable colour, or -10 otherwise.
        if (freightModeGroups.get(groupIndex).isEmpty()) {//运费为默认运费
            FreightMode freightMode = new FreightMode();
            if (freight.isRegionSupport() && !freight.isFree()) {
                freightMode.setExpress(-1);
                freightModeGroups.get(groupIndex).add(freightMode);
            } else {
                freightMode.setExpress(-10);
                freightModeGroups.get(groupIndex).add(freightMode);
            }
        }
        // Only modes without an alias get one from ErrorMessageUtils, keyed by express value.
        fillFreightAliases(groupIndex);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_order_confirm, parent, false));
    }

    /**
     * Ids equal positions, so they change whenever the grouping order would.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the product part of every row. Only the row that ends a group shows the group section
     * (customAttrWrapper), and only a row that starts a group shows the mall header.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        bindProduct(holder, position);
        bindCustomAttrs(holder, position);
        ProductData productData = flatProducts.get(position);
        // Group-end test for non-pickup rows: mall id joined directly to freight id, or freight id
        // alone in single mode. Example: rows m1/f1, m1/f1, m1/f2 give "m1f1", "m1f1", "m1f2", so
        // row 1 ends a group and row 0 does not.
        String freightId = productData.getMallId() + productData.getFreightId();
        if (position + 1 < flatProducts.size()) {
            ProductData nextData = flatProducts.get(position + 1);
            String nextFreightId = nextData.getMallId() + nextData.getFreightId();
            if (singleFreightMode) {//不需要分店铺
                freightId = productData.getFreightId();
                nextFreightId = nextData.getFreightId();
            }
            // Pickup rows use a different boundary: the group ends where the next row belongs to
            // another group.
            if (productData.getPostType() == 2) {
                // Pickup rows compare group indexes instead, since their groups are keyed by mall
                // and not by freight id.
                if (groupIndexForItem(position) == groupIndexForItem(position + 1)) {
                    holder.customAttrWrapper.setVisibility(View.GONE);
                } else {
                    holder.customAttrWrapper.setVisibility(View.VISIBLE);
                    bindGifts(holder, productData);
                    int groupIndex = groupIndexForItem(position);
                    bindGroupSection(holder, groupIndex);
                }
            } else {
                if (freightId.equals(nextFreightId)) {
                    holder.customAttrWrapper.setVisibility(View.GONE);
                } else {
                    holder.customAttrWrapper.setVisibility(View.VISIBLE);
                    bindGifts(holder, productData);
                    int groupIndex = groupIndexForItem(position);
                    bindGroupSection(holder, groupIndex);
                }
            }
        } else {
            holder.customAttrWrapper.setVisibility(View.VISIBLE);
            bindGifts(holder, productData);
            int groupIndex = groupIndexForItem(position);
            bindGroupSection(holder, groupIndex);
        }
        //展示或隐藏mallTitle
        if (position == 0) {
            if (!singleFreightMode) {
                holder.mallHeaderLayout.setVisibility(View.VISIBLE);
                bindMallTitle(holder, position);
            } else {
                holder.mallHeaderLayout.setVisibility(View.GONE);
            }
        } else {
            ProductData preData = flatProducts.get(position - 1);
            // A pickup row hides its header only when the row above has the same mall and a
            // product type other than 1.
            if (productData.getPostType() == 2) {
                if (productData.getMallId().equals(preData.getMallId()) && preData.getProductType() != 1) {
                    holder.mallHeaderLayout.setVisibility(View.GONE);
                } else {
                    if (!singleFreightMode) {
                        holder.mallHeaderLayout.setVisibility(View.VISIBLE);
                        bindMallTitle(holder, position);
                    } else {
                        holder.mallHeaderLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any other row shows the header only when it starts a new group.
                if (groupIndexForItem(position) == groupIndexForItem(position - 1)) {
                    holder.mallHeaderLayout.setVisibility(View.GONE);
                } else {
                    if (!singleFreightMode) {
                        holder.mallHeaderLayout.setVisibility(View.VISIBLE);
                        bindMallTitle(holder, position);
                    } else {
                        holder.mallHeaderLayout.setVisibility(View.GONE);
                    }
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        // flatProducts is created in the constructor and holds each grouped product once.
        if (flatProducts != null) {
            return flatProducts.size();
        } else {
            return products.size();
        }

    }

    /**
     * Writes the mall title for the row's product. The Item branch covers Item-typed data, and any
     * other type leaves the old text in place.
     */
    private void bindMallTitle(ItemViewHolder holder, int position) {
        Object data = products.get(position);
        if (flatProducts != null) {
            data = flatProducts.get(position);
        }
        String title = null;
        if (data instanceof ProductData) {
            title = ((ProductData) data).getMallTitle();
        } else if (data instanceof Item) {
            title = ((Item) data).getTitle();
        } else {
            return;
        }
        holder.mallTitleText.setText(title);
    }

    /**
     * The container and margin are reset first because holders are recycled. A row with no
     * attributes must not keep the last row's views or margin.
     */
    private void bindCustomAttrs(ItemViewHolder holder, int position) {
        holder.customAttrContainer.removeAllViews();
        holder.customAttrContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.customAttrWrapper.getLayoutParams();
        // The 6dp top margin stays when the row has no attributes. It is dropped to 0 once
        // attributes are shown.
        layoutParams.setMargins(0, PriceSpanUtils.dpToPx(context,6), 0, 0);
        holder.customAttrWrapper.setLayoutParams(layoutParams);
        if (customAttrsByKey == null || customAttrsByKey.isEmpty()) {
            return;
        }

        ProductData productData = flatProducts.get(position);
        String id = productData.getId();
        String attrKey = productData.getCustomAttrKey();
        final String key = id+attrKey;
        if (!customAttrsByKey.containsKey(key)) {
            return;
        }

        List<ProductOrderCustomAttr> orderCustomAttrList = customAttrsByKey.get(key);
        if (orderCustomAttrList == null || orderCustomAttrList.size() <= 0) {
            return;
        }

        holder.customAttrContainer.setVisibility(View.VISIBLE);
        layoutParams.setMargins(0, 0, 0, 0);
        holder.customAttrWrapper.setLayoutParams(layoutParams);

        // One builder per key is kept. Later binds of the same key reuse it on whatever container
        // they get.
        if (!customAttrAdapters.containsKey(key)) {
            CustomAttrViewBuilder builder = new CustomAttrViewBuilder(context);
            builder.refreshAttrs(holder.customAttrContainer, orderCustomAttrList, 0, false, true);
            customAttrAdapters.put(key, builder);
        } else {
            customAttrAdapters.get(key).refreshAttrs(holder.customAttrContainer, orderCustomAttrList, 0, false, true);
        }
    }

    /**
     * Fills the product part of a row. Price is the list price, unless wholesale pricing is on;
     * then it comes from the wholesale table for this attribute key and count.
     */
    private void bindProduct(ItemViewHolder holder, int position) {
        ProductData product = flatProducts.get(position);
        String imageUrl = product.getImageUrl();
        String title = product.getTitle();
        int count = product.getCount();
        long price = product.getPrice();
        if (product.isWholesaleEnable()) {
            price = WholesalePriceUtils.getWholesalePrice(product.getWholesalePricesData(), product.getCustomAttrKey(), product.getCount());
        }
        String attrContent = product.getAttrContent();
        String labelContent = product.getLabel();

        // The limit label appears only when the product is limited and the limit is above zero.
        if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            holder.limitBuyText.setVisibility(View.VISIBLE);
            holder.limitBuyText.setText(String.format(context.getString(StringRes.limit_buy_format), product.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(holder.limitBuyText, product.getUnit());
        }else {
            holder.limitBuyText.setVisibility(View.GONE);
        }

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, imageUrl, 86, 86))
                .crop(true)
                .loadingResource(DrawableRes.placeholder_activity_580x200)
                .into(holder.productImage);
        holder.productTitle.setText(title);
        holder.productCount.setText(String.format(context.getString(StringRes.product_count_format), count));
        holder.priceText.setVisibility(View.VISIBLE);
        holder.priceText.setText(String.format(context.getString(StringRes.product_price_format), PriceSpanUtils.fenToYuanDecimal(price)));
        holder.integralPriceText.setText(String.format(context.getString(StringRes.product_price_format), PriceSpanUtils.fenToYuanDecimal(price)));
        // Integral-shop products show the integral price view and hide the plain price. Both views
        // get the same text first, so either is filled.
        if (product.isIntegralShopFlag()) {
            holder.priceText.setVisibility(View.GONE);
            holder.integralPriceText.setVisibility(View.VISIBLE);
            PriceSpanUtils.setIntegralPriceText(holder.integralPriceText, ColorRes.text_primary, product.isIntegralShopFlag(), product.getIntegralShopAmount(), product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice());
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.integralPriceText.setVisibility(View.GONE);
            PriceSpanUtils.setPlainPriceText(holder.priceText);
        }

        holder.attrText.setText(attrContent);

        // The label background is picked by matching the label text against five resource strings.
        // Any other text keeps the background the view already had.
        if (TextUtils.isEmpty(labelContent)) {
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText(labelContent);
            if (TextUtils.equals(labelContent, context.getResources().getString(StringRes.product_label_first))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_first_bg));
            } else if (TextUtils.equals(labelContent, context.getResources().getString(StringRes.product_label_second))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_second_bg));
            } else if (TextUtils.equals(labelContent, context.getResources().getString(StringRes.product_label_third))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_third_bg));
            } else if (TextUtils.equals(labelContent, context.getResources().getString(StringRes.product_label_fourth))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_fourth_bg));
            } else if (TextUtils.equals(labelContent, context.getResources().getString(StringRes.product_label_fifth))) {
                holder.labelText.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_fifth_bg));
            }
        }
    }

    /**
     * Rebuilds the gift list for one product. It keeps gifts whose mall matches and whose bound
     * product ids include this product's id. The caller passes the product of the group's last
     * row.
     */
    private void bindGifts(ItemViewHolder holder, ProductData productData) {
        holder.giftContainer.removeAllViews();
        if (gifts != null && gifts.size() > 0) {
            for (Gift.GiftProduct gift : gifts) {
                if (gift.getMallId().equals(productData.getMallId()) && gift.getBindProductId().contains(productData.getId())) {
                    // Each gift gets its own inflated view, added in gift-list order.
                    View giftView = LayoutInflater.from(context).inflate(LayoutRes.item_order_gift, null);
                    ImageView giftImage = (ImageView) giftView.findViewById(IdRes.product_image);
                    TextView giftTitle = (TextView) giftView.findViewById(IdRes.product_title);
                    TextView giftSpec = (TextView) giftView.findViewById(IdRes.product_attr);
                    ImageLoaderHelper.builder(context)
                            .url(ImageUrlUtils.getScaledImageUrl(context, gift.getProductCoverIcon(), 86, 86))
                            .crop(true)
                            .loadingResource(DrawableRes.placeholder_activity_580x200)
                            .into(giftImage);
                    giftTitle.setText(gift.getProductTitle());
                    if (!TextUtils.isEmpty(gift.getProductSpecDesc())) {
                        giftSpec.setVisibility(View.VISIBLE);
                        giftSpec.setText(gift.getProductSpecDesc());
                    } else {
                        giftSpec.setVisibility(View.GONE);
                    }
                    holder.giftContainer.addView(giftView);
                }
            }

        }
    }

    /**
     * The position argument is a group index, not a row index. Every list read here uses it as
     * such.
     */
    private void bindGroupSection(final ItemViewHolder holder, final int position) {
        boolean needPost = false;
        boolean isShopCommunityGroupSupported = false;
        // needPost becomes true at the first product needing post. The community flag holds the
        // value of the last product checked before that stop.
        for (ProductData item : productGroups.get(position)) {
            isShopCommunityGroupSupported = item.getMallScope().isSupportShopCommunityGroupSwitch();
            if (item.isNeedPost()) {
                needPost = true;
                break;
            }
        }

        boolean isShopCommunityGroupSwitch = false;
        // Express 3 hides the freight row and its arrows. It also selects the pickup-style total
        // text, provided the group needs post and single mode is off.
        if (reqOrderFees.get(position).getExpress() == 3) {
            holder.freightLayout.setVisibility(View.GONE);
            holder.freightLayout.setOnClickListener(null);
            holder.pickupArrow.setVisibility(View.GONE);
            holder.freightArrow.setVisibility(View.GONE);
            isShopCommunityGroupSwitch = true;
        } else {
            if (needPost) {
                holder.freightLayout.setVisibility(View.VISIBLE);
            } else {
                holder.freightLayout.setVisibility(View.GONE);
            }
            // selectedIndex is an express value, not a list index. The label takes the alias of
            // the mode with that express.
            int selectedIndex = reqOrderFees.get(position).getExpress();
            if (selectedIndex == -1) {//地区不支持配送
                holder.freightModeText.setTextColor(context.getResources().getColor(ColorRes.freight_unavailable_text));
            } else {
                holder.freightModeText.setTextColor(context.getResources().getColor(ColorRes.text_primary));
            }
            for (FreightMode freightMode : freightModeGroups.get(position)) {
                if (freightMode.getExpress() == selectedIndex) {
                    holder.freightModeText.setText(freightMode.getAlias());
                }
            }
            // The delivery point row shows for express 5 or when the group's mall supports the
            // community switch. Express 7 shows only the pickup arrow.
            if (selectedIndex == 5||isShopCommunityGroupSupported) {
                holder.deliveryPointLayout.setVisibility(View.VISIBLE);
                holder.pickupArrow.setVisibility(View.GONE);
                holder.deliveryPointNameText.setText(reqOrderFees.get(position).getDeliveryPointName());
            } else if (selectedIndex == 7) {//自提
                holder.deliveryPointLayout.setVisibility(View.GONE);
                holder.pickupArrow.setVisibility(View.VISIBLE);
            } else {
                holder.deliveryPointLayout.setVisibility(View.GONE);
                holder.pickupArrow.setVisibility(View.GONE);
            }

            // Request code 30. The group index goes in the "position" extra, and the current point
            // id goes in "selected_id".
            holder.deliveryPointLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DeliveryPointActivity.class);
                    intent.putExtra("address_id", address == null ? "" : address.getId());
                    intent.putExtra("intent_key_latitude", address == null ? 0.0 : address.getLatitude());
                    intent.putExtra("intent_key_longitude", address == null ? 0.0 : address.getLongitude());
                    intent.putExtra("position", position);
                    intent.putExtra("mall_id", productGroups.get(position).get(0).getMallId());
                    intent.putExtra("selected_id", reqOrderFees.get(position).getDeliveryPointId());
                    ((Activity) context).startActivityForResult(intent, 30);

                }
            });
            // Pickup details need both loaded shop times and an entry for this group's mall.
            // Otherwise those views keep their recycled contents.
            if (shopGetTimes != null) {
                final ShopGetTime time = shopGetTimes.get(productGroups.get(position).get(0).getMallId());
                if(time!=null){
                    // The request is passed to time.setTime before its day and time are read for
                    // the label.
                    time.setTime(reqOrderFees.get(position));
                    holder.shopGetTimeText.setText(time.getString(reqOrderFees.get(position).getDay(), reqOrderFees.get(position).getTime()));

                    holder.pickupDivider.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no pickup days a toast appears instead of the time dialog.
                            if (time.getShopGetDayDataSource().size()==0){
                                MessageUtil.showToastRes(context, StringRes.no_pickup_day);
                            }else {
                                time.showShopGetTimeSelectDialog(context,reqOrderFees.get(position),new ShopGetTime.SelectShopGetTimeListener() {
                                    @Override
                                    public void select(String text) {
                                        holder.shopGetTimeText.setText(text);
                                    }
                                });
                            }
                        }
                    });

                    final TextView pickupPhoneText = (TextView) holder.pickupPhoneRow.findViewById(IdRes.pickup_phone);
                    // The phone defaults once, when empty, to the account's stored "phone" value.
                    // Later binds keep whatever is in the request.
                    if (TextUtils.isEmpty(reqOrderFees.get(position).getPickupPhone()))
                        reqOrderFees.get(position).setPickupPhone(AccountManager.getInstance().getValueByKey(context, "phone").toString());
                    pickupPhoneText.setText(reqOrderFees.get(position).getPickupPhone());
                    holder.pickupPhoneRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.showNumericInputDialog(context, context.getString(StringRes.pickup_phone_title), "", pickupPhoneText.getText().toString(), new DialogHelper.TextInputListener() {
                                @Override
                                public void onTextConfirmed(String content) {
                                    // Empty input is refused with a toast, and the earlier phone
                                    // stays in both the view and the request.
                                    if (TextUtils.isEmpty(content)) {
                                        MessageUtil.showToastRes(context, StringRes.pickup_phone_empty);
                                        return;
                                    }
                                    pickupPhoneText.setText(content);
                                    reqOrderFees.get(position).setPickupPhone(content);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });

                    // The old listener is removed first. Otherwise setChecked on a recycled holder
                    // would fire it and write into another group's request.
                    holder.selfGetAgreeCheckBox.setOnCheckedChangeListener(null);
                    holder.selfGetAgreeCheckBox.setChecked(reqOrderFees.get(position).isSelfGetAgree());
                    holder.selfGetAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            reqOrderFees.get(position).setSelfGetAgree(isChecked);
                        }
                    });
                    holder.agreementText.setText(time.getAgreementAlias(context));
                    holder.agreementText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, RuleActivity.class);
                            intent.putExtra("intent_key_is_html", true);
                            intent.putExtra("intent_key_rule", time.getAgreement());
                            intent.putExtra("intent_key_title", time.getAgreementAlias(context));
                            intent.putExtra("intent_key_title", time.getAgreementAliasNoMark(context));
                            context.startActivity(intent);
                        }

                    });


                    holder.addressText.setText(time.getAddress());


                }

            }
            // With one mode or none, there is nothing to choose; a single mode's alias is shown
            // directly.
            if (freightModeGroups.get(position) == null || freightModeGroups.get(position).size() <= 1) {
                holder.freightLayout.setOnClickListener(null);
                holder.freightArrow.setVisibility(View.GONE);
                if (freightModeGroups.get(position).size() == 1) {
                    holder.freightModeText.setText(freightModeGroups.get(position).get(0).getAlias());
                }
            } else {
                holder.freightArrow.setVisibility(View.VISIBLE);
                holder.freightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the dialog items from the aliases. The checked entry is the mode
                        // whose express equals the request's current express, or the first one if
                        // none matches.
                        int index = 0;
                        int checkedIndex = 0;
                        final String[] dialogItemStr = new String[freightModeGroups.get(position).size()];
                        for (FreightMode freightMode : freightModeGroups.get(position)) {
                            dialogItemStr[index] = freightMode.getAlias();
                            if (freightMode.getExpress() == reqOrderFees.get(position).getExpress()) {
                                checkedIndex = index;
                            }
                            index++;
                        }
                        new androidx.appcompat.app.AlertDialog.Builder(context, StyleRes.dialogTheme)
                                .setTitle(StringRes.freight_mode_title)
                                .setSingleChoiceItems(dialogItemStr, checkedIndex, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //调用接口重新计算金额
                                        int selectedValue = freightModeGroups.get(position).get(i).getExpress();
                                        reqOrderFees.get(position).setExpress(selectedValue);
                                        updateCommunityGroupState();
                                        refreshOrderFee();
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton(context.getString(StringRes.dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create().show();
                    }
                });
            }
        }
        // Integral use is allowed if any product permits it, or if the order holds any
        // integral-shop item.
        boolean isIntegralExchangePermited = false;
        for (ProductData item : productGroups.get(position)) {
            if (item.isIntegralExchangePermit()) {
                isIntegralExchangePermited = true;
                break;
            }
        }
        if (hasIntegralShopItem) {
            isIntegralExchangePermited = true;
        }
        // The integral row needs the resource flag set to 1, a stored account id and permission.
        if (context.getResources().getInteger(IntegerRes.integral_pay_enabled) == 1 && !TextUtils.isEmpty(AccountManager.getInstance().getId(context)) && isIntegralExchangePermited) {//是否加载积分
            // Integral-shop orders show only the required integral amount, with no switch.
            if (hasIntegralShopItem) {
                holder.integralLayout.setVisibility(View.VISIBLE);
                holder.integralSwitchLayout.setVisibility(View.GONE);
                holder.integralSwitch.setVisibility(View.GONE);
                holder.integralAmountText.setText(String.format(context.getString(StringRes.integral_shop_amount_format), orderFee.getItemsResult().get(position).getIntegralShopAmount()));
            } else {
                holder.integralLayout.setVisibility(View.VISIBLE);
                holder.integralSwitchLayout.setVisibility(View.VISIBLE);
                // Cleared before setChecked so the recycled holder's old listener does not fire
                // for this group.
                holder.integralSwitch.setOnCheckedChangeListener(null);
                if (reqOrderFees.get(position).isIntegralSwitch()) {
                    holder.integralSwitch.setChecked(true);
                    holder.integralAmountText.setVisibility(View.VISIBLE);
                    holder.integralSwitchLayout.setVisibility(View.VISIBLE);
                    holder.integralAmountText.setText(String.format(context.getString(StringRes.integral_deduct_format), orderFee.getItemsResult().get(position).getMaxIntegral()));
                    holder.integralHintText.setText(String.format(context.getString(StringRes.integral_hint_format), orderFee.getTotalIntegral(), orderFee.getIntegralForOneYuan(), orderFee.getItemsResult().get(position).getAvailableIntegral()));
                    holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            reqOrderFees.get(position).setIntegralSwitch(isChecked);
                            refreshOrderFee();
                        }
                    });
                } else {
                    holder.integralSwitch.setChecked(false);
                    // When the member has integral but this group can use none, toggling the
                    // switch only turns it back off.
                    if (orderFee.getTotalIntegral() > 0 && orderFee.getItemsResult().get(position).getAvailableIntegral() == 0) {//无可使用积分
                        holder.integralSwitchLayout.setVisibility(View.GONE);
                        holder.integralAmountText.setText(context.getString(StringRes.integral_unavailable));
                        holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                buttonView.setChecked(false);
                            }
                        });
                    } else {
                        holder.integralAmountText.setVisibility(View.GONE);
                        holder.integralSwitchLayout.setVisibility(View.GONE);
                        holder.integralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                reqOrderFees.get(position).setIntegralSwitch(isChecked);
                                refreshOrderFee();
                            }
                        });
                    }
                }
            }
        } else {
            holder.integralLayout.setVisibility(View.GONE);
            holder.integralSwitchLayout.setVisibility(View.GONE);
        }
        // Balance pay is offered if at least one product in the group does not hide it.
        boolean isShowBalancePay = false;
        for (ProductData item : productGroups.get(position)) {
            if (!item.isHideBalancePay()) {
                isShowBalancePay = true;
                break;
            }
        }
        if (context.getResources().getInteger(IntegerRes.balance_pay_enabled) == 1 && !TextUtils.isEmpty(AccountManager.getInstance().getId(context)) && isShowBalancePay) {//是否加载余额支付

            holder.balanceLayout.setVisibility(View.VISIBLE);

            holder.balanceSwitch.setOnCheckedChangeListener(null);
            // The switch state comes from the request. maxBalance is divided by 100 for display,
            // so 1250 shows as 12.5.
            if (reqOrderFees.get(position).isBalanceSwitch()) {
                holder.balanceSwitch.setChecked(true);
                holder.balanceText.setVisibility(View.VISIBLE);
                holder.balanceText.setText(String.format(context.getString(StringRes.balance_deduct_format), ((float) orderFee.getItemsResult().get(position).getMaxBalance() / 100)));
                PriceSpanUtils.replaceYenWithUnit(holder.balanceText);
            } else {
                holder.balanceSwitch.setChecked(false);
                holder.balanceText.setVisibility(View.GONE);
            }
            holder.balanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    reqOrderFees.get(position).setBalanceSwitch(isChecked);
                    refreshOrderFee();
                }
            });

        } else {
            holder.balanceLayout.setVisibility(View.GONE);
        }
        // The voucher condition reads the first product of group 0, so it gives the same answer
        // for every group in the order.
        if (productGroups.get(0).get(0).getGroupId() == 0 && !TextUtils.isEmpty(AccountManager.getInstance().getId(context)) && !hasIntegralShopItem && !context.getResources().getBoolean(BoolRes.single_freight_mode)) {//是否加载抵用券
            holder.voucherLayout.setVisibility(View.VISIBLE);

            // With vouchers available, the count is shown and the deduction added when above zero.
            // Otherwise the "none available" text shows in the unavailable colour.
            if (orderFee.getItemsResult().get(position).getAvailableVoucherCount() > 0) {
                holder.voucherCountText.setVisibility(View.VISIBLE);
                holder.voucherCountText.setText(String.format(context.getString(StringRes.available_count_format), orderFee.getItemsResult().get(position).getAvailableVoucherCount()));
                if (orderFee.getItemsResult().get(position).getMaxVoucherFee() > 0) {
                    holder.voucherValueText.setVisibility(View.VISIBLE);
                    holder.voucherValueText.setText(String.format(context.getString(StringRes.voucher_deduct_format), ((float) orderFee.getItemsResult().get(position).getMaxVoucherFee() / 100)));
                    PriceSpanUtils.setPlainPriceText(holder.voucherValueText);
                    holder.voucherValueText.setTextColor(context.getResources().getColor(ColorRes.discount_available_text));
                } else {
                    holder.voucherValueText.setVisibility(View.GONE);
                }
            } else {
                holder.voucherCountText.setVisibility(View.GONE);
                holder.voucherValueText.setVisibility(View.VISIBLE);
                holder.voucherValueText.setText(StringRes.none_available);
                holder.voucherValueText.setTextColor(context.getResources().getColor(ColorRes.discount_unavailable_text));
            }
            holder.voucherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 20. The group index goes in "product_position", together with
                    // its current voucher id, mall id and request items.
                    Intent intent = new Intent(context, OrderVoucherListActivity.class);
                    intent.putExtra("product_position", position);
                    intent.putExtra("voucher_id", reqOrderFees.get(position).getVoucherId());
                    intent.putExtra("mall_id", productGroups.get(position).get(0).getMallId());
                    intent.putParcelableArrayListExtra("products", reqOrderFees.get(position).getItems());
                    ((Activity) context).startActivityForResult(intent, 20);
                }
            });
        } else {
            holder.voucherLayout.setVisibility(View.GONE);
        }
        //礼品卡
        int isCanNotUseGiftCard = 0;
        for (ProductData item : productGroups.get(position)) {
            if (item.isCanNotUseGiftCardSwitch()) {
                isCanNotUseGiftCard += 1;
            }
        }
        isCanNotUseGiftCard = isCanNotUseGiftCard > 0 ? 0 : 1;
        if (context.getResources().getInteger(IntegerRes.gift_card_pay_enabled) == 1 && !TextUtils.isEmpty(AccountManager.getInstance().getId(context)) && isCanNotUseGiftCard != 0) {
            holder.giftCardLayout.setVisibility(View.VISIBLE);
            // With a gift card price above zero, the deduction is shown. Otherwise the row shows
            // how many available cards are not already taken by other groups.
            if (orderFee.getItemsResult().get(position).getAvailableGiftCardCount() > 0) {
                if (orderFee.getItemsResult().get(position).getGiftCardPrice() > 0) {
                    holder.giftCardText.setText(String.format(context.getString(StringRes.gift_card_deduct_format), ((float) orderFee.getItemsResult().get(position).getGiftCardPrice() / 100)));
                    PriceSpanUtils.replaceYenWithUnit(holder.giftCardText);
                } else {
                    int selectAvailableGiftCardCount = countAvailableGiftCards(position, orderFee.getItemsResult().get(position).getAvailableGiftCardIds());
                    holder.giftCardText.setTextColor(context.getResources().getColor(ColorRes.discount_available_text));
                    if (selectAvailableGiftCardCount > 0) {
                        holder.giftCardText.setText(String.format(context.getString(StringRes.available_count_format), selectAvailableGiftCardCount));
                    } else {
                        holder.giftCardText.setText(StringRes.none_available);
                        holder.giftCardText.setTextColor(context.getResources().getColor(ColorRes.discount_unavailable_text));
                    }
                }
            } else {
                holder.giftCardText.setText(StringRes.none_available);
                holder.giftCardText.setTextColor(context.getResources().getColor(ColorRes.discount_unavailable_text));
            }
            holder.giftCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selector gets this adapter together with the group index and mall id.
                    GiftCardSelector giftCardDialog = new GiftCardSelector(context, OrderConfirmAdapter.this);
                    giftCardDialog.show(position, productGroups.get(position).get(0).getMallId());
                }
            });
        } else {
            holder.giftCardLayout.setVisibility(View.GONE);
        }

        //是否加载优惠活动(满减/折)
        if (orderFee.getItemsResult().get(position).getSpecialOfferFee() > 0 && !hasIntegralShopItem) {
            holder.specialOfferLayout.setVisibility(View.VISIBLE);
            holder.specialOfferText.setText(String.format(context.getString(StringRes.discount_format), PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getSpecialOfferFee())));
            PriceSpanUtils.replaceYenWithUnit(holder.specialOfferText);
        } else {
            holder.specialOfferLayout.setVisibility(View.GONE);
        }

        //是否加载等级优惠
        if (orderFee.getItemsResult().get(position).getLevelDiscountFee() > 0 && !hasIntegralShopItem) {
            holder.levelDiscountLayout.setVisibility(View.VISIBLE);
            holder.levelDiscountText.setText(String.format(context.getString(StringRes.discount_format), PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getLevelDiscountFee())));
            PriceSpanUtils.replaceYenWithUnit(holder.levelDiscountText);
        } else {
            holder.levelDiscountLayout.setVisibility(View.GONE);
        }

        // Total count adds the counts of this group's products. Gift items added to the request
        // are not part of the group, so they are not counted.
        int totalCount = 0;
        for (ProductData product : productGroups.get(position)) {
            totalCount += product.getCount();
        }
        String str;
        // A one-product order whose getProducttype2 is 2 uses the total format without freight.
        if (products.size() == 1 && products.get(0).getProducttype2() == 2) {
            str = String.format(context.getString(StringRes.group_total_without_freight_format), totalCount, PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getRealPrice()));
        } else {
            // Otherwise the arguments are count, real price and freight fee divided by 100. The
            // pickup wording needs post, no single mode and express 3.
            str = String.format(needPost && !singleFreightMode && isShopCommunityGroupSwitch ? context.getString(StringRes.group_total_pickup_format) : context.getString(StringRes.group_total_format), totalCount, PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getRealPrice()), (float) orderFee.getItemsResult().get(position).getFreightFee() / 100);
        }
        String format = PriceSpanUtils.replaceYenSymbol(context, str);
        int color = context.getResources().getColor(ColorRes.total_price_highlight);
        String colorStr = context.getResources().getString(StringRes.total_price_highlight_prefix);
        SpannableString spannableStr = new SpannableString(format);
        // The colour span runs from the highlight prefix to two characters past the first "." in
        // the whole text, clipped to the text length. Example: prefix at 14 and "." at 17 in a
        // 20-character text colours 14 to 20. A "." before the prefix leaves the text uncoloured.
        int startIndex = format.indexOf(colorStr);
        int indexPoint = format.indexOf(".");
        if (!TextUtils.isEmpty(colorStr) && startIndex >= 0 && startIndex < indexPoint && indexPoint > startIndex && indexPoint < format.length()) {
            int endIndex = indexPoint + 3;
            if (endIndex > format.length()) {
                endIndex = format.length();
            }
            spannableStr.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置指定位置textview的字体颜色
        }
        holder.totalPriceText.setText(spannableStr);
        PriceSpanUtils.applyUnitAndDecimalSpans(holder.totalPriceText, spannableStr);
        PriceSpanUtils.setTextWithUnitPlaceholder(holder.totalPriceText, context.getString(StringRes.price_unit));

        // The additional fee row, looked up as customAttrDivider, shows only when the group's
        // additional fee is above zero.
        if (orderFee.getItemsResult().get(position).getAdditionalFee() > 0) {
            holder.customAttrDivider.setVisibility(View.VISIBLE);
            holder.additionalFeeLabel.setText(orderFee.getItemsResult().get(position).getAdditionalFeeAlias());
            holder.additionalFeeText.setText(String.format(context.getString(StringRes.additional_fee_format), PriceSpanUtils.fenToYuanDecimal(orderFee.getItemsResult().get(position).getAdditionalFee())));
            PriceSpanUtils.replaceYenWithUnit(holder.additionalFeeText);
        } else {
            holder.customAttrDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the groups counting rows until it reaches the row index. Example: group sizes [2, 3]
     * map rows 0 and 1 to 0 and rows 2 to 4 to 1. An index past the end also returns 0.
     */
    private int groupIndexForItem(int position) {
        int index = 0;
        for (int i = 0; i < productGroups.size(); i++) {
            for (int j = 0; j < productGroups.get(i).size(); j++) {
                if (position == index) {
                    return i;
                }
                index++;
            }
        }
        return 0;
    }


    /**
     * Stores the chosen card ids for a group and recalculates fees. An existing list is refilled
     * in place. Otherwise the given list is kept by reference, and the same list object also goes
     * into the request.
     */
    public void setGiftCardIds2(int position, ArrayList<Long> selectedGiftCardIds) {
        ArrayList<Long> tmpIds = giftCardIdsByPosition.get(position);
        if (tmpIds != null) {
            tmpIds.clear();
            tmpIds.addAll(selectedGiftCardIds);
        } else {
            giftCardIdsByPosition.put(position, selectedGiftCardIds);
        }

        reqOrderFees.get(position).setGiftCardIds(selectedGiftCardIds);
        refreshOrderFee();
    }

    /**
     * Counts available card ids not selected by any other group; cards selected by this group
     * still count. Example: available [1, 2, 3], with group 1 holding [2], gives 2 for group 0 and
     * 3 for group 1.
     */
    private int countAvailableGiftCards(int position, ArrayList<Long> availableGiftCardIds) {
        if (availableGiftCardIds == null || availableGiftCardIds.size() == 0) {
            return 0;
        }
        // With no selections anywhere, every available card counts.
        if (giftCardIdsByPosition.isEmpty()) {
            return availableGiftCardIds.size();
        }

        int count = 0;
        for (long availableGiftCardId : availableGiftCardIds) {
            boolean isSelected = false;
            for (int selectedPosition : giftCardIdsByPosition.keySet()) {
                for (long selectedGiftCardId : giftCardIdsByPosition.get(selectedPosition)) {
                    if (availableGiftCardId == selectedGiftCardId) {
                        if (selectedPosition != position) {
                            isSelected = true;
                        }
                    }
                }
            }
            if (!isSelected) {
                count++;
            }
        }

        return count;
    }

    /**
     * A voucher can belong to only one group. Any other group holding the same id is cleared
     * first, then the id goes to the given group and fees are recalculated.
     */
    public void setVoucherId2(String voucherId, int position) {
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            if (reqOrderFee.getVoucherId() != null && reqOrderFee.getVoucherId().equals(voucherId)) {
                reqOrderFee.setVoucherId("");
            }
        }
        reqOrderFees.get(position).setVoucherId(voucherId);
        refreshOrderFee();
    }

    /**
     * A null point clears both the id and the name. Only the rows are rebound; fees are not
     * recalculated.
     */
    public void setDeliveryPoint(DeliveryPoint deliveryPoint, int position) {
        reqOrderFees.get(position).setDeliveryPointId(deliveryPoint == null ? null : deliveryPoint.getObjectId());
        reqOrderFees.get(position).setDeliveryPointName(deliveryPoint != null ? deliveryPoint.getName() : null);
        notifyDataSetChanged();
    }

    /**
     * Delivery and pickup windows are exclusive. Setting the delivery window zeroes the pickup
     * window on every request, and setPickupTime does the reverse.
     */
    public void setDeliveryTime(long deliveryStartTime, long deliveryEndTime) {
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            reqOrderFee.setDeliveryStartTime(deliveryStartTime);
            reqOrderFee.setDeliveryEndTime(deliveryEndTime);
            reqOrderFee.setPickupStartTime(0l);
            reqOrderFee.setPickupEndTime(0l);
        }
        refreshOrderFee();
    }


    public void setPickupTime(long pickupStartTime, long pickupEndTime) {
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            reqOrderFee.setDeliveryStartTime(0l);
            reqOrderFee.setDeliveryEndTime(0l);
            reqOrderFee.setPickupStartTime(pickupStartTime);
            reqOrderFee.setPickupEndTime(pickupEndTime);
        }
        refreshOrderFee();
    }

    /**
     * Converts product attributes to order attributes. Each copy is read-only to admin and user,
     * has user visibility 1 and no hidden member levels, and keeps key, text, type, options and
     * required flag.
     */
    private List<ProductOrderCustomAttr> toOrderCustomAttrs(List<ProductCustomAttr> customAttrs) {
        List<ProductOrderCustomAttr> orderCustomAttrList = new ArrayList<>();
        for (ProductCustomAttr productCustomAttr : customAttrs) {
            ProductOrderCustomAttr orderCustomAttr = new ProductOrderCustomAttr();
            orderCustomAttr.setKey(productCustomAttr.getKey());
            orderCustomAttr.setAllowAdminEdit(false);
            orderCustomAttr.setAllowUserEdit(false);
            orderCustomAttr.setNotVisibleMemberLevels(null);
            orderCustomAttr.setText(productCustomAttr.getText());
            orderCustomAttr.setType(productCustomAttr.getType());
            orderCustomAttr.setUserVisible(1);
            orderCustomAttr.setOptions(productCustomAttr.getOptions());
            orderCustomAttr.setRequired(productCustomAttr.isRequired());
            orderCustomAttrList.add(orderCustomAttr);

        }
        return orderCustomAttrList;
    }

    /**
     * Linear search that returns the first entry with the product id, or null.
     */
    private ProductCustomData findProductCustomData(List<ProductCustomData> productCustomData, long productId) {
        for (ProductCustomData customData : productCustomData) {
            if (customData.getProductId() == productId) {
                return customData;
            }
        }
        return null;
    }

    /**
     * Applies a new address to every request, including zone code, id and coordinates, and reloads
     * freight so region-priced templates match the new zone. A null address keeps the previous one
     * but still resets both counters.
     */
    public void setAddress(Address address1) {
        addressFreightCount = 0;
        addressFreightDone = 0;
        if(address1==null){
            return;
        }
        this.address = address1;
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            reqOrderFee.setZoneCode(address.getZoneCode());
            reqOrderFee.setAddressId(address.getId());
            reqOrderFee.setLatitude(address.getLatitude());
            reqOrderFee.setLongitude(address.getLongitude());
        }
        for (int i = 0; i < productGroups.size(); i++) {
            final int finalI = i;
            // Pickup groups get their fixed express 3 mode again with no request. If the last
            // group is pickup, fees are refreshed right away; loads still running will refresh
            // again, and feeRequestRunning merges any overlap.
            if(productGroups.get(i).get(0).getPostType()==2){
                //自提点重新设置固定信息
                freightModeGroups.get(finalI).clear();
                FreightMode freightMode = new FreightMode();
                freightMode.setExpress(3);
                freightMode.setAlias(ErrorMessageUtils.getErrorMessage(context, 3));
                freightModeGroups.get(finalI).add(freightMode);
                reqOrderFees.get(finalI).setExpress(freightMode.getExpress());
                if(finalI==productGroups.size()-1){
                    refreshOrderFee();
                }
            }else{
                String freightId = productGroups.get(i).get(0).getFreightId();
                // Groups without a template id, such as the -10 groups, keep their modes and send
                // no request.
                if(!TextUtils.isEmpty(freightId)){
                    addressFreightCount++;
                    MallApi.getInstance().loadFreightTemplate(freightId, new ApiCallbacks.ApiCallback<Freight>() {

                        @Override
                        public void onSuccess(Freight freight) {
                            addressFreightDone++;
                            applyFreight(freight, finalI);
                            if (!freightModeGroups.get(finalI).isEmpty()) {
                                reqOrderFees.get(finalI).setExpress(freightModeGroups.get(finalI).get(0).getExpress());
                            }

                            // onFail advances addressFreightDone as well, so the refresh runs once
                            // every template load has answered. If no group has a template and
                            // the last group is not pickup, this method never refreshes.
                            if (addressFreightDone == addressFreightCount) {
                                refreshOrderFee();
                            }
                        }

                        @Override
                        public void onFail(Throwable t) {
                            addressFreightDone++;
                            if (addressFreightDone == addressFreightCount) {
                                refreshOrderFee();
                            }
                        }
                    });
                }

            }

        }

    }

    /**
     * Fills in missing aliases from ErrorMessageUtils by express value, and leaves aliases the
     * template supplied as they are.
     */
    private void fillFreightAliases(int groupIndex) {
        for (FreightMode freightMode : freightModeGroups.get(groupIndex)) {
            if (TextUtils.isEmpty(freightMode.getAlias())) {
                freightMode.setAlias(ErrorMessageUtils.getErrorMessage(context, freightMode.getExpress()));
            }
        }
    }


    /**
     * Sends the current requests to calcOrderFee. Calls made while a request runs only set
     * feeRefreshPending, so one follow-up call runs afterwards with the newest state. The
     * activity's checkOrderFeeReady can block the call entirely.
     */
    public void refreshOrderFee() {
        if (feeRequestRunning) {
            feeRefreshPending = true;
            return;
        }
        if (!((OrderConfirmActivity) context).checkOrderFeeReady(this)) {
            return;
        }
        List<ReqOrderFee> requestFees = new ArrayList<>();
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            // Each request is cloned, so the stored value is unchanged while the sent one is
            // adjusted. Express values below -1, such as -2 or -10, go out as 0.
            ReqOrderFee fee = reqOrderFee.clone();
            if (fee.getExpress() < -1) {
                fee.setExpress(0);
            }
            requestFees.add(fee);
        }
        // Set before the call so any refresh triggered while it runs is queued, not sent at the
        // same time.
        feeRequestRunning = true;
        MallApi.getInstance().calcOrderFee(memberId, requestFees, new ApiCallbacks.ApiCallback<OrderFee>() {
            @Override
            public void onSuccess(OrderFee obj) {
                if (obj != null) {
                    orderFee = obj;
                    // A group whose answer has no gift card price loses its card selection both
                    // locally and in its request.
                    for (int i = 0; i < orderFee.getItemsResult().size(); i++) {
                        if (orderFee.getItemsResult().get(i).getGiftCardPrice() <= 0) {
                            if (giftCardIdsByPosition.containsKey(i)) {
                                giftCardIdsByPosition.remove(i);
                                reqOrderFees.get(i).setGiftCardIds(null);
                            }
                        }
                    }
                    // Rows are rebound before the listener hears of the new totals.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onFeeUpdated(orderFee);
                    }
                }
                // Released after every answer, including a null body. A pending refresh then runs
                // once with the latest requests.
                feeRequestRunning = false;
                if (feeRefreshPending) {
                    feeRefreshPending = false;
                    refreshOrderFee();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // The server's error body tells the cause. A failure without one is only logged,
                // and finally still releases the request flag.
                try {
                    ErrorBody errorBody = ErrorBodyParser.parseErrorBody(t);
                    if (errorBody == null) {
                        return;
                    }
                    // The error code is compared as text. 42034 shows a toast and closes the
                    // activity, 43005 goes to the listener's onError, and any other code shows the
                    // general error toast.
                    String errorCode = String.valueOf(errorBody.getErrorCode());
                    if ("42034".equals(errorCode)) {
                        MessageUtil.showToastRes(context, StringRes.order_fee_unavailable);
                        ((Activity) context).finish();
                    } else if ("43005".equals(errorCode)) {
                        listener.onError(context.getString(StringRes.order_fee_error));
                    } else {
                        MessageUtil.showErrorToast(context, t);
                    }
                } finally {
                    feeRequestRunning = false;
                    if (feeRefreshPending) {
                        feeRefreshPending = false;
                        refreshOrderFee();
                    }
                }
            }
        });
    }

    /**
     * Clears the chosen point in every group and rebinds the rows without recalculating fees.
     */
    public void clearDeliveryPoints() {
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            reqOrderFee.setDeliveryPointId(null);
            reqOrderFee.setDeliveryPointName(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null until pickup times have loaded or when the mall has none.
     */
    public ShopGetTime getShopGetTime(String mallId) {
        if (shopGetTimes != null) {
            return shopGetTimes.get(mallId);
        } else {
            return null;
        }
    }

    /**
     * Counts groups whose request has the community switch and either express 5 or shipping type
     * 2, with the feature enabled. If every group qualifies, including the case of zero groups,
     * the activity gets updateShippingState(false); otherwise it gets true.
     */
    public void updateCommunityGroupState() {
        int groupCount = 0;
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            if (reqOrderFee.isShopCommunityGroupSwitch()) {
                if (communityGroupEnabled) {
                    if (reqOrderFee.getExpress() == 5 || reqOrderFee.getShippingType() == 2) {
                        groupCount++;
                    }
                }
            }
        }
        if (groupCount == reqOrderFees.size()) {
            ((OrderConfirmActivity) context).updateShippingState(false);
        } else {
            ((OrderConfirmActivity) context).updateShippingState(true);
        }
    }

    /**
     * Loads pickup times for all distinct mall ids in one call. Each result is initialised with
     * initTime before being stored by mall id, and rows are rebound. An empty answer leaves
     * shopGetTimes null.
     */
    private void loadShopGetTimes() {
        MallApi.getInstance().loadShopTimes(mallIds, new ApiCallbacks.ApiCallback<List<ShopGetTimeBase>>() {

            @Override
            public void onSuccess(List<ShopGetTimeBase> shopGetTimeList) {
                if (shopGetTimeList != null && shopGetTimeList.size() > 0) {
                    shopGetTimes = new HashMap<>();
                    for (ShopGetTimeBase shopGetTimeBase : shopGetTimeList) {
                        ShopGetTime shopGetTime = new ShopGetTime(shopGetTimeBase);
                        shopGetTime.initTime(context);
                        shopGetTimes.put(shopGetTime.getMallId(), shopGetTime);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.logTrace(t.getMessage());
            }
        });
    }

    public void setListener(OrderFeeListener listener) {
        this.listener = listener;
    }

    /**
     * The getters below return the adapter's own objects, so changes made through them change what
     * the next fee request sends.
     */
    public OrderFee getOrderFee() {
        return orderFee;
    }

    public List<List<ProductData>> getProductGroups() {
        return productGroups;
    }

    public HashMap<String, CustomAttrViewBuilder> getCustomAttrAdapters() {
        return customAttrAdapters;
    }

    public List<ReqOrderFee> getReqOrderFees() {
        return reqOrderFees;
    }

    public Map<Integer, ArrayList<Long>> getGiftCardIds() {
        return giftCardIdsByPosition;
    }

    /**
     * onFeeUpdated runs after each successful fee answer with a body. onError runs only for error
     * code 43005.
     */
    public interface OrderFeeListener {
        void onFeeUpdated(OrderFee result);

        void onError(String message);
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. customAttrDivider is the
     * additional-fee layout and pickupDivider is the pickup-time row, as the id lookups show.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productTitle;
        TextView productCount;
        TextView priceText, labelText, attrText;
        TextView integralPriceText;
        LinearLayout giftContainer;
        LinearLayout customAttrContainer;
        LinearLayout customAttrWrapper;
        View customAttrDivider;
        TextView additionalFeeLabel;
        TextView additionalFeeText;
        RelativeLayout voucherLayout;
        TextView voucherCountText;
        TextView voucherValueText;
        RelativeLayout specialOfferLayout;//活动优惠
        TextView specialOfferText;
        RelativeLayout levelDiscountLayout;//等级优惠
        TextView levelDiscountText;
        RelativeLayout integralLayout;//使用积分
        RelativeLayout integralSwitchLayout;
        SwitchCompat integralSwitch;
        TextView integralHintText;
        TextView integralAmountText;
        RelativeLayout balanceLayout;//余额支付
        SwitchCompat balanceSwitch;
        TextView balanceText;
        RelativeLayout giftCardLayout;//礼品卡支付
        TextView giftCardTitle;
        TextView giftCardText;
        TextView freightModeText;
        View freightArrow;
        RelativeLayout freightLayout;
        RelativeLayout deliveryPointLayout;
        TextView deliveryPointNameText;
        TextView totalPriceText;
        RelativeLayout mallHeaderLayout;
        TextView mallTitleText;
        TextView limitBuyText;
        View pickupArrow;
        View pickupDivider;
        TextView shopGetTimeText;
        View pickupPhoneRow;
        TextView addressText;
        CheckBox selfGetAgreeCheckBox;
        TextView agreementText;


        /**
         * Every view is looked up in item_order_confirm. The casts expect the types declared
         * above.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(IdRes.product_image);
            productTitle = (TextView) itemView.findViewById(IdRes.product_title);
            productCount = (TextView) itemView.findViewById(IdRes.product_count);
            priceText = (TextView) itemView.findViewById(IdRes.product_price);
            labelText = (TextView) itemView.findViewById(IdRes.product_label);
            attrText = (TextView) itemView.findViewById(IdRes.product_attr);
            integralPriceText = (TextView) itemView.findViewById(IdRes.product_integral_price);
            giftContainer = (LinearLayout) itemView.findViewById(IdRes.gift_container);
            customAttrContainer = (LinearLayout) itemView.findViewById(IdRes.custom_attr_container);
            customAttrWrapper = (LinearLayout) itemView.findViewById(IdRes.custom_attr_wrapper);
            customAttrDivider = itemView.findViewById(IdRes.additional_fee_layout);
            additionalFeeLabel = (TextView) itemView.findViewById(IdRes.additional_fee_label);
            additionalFeeText = (TextView) itemView.findViewById(IdRes.additional_fee_value);
            voucherLayout = (RelativeLayout) itemView.findViewById(IdRes.voucher_layout);
            voucherCountText = (TextView) itemView.findViewById(IdRes.voucher_count);
            voucherValueText = (TextView) itemView.findViewById(IdRes.voucher_value);
            specialOfferLayout = (RelativeLayout) itemView.findViewById(IdRes.special_offer_layout);
            specialOfferText = (TextView) itemView.findViewById(IdRes.special_offer_value);
            levelDiscountLayout = (RelativeLayout) itemView.findViewById(IdRes.level_discount_layout);
            levelDiscountText = (TextView) itemView.findViewById(IdRes.level_discount_value);
            integralLayout = (RelativeLayout) itemView.findViewById(IdRes.integral_layout);
            integralSwitchLayout = (RelativeLayout) itemView.findViewById(IdRes.integral_switch_layout);
            integralSwitch = (SwitchCompat) itemView.findViewById(IdRes.integral_switch);
            integralHintText = (TextView) itemView.findViewById(IdRes.integral_hint);
            integralAmountText = (TextView) itemView.findViewById(IdRes.integral_amount);
            balanceLayout = (RelativeLayout) itemView.findViewById(IdRes.balance_layout);
            balanceSwitch = (SwitchCompat) itemView.findViewById(IdRes.balance_switch);
            balanceText = (TextView) itemView.findViewById(IdRes.balance_value);
            giftCardLayout = (RelativeLayout) itemView.findViewById(IdRes.gift_card_layout);
            giftCardTitle = (TextView) itemView.findViewById(IdRes.gift_card_title);
            giftCardText = (TextView) itemView.findViewById(IdRes.gift_card_value);
            freightModeText = (TextView) itemView.findViewById(IdRes.freight_mode);
            freightArrow = itemView.findViewById(IdRes.freight_arrow);
            freightLayout = (RelativeLayout) itemView.findViewById(IdRes.freight_layout);
            deliveryPointLayout = (RelativeLayout) itemView.findViewById(IdRes.delivery_point_layout);
            deliveryPointNameText = (TextView) itemView.findViewById(IdRes.delivery_point_name);
            totalPriceText = (TextView) itemView.findViewById(IdRes.total_price);
            mallHeaderLayout = (RelativeLayout) itemView.findViewById(IdRes.mall_header_layout);
            mallTitleText = (TextView) itemView.findViewById(IdRes.mall_title);
            limitBuyText = (TextView) itemView.findViewById(IdRes.limit_buy);
            pickupArrow = itemView.findViewById(IdRes.pickup_arrow);
            pickupDivider = itemView.findViewById(IdRes.pickup_time_layout);
            shopGetTimeText = (TextView) itemView.findViewById(IdRes.pickup_time);
            pickupPhoneRow = itemView.findViewById(IdRes.pickup_phone_layout);
            addressText = (TextView) itemView.findViewById(IdRes.pickup_address);
            selfGetAgreeCheckBox = (CheckBox) itemView.findViewById(IdRes.self_get_agree);
            agreementText = (TextView) itemView.findViewById(IdRes.self_get_agreement);

        }
    }
}
