/*
 * Shows the items of one order in a RecyclerView, with price, delivery state, remark, custom
 * attributes and consume or group info for each row. When the order's presell type is 0, the
 * constructor requests custom attribute definitions for the products. On success the callback
 * builds customAttrMap keyed by product id plus custom attribute key, fills in values parsed from
 * each item's stored JSON, and rebinds all rows. bindCustomAttrs then reuses one
 * CustomAttrViewBuilder per key from attrViewMap. After enableEditing, the remark button starts a
 * screen for result and records editPosition, which updateRemark later uses to store the returned
 * text.
 */
package app.adapter;

import app.api.ProductApiClient;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.CustomAttrViewBuilder;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.RouteIntents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.common.activities.ProductCheckDetailActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.ProductCustomAttr;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;
import com.ixdelin.mobile.module.product.activities.OrderRemarkInputActivity;
import com.ixdelin.mobile.module.business.models.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Held by reference, and both updateRemark and the buy-again button modify Item objects in it.
     */
    private List<Item> items;
    /**
     * The order whose items are shown. Its presell type, status and integral-shop flag decide much
     * of the bind logic.
     */
    private Order order;
    /**
     * Key is the product id concatenated with the item's custom attribute key, e.g. 42 and "a1"
     * give "42a1". Null until the attribute request succeeds with a non-empty list.
     */
    private HashMap<String, List<ProductOrderCustomAttr>> customAttrMap;
    /**
     * Holds one view builder per customAttrMap key, created on that key's first bind and reused
     * after. It is created together with customAttrMap and is null until then.
     */
    private HashMap<String,CustomAttrViewBuilder>attrViewMap;
    /**
     * Position of the row whose remark button was last tapped, which updateRemark writes into.
     */
    private int editPosition;
    /**
     * False until enableEditing. It is read on each bind, so rows already bound keep their mode
     * until rebound.
     */
    private boolean editable;

    public OrderItemAdapter(Context context, Order order, List<Item> items) {
        this.context = context;
        this.order = order;
        this.items = items;
        // Only presell type 0 requests custom attributes. For other orders both maps stay null and
        // bindCustomAttrs keeps the container hidden.
        if(order.getPresellType() == 0) {
            loadCustomAttrs();
        }
    }

    private void loadCustomAttrs() {
        // Without items, or when every item is null, no request is made.
        if (null == items || items.isEmpty()) {
            return;
        }

        List<Long> ids = new ArrayList();
        for (Item item : items) {
            if (null != item){
                ids.add(item.getProductId());
            }
        }
        if (ids.isEmpty()) {
            return;
        }

        ProductApiClient.getInstance().getProductCustomAttr(ids, new ApiCallbacks.ApiCallback<List<ProductCustomData>>() {
            @Override
            public void onSuccess(List<ProductCustomData> customAttrList) {
                // A null or empty response leaves both maps as they were. Otherwise both maps are
                // recreated, and each item whose product is in the response gets a freshly
                // converted list. Then values are parsed and notifyDataSetChanged rebinds every
                // row so the attributes appear.
                if (customAttrList != null && customAttrList.size() > 0) {
                    customAttrMap = new HashMap<>();
                    attrViewMap = new HashMap<>();
                    for (Item item : items) {
                        // Items whose product is missing from the response get no key, so their
                        // rows show no attributes. Items with the same product id and attribute
                        // key share one entry, and the later put replaces the earlier list.
                        ProductCustomData data = findCustomData(customAttrList, item.getProductId());
                        if (null != data) {
                            customAttrMap.put(item.getProductId()+item.getCustomAttrKey(), convertCustomAttrs(data.getCustoms()));
                        }
                    }
                    // Must run after the map is filled, because it writes values into the lists
                    // stored there.
                    parseCustomValues();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    private void bindCustomAttrs(ItemViewHolder holder, int position) {
        // The container is cleared and hidden first because holders are recycled. It is shown
        // again only when this item's key maps to a non-empty list.
        holder.customAttrContainer.removeAllViews();
        holder.customAttrContainer.setVisibility(View.GONE);
        if (null != customAttrMap && !customAttrMap.isEmpty()) {
            Item item = items.get(position);
            String key = item.getProductId() + item.getCustomAttrKey();
            if (customAttrMap.containsKey(key)) {
                List<ProductOrderCustomAttr> attrs = customAttrMap.get(key);
                if (null != attrs && attrs.size() > 0) {
                    holder.customAttrContainer.setVisibility(View.VISIBLE);
                    // The builder for a key is made once and bound again on later binds, so the
                    // same item gets the same builder whichever holder shows it.
                    if (!attrViewMap.containsKey(key)) {
                        CustomAttrViewBuilder builder = new CustomAttrViewBuilder(context);
                        builder.bindViews(holder.customAttrContainer, attrs,1, true, true);
                        attrViewMap.put(key, builder);
                    }else {
                        CustomAttrViewBuilder builder = attrViewMap.get(key);
                        builder.bindViews(holder.customAttrContainer, attrs,1, true, true);
                    }
                }
            }
        }
    }

    /**
     * Copies key, text, type, options and required flag from each definition, in input order.
     * Every copy is marked as not editable by admin or user, visible to the user, and with no
     * hidden member levels. Values are filled in later by parseCustomValues.
     */
    private List<ProductOrderCustomAttr> convertCustomAttrs(List<ProductCustomAttr> attrs) {
        List<ProductOrderCustomAttr> list = new ArrayList<>();
        for (ProductCustomAttr productCustomAttr : attrs) {
            ProductOrderCustomAttr customAttr = new ProductOrderCustomAttr();
            customAttr.setKey(productCustomAttr.getKey());
            customAttr.setAllowAdminEdit(false);
            customAttr.setAllowUserEdit(false);
            customAttr.setNotVisibleMemberLevels(null);
            customAttr.setText(productCustomAttr.getText());
            customAttr.setType(productCustomAttr.getType());
            customAttr.setUserVisible(1);
            customAttr.setOptions(productCustomAttr.getOptions());
            customAttr.setRequired(productCustomAttr.isRequired());
            list.add(customAttr);
        }
        return list;
    }

    /**
     * Linear search that returns the first entry with this product id, or null if there is none.
     */
    private ProductCustomData findCustomData(List<ProductCustomData> list, long id) {
        for (ProductCustomData productCustomData : list) {
            if (productCustomData.getProductId() == id) {
                return productCustomData;
            }
        }
        return null;
    }

    /**
     * True when any item's deliver status is not 1. An empty list gives false. Called on each
     * bind, so it scans the whole list once per row bound.
     */
    private boolean hasUndeliveredItems(){
        for(Item item:items){
            if (item.getDeliverStatus() != 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Handles each item that has stored custom JSON and a matching attribute list. The JSON is
     * decoded into a map from attribute key to string, and each attribute takes its value from
     * that map. If decoding throws, the stack trace is printed and the item is skipped. An
     * attribute whose value is missing or empty keeps whatever value it already had.
     */
    private void parseCustomValues() {
        if (null != customAttrMap && customAttrMap.size() > 0) {
            for (Item item : items) {
                if (null == item || null == item.getProductCustom() || TextUtils.isEmpty(item.getProductCustom())) {
                    continue;
                }
                String key = item.getProductId() + item.getCustomAttrKey();
                List<ProductOrderCustomAttr> customAttrs = customAttrMap.get(key);
                if (null == customAttrs || customAttrs.isEmpty()) {
                    continue;
                }
                String json = item.getProductCustom();
                HashMap<String, String> map = null;
                try {
                    map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == map) {
                    continue;
                }
                for (ProductOrderCustomAttr customAttr : customAttrs) {
                    String value = map.get(customAttr.getKey());
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // A value wrapped in square brackets is decoded as a JSON string array, e.g.
                    // ["red","blue"] gives two values. Any other non-empty string, e.g. red,
                    // becomes a one-element list.
                    boolean isMulti = value.startsWith("[") && value.endsWith("]");
                    if (isMulti) {
                        ArrayList<String> values = new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        customAttr.setValue(values);
                    } else {
                        customAttr.setValue(Arrays.asList(value));
                    }
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so an item's id changes whenever it moves in the
        // list.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResIds.orderItemLayout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Item item = items.get(position);
        final String coverIcon = item.getCoverIcon();
        final String name = item.getTitle();
        final int count = item.getCount();
        final long price = item.getPrice();
        final String positioningPropertyStr = item.getCustomAttrInfo();

        if (item.getGroupId() > 0) {
            holder.groupIcon.setVisibility(View.GONE);
        } else {
            holder.groupIcon.setVisibility(View.GONE);
        }

        // The cover is requested scaled to 86 by 86 and cropped, with the placeholder shown while
        // loading.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, coverIcon, 86, 86))
                .crop(true)
                .loadingResource(DrawableRes2.placeholder)
                .into(holder.coverImage);
        holder.titleText.setText(name);
        // The count fills a localized template. With a template such as "x%d", a count of 3 shows
        // "x3".
        holder.countText.setText(String.format(context.getString(ResourceIds.countFormat), count));

        // Gifts show a gift label in place of a price. Integral-shop orders hide priceText with
        // INVISIBLE, which keeps its space, and show the price in integralPriceText. Other orders
        // show priceText and hide the integral view. The stored price goes through
        // fenToYuanDecimal before it fills the template.
        holder.priceText.setVisibility(View.VISIBLE);
        if (item.isGift()){
            holder.priceText.setText(ResourceIds.giftLabel);
            holder.integralPriceText.setVisibility(View.GONE);
        }else {
            if(order.isIntegralShopFlag()){
                holder.priceText.setVisibility(View.INVISIBLE);
                holder.integralPriceText.setVisibility(View.VISIBLE);
                holder.integralPriceText.setText(String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setIntegralItemPrice(holder.integralPriceText, ColorRes.integralPriceColor, order.isIntegralShopFlag(), item);
            } else {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.integralPriceText.setVisibility(View.GONE);
                holder.priceText.setText(String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setPlainPriceText(holder.priceText);
            }
        }
        // Shows the item's custom attribute info string as given, without the parsed attribute
        // list.
        holder.attrInfoText.setText(positioningPropertyStr);

        if (TextUtils.isEmpty("")) {
            holder.tagText.setVisibility(View.GONE);
        } else {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("");
        }
        holder.tagText.setVisibility(View.GONE);

        //显示单品配送状态
        if (hasUndeliveredItems() && order != null && order.getOrderStatus() == 13) {
            // Shown only for orders in status 13 that still have an undelivered item. Status 1
            // reads delivered, 2 reads shipping, and any other value reads pending.
            holder.deliverStatusText.setVisibility(View.VISIBLE);
            if (item.getDeliverStatus() == 1) {
                holder.deliverStatusText.setText(ResourceIds.deliveredText);
            } else if (item.getDeliverStatus() == 2) {
                holder.deliverStatusText.setText(ResourceIds.shippingText);
            }else {
                holder.deliverStatusText.setText(ResourceIds.pendingDeliveryText);
            }
        }else {
            holder.deliverStatusText.setVisibility(View.GONE);
        }

        // A non-empty remark is shown after a localized prefix, and an empty one hides the view.
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setText(context.getString(ResourceIds.remarkPrefix).concat(item.getRemark()));
            holder.remarkText.setVisibility(View.VISIBLE);
        }

        // Rebuilds this item's custom attribute rows. See bindCustomAttrs.
        bindCustomAttrs(holder, position);

        // Edit mode offers only the remark button and hides buy-again. Outside edit mode,
        // buy-again is hidden for presell type 2 or when the order's first item has a group id,
        // and shown otherwise.
        if (editable) {
            holder.remarkButton.setVisibility(View.VISIBLE);
            holder.remarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the bind-time position so updateRemark can write the returned
                    // remark there. The result arrives in the host activity's onActivityResult
                    // with request code 8. context must be an Activity or the cast below throws.
                    editPosition = position;
                    Intent intent = new Intent(context, OrderRemarkInputActivity.class);
                    intent.putExtra("intent_key_product_item", item);
                    intent.putExtra("intent_key_shop_flag", order.isIntegralShopFlag());
                    ((Activity) context).startActivityForResult(intent, 8);
                }
            });
            holder.buyAgainButton.setVisibility(View.GONE);
        } else {
            holder.remarkButton.setVisibility(View.GONE);
            if(order.getPresellType() == 2 || order.getItems().get(0).getGroupId() > 0){
                holder.buyAgainButton.setVisibility(View.GONE);
            }else{
                holder.buyAgainButton.setVisibility(View.VISIBLE);
            }

        }

        // Group and consume views are reset first because holders are reused. Group items in
        // orders not in status 1, 6 or 7 get a group detail link. Otherwise, items with a positive
        // max consume count in orders in status 4 or 5 show the remaining uses.
        if (order != null && !editable) {
            holder.groupLayout.setVisibility(View.GONE);
            holder.groupDetailText.setVisibility(View.GONE);
            holder.consumeText.setVisibility(View.GONE);
            holder.consumeText.setOnClickListener(null);

            if (item.getGroupId() > 0 && order.getOrderStatus() != 1 && order.getOrderStatus() != 6 && order.getOrderStatus() != 7) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.groupDetailText.setVisibility(View.VISIBLE);

                holder.groupDetailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(context.getString(ResourceIds.schemePrefix).concat("://module.product.group.detail")));
                        intent.setAction("ixdelin.action.goto");
                        // Group id and product id come from the order's first item, not from this
                        // row's item.
                        intent.putExtra("group_id", order.getItems().get(0).getGroupId());
                        intent.putExtra("product_id", order.getItems().get(0).getProductId());
                        context.startActivity(intent);
                    }
                });
            } else {
                if (item.getMaxConsumeNum() > 0 && (order.getOrderStatus() == 4 || order.getOrderStatus() == 5)) {
                    holder.groupLayout.setVisibility(View.VISIBLE);
                    holder.consumeText.setVisibility(View.VISIBLE);
                    // Fills the template with the consume name (or a default name), the max count
                    // and the remaining count. For example, max 5 with 2 consumed supplies 5 and
                    // 3.
                    SpannableString string = new SpannableString(String.format(context.getString(ResourceIds.consumeCountFormat),
                            TextUtils.isEmpty(item.getConsumeName()) ? context.getString(ResourceIds.defaultConsumeName) : item.getConsumeName(),
                            item.getMaxConsumeNum(), item.getMaxConsumeNum() - item.getConsumeNum()));
                    // Each count's digits are found in the text by regex, and the second search
                    // starts at the end of the first match. That way, when the two numbers are
                    // equal (max 5 with none consumed), two separate places are colored. If the
                    // first match fails, end stays 0 and the second search starts at the
                    // beginning.
                    Matcher m1 = Pattern.compile(String.valueOf(item.getMaxConsumeNum())).matcher(string);
                    Matcher m2 = Pattern.compile(String.valueOf(item.getMaxConsumeNum() - item.getConsumeNum())).matcher(string);

                    int end = 0;
                    if(m1.find()){
                        end = m1.end();
                        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.highlightColor)), m1.start(),m1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if(m2.find(end)){
                        int start = m2.start();
                        end = m2.end();
                        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.highlightColor)), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.consumeText.setText(string);

                    // Once every use is consumed, all compound drawables and the click are
                    // removed. Otherwise a tap opens the check detail with the order id, this
                    // item's id as a string, and is_mall false.
                    if (item.getMaxConsumeNum() == item.getConsumeNum()) {
                        holder.consumeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.consumeText.setOnClickListener(null);
                    } else {
                        holder.consumeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ProductCheckDetailActivity.class);
                                intent.putExtra("intent_key_order_id", order.getId());
                                intent.putExtra("intent_key_item_id", String.valueOf(item.getId()));
                                intent.putExtra("intent_key_is_mall", false);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }
        } else {
            // In edit mode, or with no order, the whole group section stays hidden.
            holder.groupLayout.setVisibility(View.GONE);
        }
    }

    public void updateRemark(String remark) {
        // Call with the text returned by the screen the remark button started. It stores the
        // remark on the item at editPosition and rebinds every row.
        items.get(editPosition).setRemark(remark);
        notifyDataSetChanged();
    }

    /**
     * Non-static so its listeners can reach the adapter's items and context. The listeners are
     * attached once per holder and look up the item by layout position at tap time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView coverImage;
        TextView titleText;
        TextView countText;
        TextView priceText;
        TextView integralPriceText;
        TextView tagText;
        TextView attrInfoText;
        LinearLayout customAttrContainer;
        ImageView groupIcon;

        ImageView buyAgainButton;
        TextView remarkText;
        TextView remarkButton;

        View groupLayout;
        TextView consumeText;
        TextView groupDetailText;
        TextView deliverStatusText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(IdRes.itemLayout);
            coverImage = itemView.findViewById(IdRes.coverImage);
            titleText = itemView.findViewById(IdRes.titleText);
            countText = itemView.findViewById(IdRes.countText);
            priceText = itemView.findViewById(IdRes.priceText);
            integralPriceText = itemView.findViewById(IdRes.integralPriceText);

            tagText = itemView.findViewById(IdRes.tagText);
            attrInfoText = itemView.findViewById(IdRes.attrInfoText);
            customAttrContainer = itemView.findViewById(IdRes.customAttrContainer);
            groupIcon = itemView.findViewById(IdRes.groupIcon);

            buyAgainButton = itemView.findViewById(IdRes.buyAgainButton);
            remarkText = itemView.findViewById(IdRes.remarkText);
            remarkButton = itemView.findViewById(IdRes.remarkButton);

            groupLayout = itemView.findViewById(IdRes.groupLayout);
            consumeText = itemView.findViewById(IdRes.consumeText);
            groupDetailText = itemView.findViewById(IdRes.groupDetailText);
            deliverStatusText = itemView.findViewById(IdRes.deliverStatusText);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product by id. The lookup is wrapped, so a position that is
                    // invalid at tap time, such as NO_POSITION (-1) during a layout change, only
                    // prints a stack trace.
                    try {
                        Item it = items.get(getLayoutPosition());
                        context.startActivity(RouteIntents.productIntent(context, String.valueOf(it.getProductId())));

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            buyAgainButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Wraps the single item in a new order so ProductPurchaseHelper can convert it
                    // into posted products, then adds it to the cart. A toast shows on both
                    // success and failure.
                    Order order = new Order();
                    ArrayList<Item> items1 = new ArrayList<>();
                    Item item = items.get(getLayoutPosition());
                    // 加入购物车不加入券后价
                    if (item.getSpecialOfferType() == 5) {
                        // The reset is made on the list's own Item object, so this row keeps offer
                        // type 0 and an empty offer id afterwards as well.
                        item.setSpecialOfferType(0);
                        item.setSpecialOfferId("");
                    }
                    items1.add(item);
                    order.setItems(items1);
                    ProductApiClient.getInstance().addProductToCart(ProductPurchaseHelper.toPostedProducts(order), new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            MessageUtil.showPromptToast(context);
                        }

                        @Override
                        public void onFail(Throwable error) {
                            MessageUtil.showErrorToast(context, error);
                        }
                    });
                }
            });


        }
    }

    /**
     * Only sets the flag. Rows already bound keep their look until rebound, so call it before the
     * list is shown or notify the adapter afterwards.
     */
    public void enableEditing() {
        editable = true;
    }
}
