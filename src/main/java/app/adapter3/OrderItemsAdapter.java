/*
 * Lists an Order's line items in a RecyclerView, showing image, title, quantity, price, remark,
 * delivery status, custom attributes and a consume-count entry per line, and sends taps to the
 * product page, the remark editor, group detail or a per-item action. The constructor keeps the
 * order's own item list and, when the presell type is 0, requests custom-attribute definitions for
 * every product. The reply builds customAttrsByKey, fills in values from each item's stored JSON
 * and calls notifyDataSetChanged, so rows bound before the reply are redrawn. Binding reads that
 * shared map and caches one CustomAttrViewBuilder per key in customAttrViews. The remarkEnabled
 * flag switches each row between a remark button and the item action button.
 */
package app.adapter3;

import app.util.CustomAttrViewBuilder;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import app.api3.MallApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.ixdelin.mobile.module.business.activities.OrderRemarkInputActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import app.util.RouteIntents;
import com.ixdelin.mobile.module.business.utils.WeighUtils;
import com.ixdelin.mobile.module.common.activities.ProductCheckDetailActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.ProductCustomAttr;
import com.ixdelin.mobile.module.common.models.ProductCustomData;
import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ItemViewHolder> {

    /**
     * Row position captured at bind time and stored when that row's remark button starts the
     * remark editor.
     */
    private int editingPosition;
    private Context context;
    private List<Item> items;
    private boolean remarkEnabled;
    private Order order;

    /**
     * Stays null until the custom-data request succeeds with a non-empty result. Each entry is an
     * order-side copy of the product's attribute definitions whose values come from the item's
     * stored JSON.
     */
    private HashMap<String, List<ProductOrderCustomAttr>> customAttrsByKey; // productId+customAttrKey做key
    /**
     * One view builder per key, created on the first bind of that key and reused on later binds;
     * it is created together with customAttrsByKey, so it is non-null whenever that map is.
     */
    private HashMap<String, CustomAttrViewBuilder> customAttrViews;

    /**
     * order must not be null. items is the order's own list, not a copy, so changes to the order's
     * items show up here.
     */
    public OrderItemsAdapter(Context context, Order order) {
        this.context = context;
        this.items = order.getItems();
        this.order = order;
        // Attributes are requested only for presell type 0; for any other value the maps stay null
        // and no attribute rows are ever shown.
        if (order.getPresellType() == 0) {
            loadCustomAttributes();
        }
    }

    /** The order's checker (a community leader) writes the lines' remarks; call before the first bind. */
    public void enableRemarks() {
        remarkEnabled = true;
    }

    /**
     * Returns true at the first line whose deliver status is not 1; an empty list gives false. It
     * rescans the whole list on each call from onBindViewHolder.
     */
    private boolean hasUndeliveredItems() {
        for (Item item : items) {
            if (item.getDeliverStatus() != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the product ids of the non-null items, duplicates kept, and asks MallApi for their
     * custom data. A null or empty item list, or one holding only nulls, sends no request.
     */
    private void loadCustomAttributes() {
        if (items != null && !items.isEmpty()) {
            List<Long> productIds = new ArrayList<>();
            for (Item item : items) {
                if (item != null) {
                    productIds.add(item.getProductId());
                }
            }
            if (productIds.isEmpty()) {
                return;
            }
            // The reply arrives later, so rows first bind without attributes and are redrawn by
            // notifyDataSetChanged in onSuccess. A failed request leaves both maps null, so no
            // attribute rows appear.
            MallApi.getInstance().loadProductCustomData(productIds, new ApiCallbacks.ApiCallback<List<ProductCustomData>>() {
                @Override
                public void onSuccess(List<ProductCustomData> result) {
                    if (result != null && result.size() > 0) {
                        // Both maps are created anew on each successful reply, which drops any
                        // builder cached under an earlier one.
                        customAttrsByKey = new HashMap<>();
                        customAttrViews = new HashMap<>();
                        // Items whose product has no entry in the reply get no key. Two lines with
                        // the same product id and attribute key share one entry, holding the copy
                        // made for the later line.
                        for (Item item : items) {
                            ProductCustomData customData = findCustomData(result, item.getProductId());
                            if (customData != null) {
                                // The key is the product id followed by the attribute key as text,
                                // e.g. product 12 with key "a1" gives "12a1", and a null attribute
                                // key gives "12null". restoreAttributeValues and
                                // bindCustomAttributes build the same string, so their lookups
                                // match.
                                customAttrsByKey.put(String.valueOf(item.getProductId()) + item.getCustomAttrKey(), copyAttributes(customData.getCustoms()));
                            }
                        }
                        // Values must be filled in before notifyDataSetChanged so the first redraw
                        // already shows them.
                        restoreAttributeValues();
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(Throwable error) {

                }
            });
        }
    }

    /**
     * For each item with a non-empty productCustom string, parses it as a JSON object of string
     * pairs and copies the value for each attribute key into that item's attribute copies. Items
     * with no JSON, no attribute entry, or JSON Gson cannot parse are skipped.
     */
    private void restoreAttributeValues() {
        if (customAttrsByKey != null && customAttrsByKey.size() > 0) {
            for (Item item : items) {
                if (item == null || item.getProductCustom() == null || TextUtils.isEmpty(item.getProductCustom())) {
                    continue;
                }
                String key = "" + item.getProductId() + item.getCustomAttrKey();
                List<ProductOrderCustomAttr> attrs = customAttrsByKey.get(key);
                if (attrs == null || attrs.isEmpty()) {
                    continue;
                }
                HashMap<String, String> hashMap = null;
                try {
                    // The text must be a JSON object whose values are strings, e.g.
                    // {"color":"red","size":"[\"S\",\"M\"]"}. A parse failure is logged and leaves
                    // hashMap null, which skips the item.
                    hashMap = new Gson().fromJson(item.getProductCustom(),
                            new TypeToken<HashMap<String, String>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hashMap == null) {
                    continue;
                }
                for (ProductOrderCustomAttr attr : attrs) {
                    // A key missing from the JSON, or one with an empty value, leaves that
                    // attribute's value as it was.
                    String value = hashMap.get(attr.getKey());

                    // 以"["开头、"]"结尾的值按字符串数组解析
                    if (!TextUtils.isEmpty(value)) {
                        if (value.startsWith("[") && value.endsWith("]")) {
                            try {
                                // For the text ["S","M"] this sets the list S, M. A bracketed
                                // value that is not a valid JSON array is logged and the attribute
                                // keeps its earlier value.
                                attr.setValue(new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {
                                }.getType()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other non-empty value becomes a one-element list, e.g. "red"
                            // gives a list holding just "red".
                            attr.setValue(Arrays.asList(value));
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear search that returns the first entry whose product id equals the given one, or null
     * when none does.
     */
    private ProductCustomData findCustomData(List<ProductCustomData> list, long productId) {
        for (ProductCustomData customData : list) {
            if (customData.getProductId() == productId) {
                return customData;
            }
        }

        return null;
    }

    /**
     * Builds order-side copies of a product's attribute definitions. Key, text, type, options and
     * the required flag come from the source; both edit permissions are turned off, user
     * visibility is set to 1 and hidden member levels are cleared. Values stay unset here and are
     * filled in by restoreAttributeValues. A null customs list throws in the for-each.
     */
    private List<ProductOrderCustomAttr> copyAttributes(List<ProductCustomAttr> customs) {
        List<ProductOrderCustomAttr> ret = new ArrayList<>();
        for (ProductCustomAttr customAttr : customs) {
            ProductOrderCustomAttr attr = new ProductOrderCustomAttr();
            attr.setKey(customAttr.getKey());
            attr.setAllowAdminEdit(false);
            attr.setAllowUserEdit(false);
            attr.setNotVisibleMemberLevels(null);
            attr.setText(customAttr.getText());
            attr.setType(customAttr.getType());
            attr.setUserVisible(1);
            attr.setOptions(customAttr.getOptions());
            attr.setRequired(customAttr.isRequired());
            ret.add(attr);
        }

        return ret;
    }

    /**
     * Clears and hides the attribute container first, because a recycled holder may still carry
     * another line's attribute views. It is shown again only when this line's key maps to a
     * non-empty list.
     */
    private void bindCustomAttributes(ItemViewHolder holder, int position) {
        holder.customAttrContainer.removeAllViews();
        holder.customAttrContainer.setVisibility(View.GONE);
        if (customAttrsByKey == null || customAttrsByKey.isEmpty()) {
            return;
        }
        Item item = items.get(position);
        String key = "" + item.getProductId() + item.getCustomAttrKey();
        if (!customAttrsByKey.containsKey(key)) {
            return;
        }
        final List<ProductOrderCustomAttr> attrs = customAttrsByKey.get(key);
        if (attrs == null || attrs.size() <= 0) {
            return;
        }
        holder.customAttrContainer.setVisibility(View.VISIBLE);
        // Both branches render the same way. The first bind of a key creates and caches the
        // builder; later binds of that key reuse it with whichever holder is being bound.
        if (!customAttrViews.containsKey(key)) {
            CustomAttrViewBuilder builder = new CustomAttrViewBuilder(context);
            builder.refreshAttrs(holder.customAttrContainer, attrs, 1, true, true);
            customAttrViews.put(key, builder);
        } else {
            CustomAttrViewBuilder builder = customAttrViews.get(key);
            builder.refreshAttrs(holder.customAttrContainer, attrs, 1, true, true);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final Item item = items.get(position);
        String icon = item.getCoverIcon();
        String title = item.getTitle();
        // A positive floating count takes precedence over the integer count, e.g. floating 1.5
        // with count 2 shows 1.5. Zero or a negative value falls back to getCount().
        float count = item.getFloatingCount() > 0 ? item.getFloatingCount() : item.getCount();
        long price = item.getHasModifyPrice();
        String attr = item.getCustomAttrInfo();
        String pesell = "";


        if (item.getGroupId() > 0) {
            holder.groupIcon.setVisibility(View.GONE);
        } else {
            holder.groupIcon.setVisibility(View.GONE);
        }


        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, icon, 86, 86))
                .loadingResource(DrawableRes2.image_placeholder).into(holder.coverImage);
        holder.titleText.setText(title);
        // Cashier-weighed lines show the weighed quantity with its unit name, taking precedence
        // over the count branches below.
        if (item.isCashierWeighSwitch()) {
            holder.countText.setText(String.format("%1$s%2$s",
                    String.valueOf(WeighUtils.weighCount(item.getCashierWeighUnit(), item.getCount())),
                    WeighUtils.unitName(item.getCashierWeighUnit())));
        } else if (Math.round(count) == count) {
            String unit = "";
            switch (item.getWeighUnit()) {
                case 1:
                    unit = "kg";
                    break;
                case 2:
                    unit = "g";
                    break;
            }
            // The unit suffix, "kg" for weigh unit 1 and "g" for 2, is added only when the
            // floating count is non-zero. So a floating count of 2 with unit 1 shows "x2kg", while
            // an integer count of 2 shows "x2".
            String s = item.getFloatingCount() == 0 ? "" : unit;
            holder.countText.setText("x".concat(String.valueOf((int) count).concat(s)));
        } else {
            holder.countText.setText(String.format(context.getString(StringRes.count_format), count));
        }
        // The price has three exclusive cases: the cashier weigh price with weight and unit, the
        // gift label, or the price from fenToYuanDecimal. For integral-shop orders that price goes
        // in integralText, and priceText is made INVISIBLE so it keeps its space.
        if (item.isCashierWeighSwitch()) {
            holder.priceText.setText(String.format(context.getString(StringRes.cashier_weigh_price_format),
                    PriceSpanUtils.fenToYuanDecimal(item.getHasModifyPrice()),
                    WeighUtils.formatWeigh(item.getCashierWeigh(), item.getCashierWeighUnit()),
                    WeighUtils.unitName(item.getCashierWeighUnit())));
        } else if (item.isGift()) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.integralText.setVisibility(View.GONE);
            holder.priceText.setText(StringRes.gift);
        } else {
            if (order.isIntegralShopFlag()) {
                holder.priceText.setVisibility(View.INVISIBLE);
                holder.integralText.setVisibility(View.VISIBLE);
                holder.integralText.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setIntegralItemPrice(holder.integralText, ColorRes.integral_price, order.isIntegralShopFlag(), item);
            } else {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.integralText.setVisibility(View.GONE);
                holder.priceText.setText(String.format(context.getString(StringRes.price_format),
                                PriceSpanUtils.fenToYuanDecimal(price)));

                PriceSpanUtils.setPlainPriceText(holder.priceText);
            }
        }

        holder.attrText.setText(attr);

        if (TextUtils.isEmpty(pesell)) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(pesell);
        }
        // The per-line delivery label shows only when the order status is 13 and at least one line
        // has a deliver status other than 1. Statuses 1 and 2 each get their own label, and any
        // other value reads as undelivered.
        if (hasUndeliveredItems() && order.getOrderStatus() == 13) {
            holder.deliverStatusText.setVisibility(View.VISIBLE);
            if (item.getDeliverStatus() == 1) {
                holder.deliverStatusText.setText(StringRes.deliver_status_delivered);
            } else if (item.getDeliverStatus() == 2) {
                holder.deliverStatusText.setText(StringRes.deliver_status_no_need);
            } else {
                holder.deliverStatusText.setText(StringRes.deliver_status_undelivered);
            }
        } else {
            holder.deliverStatusText.setVisibility(View.GONE);

        }
        // A null or empty remark hides the label; otherwise the text is remark_prefix followed by
        // the remark.
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setText(context.getString(StringRes.remark_prefix).concat(item.getRemark()));
            holder.remarkText.setVisibility(View.VISIBLE);
        }

        bindCustomAttributes(holder, position);
        // Product type 2 hides both buttons whatever remarkEnabled says. For other types
        // remarkEnabled picks the remark button or the action button.
        if (item.getProductType() == 2) {
            holder.remarkButton.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);
        } else if (remarkEnabled) {
            holder.remarkButton.setVisibility(View.VISIBLE);
            // Uses the position captured at bind time, unlike the holder's click handlers, which
            // read getLayoutPosition. The item and the shop flag go in as extras, and the editor
            // is started for a result with request code 8, so context must be an Activity or the
            // cast throws.
            holder.remarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editingPosition = position;
                    Intent intent = new Intent(context, OrderRemarkInputActivity.class);
                    intent.putExtra("intent_key_product_item", item);
                    intent.putExtra("intent_key_shop_flag", order.isIntegralShopFlag());
                    ((Activity) context).startActivityForResult(intent, 8);
                }
            });
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.remarkButton.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setClickable(true);
        }
        // Sales channel type 4 and gift lines override the choice above: the action button becomes
        // INVISIBLE and unclickable, even where it was GONE.
        if (order.getSalesChannelsType() == 4 || item.isGift()) {
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.actionButton.setClickable(false);
        }

        // All consume and group views are reset to hidden, with no click handler, before the cases
        // below, so a recycled holder never keeps another line's entry.
        holder.consumeContainer.setVisibility(View.GONE);
        holder.groupButton.setVisibility(View.GONE);
        holder.consumeText.setVisibility(View.GONE);
        holder.consumeText.setOnClickListener(null);

        // Group lines whose order status is not 1, 6 or 7 get the group button instead of the
        // consume entry; the two never show together.
        if (item.getGroupId() > 0 && (order.getOrderStatus() != 1 && order.getOrderStatus() != 6 && order.getOrderStatus() != 7)) {
            holder.consumeContainer.setVisibility(View.VISIBLE);
            holder.groupButton.setVisibility(View.VISIBLE);
            holder.groupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens group detail through an implicit intent whose URI is the app_scheme
                    // string plus "://module.business.group.detail". The group and product ids are
                    // taken from the order's first line.
                    intent.setData(Uri.parse(context.getString(StringRes.app_scheme).concat("://module.business.group.detail")));
                    intent.setAction("ixdelin.action.goto");
                    intent.putExtra("group_id", order.getItems().get(0).getGroupId());
                    intent.putExtra("product_id", order.getItems().get(0).getProductId());
                    context.startActivity(intent);
                }
            });
        } else if (!context.getResources().getBoolean(BoolRes.hide_consume_entry) && order.getSalesChannelsType() != 4) {
            if (item.getMaxConsumeNum() > 0 && (order.getOrderStatus() == 4 || order.getOrderStatus() == 2 || order.getOrderStatus() == 17 || order.getOrderStatus() == 5)) {
                holder.consumeContainer.setVisibility(View.VISIBLE);
                holder.consumeText.setVisibility(View.VISIBLE);

                // consume_info_format receives the consume name (default_consume_name when that is
                // empty), the maximum count and the remaining count, maximum minus consumed. For
                // example, maximum 5 with 2 consumed fills in 5 and 3.
                final SpannableString span = new SpannableString(String.format(context.getString(StringRes.consume_info_format), TextUtils.isEmpty(item.getConsumeName()) ? context.getString(StringRes.default_consume_name) : item.getConsumeName(),
                        item.getMaxConsumeNum(), item.getMaxConsumeNum() - item.getConsumeNum()));
                // Both numbers are found in the formatted text by regex and coloured. The first
                // match of the maximum is coloured first, then the remaining count is searched
                // from the end of that match. With maximum 5 and none consumed, the second search
                // finds the later 5 instead of the same one. If the maximum is not found, the
                // second search starts at 0.
                final Pattern pName = Pattern.compile(String.valueOf(item.getMaxConsumeNum()));
                final Matcher mName = pName.matcher(span);
                final Pattern pNum = Pattern.compile(String.valueOf(item.getMaxConsumeNum() - item.getConsumeNum()));
                final Matcher mNum = pNum.matcher(span);
                int end = 0;
                if (mName.find()) {
                    int start = mName.start();
                    end = mName.end();
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.consume_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (mNum.find(end)) {
                    int start = mNum.start();
                    end = mNum.end();
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.consume_highlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.consumeText.setText(span);

                // A fully consumed line loses its drawables and its click. Otherwise the drawables
                // the holder saved at creation are put back, since a recycled row may have had
                // them cleared, and a tap opens ProductCheckDetailActivity for this order and
                // item.
                if (item.getMaxConsumeNum() == item.getConsumeNum()) {
                    holder.consumeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    holder.consumeText.setOnClickListener(null);
                } else {
                    holder.consumeText.setCompoundDrawablesRelative(holder.consumeDrawables[0], holder.consumeDrawables[1], holder.consumeDrawables[2], holder.consumeDrawables[3]);
                    holder.consumeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ProductCheckDetailActivity.class);
                            intent.putExtra("intent_key_order_id", order.getId());
                            intent.putExtra("intent_key_item_id", String.valueOf(item.getId()));
                            intent.putExtra("intent_key_is_mall", true);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(ResourceIds.item_order_product, parent, false));
    }

    /**
     * An inner, non-static holder, so its click handlers can read the adapter's items, order and
     * context. consumeDrawables keeps the consume text's original relative drawables, so binds can
     * restore them after clearing.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView countText;
        TextView priceText;
        TextView integralText;
        RelativeLayout contentRoot;
        TextView subtitleText;
        TextView attrText;
        TextView remarkText;
        TextView remarkButton;
        ImageView actionButton;
        ImageView groupIcon;
        LinearLayout customAttrContainer;
        View consumeContainer;
        TextView consumeText;
        TextView groupButton;
        TextView deliverStatusText;
        Drawable[] consumeDrawables;


        public ItemViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(IdRes.item_image);
            titleText = (TextView) view.findViewById(IdRes.item_title);
            countText = (TextView) view.findViewById(IdRes.item_count);
            priceText = (TextView) view.findViewById(IdRes.item_price);
            integralText = (TextView) view.findViewById(IdRes.item_integral);
            contentRoot = (RelativeLayout) itemView.findViewById(IdRes.item_root);
            subtitleText = (TextView) view.findViewById(IdRes.item_presell_info);
            attrText = (TextView) view.findViewById(IdRes.item_model);
            customAttrContainer = (LinearLayout) itemView.findViewById(IdRes.item_custom_attr_container);
            groupIcon = (ImageView) view.findViewById(IdRes.order_item_image_group);
            actionButton = (ImageView) view.findViewById(IdRes.order_item_action);
            remarkText = (TextView) view.findViewById(IdRes.item_remark);
            remarkButton = (TextView) view.findViewById(IdRes.item_remark_button);
            consumeContainer = view.findViewById(IdRes.consume_container);
            consumeText = (TextView) view.findViewById(IdRes.second_consume_button);
            consumeDrawables = consumeText.getCompoundDrawablesRelative();
            groupButton = (TextView) view.findViewById(IdRes.item_group_button);
            deliverStatusText = (TextView) view.findViewById(IdRes.item_deliver_status);

            // Reads the item at getLayoutPosition() when tapped, so the handler follows rows that
            // moved after binding. A line with cashier weighing on and weigh switch off shows the
            // cashier_weigh_unsupported toast; any other line opens its product page through
            // RouteIntents. Exceptions are caught and logged, including the one from an invalid
            // position such as -1.
            contentRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (items.get(getLayoutPosition()).isCashierWeighSwitch() && !items.get(getLayoutPosition()).isWeighSwitch()) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageUtil.showCustomToast(context, context.getResources().getString(StringRes.cashier_weigh_unsupported));
                                }
                            });
                        } else
                            context.startActivity(RouteIntents.productIntent(context, String.valueOf(items.get(getLayoutPosition()).getProductId())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Runs the same cashier-weigh check as the content click. Other lines go to
            // AppConfig.showItemAction, and its success callback shows a warning toast.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(getLayoutPosition()).isCashierWeighSwitch() && !items.get(getLayoutPosition()).isWeighSwitch()) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageUtil.showCustomToast(context, context.getResources().getString(StringRes.cashier_weigh_unsupported));
                            }
                        });
                    } else
                        AppConfig.showItemAction(context, order, items.get(getLayoutPosition()), new AppConfig.ActionCallback() {
                            @Override
                            public void onSuccess() {
                                MessageUtil.showWarningToast(context);
                            }
                        });
                }
            });
        }
    }
}
