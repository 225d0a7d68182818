/*
 * Feeds a RecyclerView whose position 0 is a keyword search box and whose later positions each
 * show one Order from the list. onCreateViewHolder stores the Context and the sub_order_enabled
 * flag, and binding, updateOrderStatus and OrderButtonListener all read them, so they only work
 * once a holder has been created. Each order row shows its bill number, status, creation time and
 * an order-level refund or service button. It also shows one product row per Item, and those rows
 * are kept inside the holder and reused. Product buttons go through OrderButtonListener, which
 * either opens the after-sale detail screen or shows a confirmation dialog that ends in
 * updateOrderStatus.
 */
package app.account.adapters;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.TimeFormatter;
import app.util.AccountManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountApiClient;

import com.ixdelin.mobile.module.account.activities.AfterSaleApplyDetailActivity;
import com.ixdelin.mobile.module.account.activities.AfterSaleRefundActivity;
import com.ixdelin.mobile.module.account.models.Order;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

import okhttp3.ResponseBody;

import app.res.BoolRes;
import app.res.ColorRes;
import app.res.DimenResources;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class AfterSaleOrderAdapter extends RecyclerView.Adapter<AfterSaleOrderAdapter.OrderViewHolder> {
    /**
     * One holder type serves both layouts. Each field is looked up by id in whichever layout was
     * inflated, so in the filter row the order fields hold whatever findViewById finds there,
     * which is null if the id is absent, and the same holds for keywordInput in order rows.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView orderNumberText;
        public TextView statusText;
        public TextView createTimeText;
        public LinearLayout itemContainer;
        private Button refundButton;
        public EditText keywordInput;

        public OrderViewHolder(View root) {
            super(root);

            this.root = root;
            orderNumberText = this.root.findViewById(IdRes.order_item_info_num_text_view);
            createTimeText = this.root.findViewById(IdRes.order_item_info_time_text_view);
            statusText = this.root.findViewById(IdRes.order_item_info_status_text_view);
            refundButton = this.root.findViewById(IdRes.order_item_refund_button);
            itemContainer = this.root.findViewById(IdRes.order_item_container);
            keywordInput = this.root.findViewById(IdRes.order_keyword_edittext);
        }
    }

    /**
     * Called only from the search key of the row at position 0, with the text typed there.
     */
    public interface KeywordListener {
        void onSubmit(String keyword);
    }
    /**
     * Package-visible so that OrderButtonListener can build dialogs and intents with it; null
     * until onCreateViewHolder runs.
     */
    Context context;
    private List<Order> orders;
    /**
     * Holds the last submitted search text, so that rebinding row 0 shows it again.
     */
    private String keyword;
    private KeywordListener listener;
    /**
     * When true, detail screens take the order id, mall id and bill number from the Item instead
     * of the Order; read from resources in onCreateViewHolder.
     */
    boolean integralMode = false;

    public AfterSaleOrderAdapter(List<Order> orders, String keyword, KeywordListener listener) {
        this.orders = orders;
        this.listener = listener;
        this.keyword = keyword;
    }

    /**
     * Uses the stored context, so it needs onCreateViewHolder to have run first.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends status code 4 for this order under the current account id. On success it shows a toast
     * and opens AfterSaleApplyDetailActivity with the same extras that OrderButtonListener sends;
     * on failure it only logs. ConfirmClickListener calls it after the user confirms.
     */
    final void updateOrderStatus(final Order order, final Item item){
        String accountId = AccountManager.getInstance().getId(context);
        AccountApiClient.getInstance().updateOrderStatus(accountId, order.getId(), 4, new ApiCallbacks.ApiCallback<ResponseBody>(){
            @Override
            public void onSuccess(ResponseBody result) {
                MessageUtil.showToastRes(context, StringRes.change_success);
                String orderId = order.getId();
                String orderMallId = order.getMallId();
                String orderBillNum = order.getBillNum();
                // In sub-order mode the identifiers come from the item's own sub-order rather than
                // the parent order.
                if(integralMode){
                    orderId = item.getOrderId();
                    orderMallId = item.getMallId();
                    orderBillNum = item.getBillNum();
                }
                Intent intent = new Intent(context, AfterSaleApplyDetailActivity.class);
                intent.putExtra("order_item", item);
                intent.putExtra("order_shop_flag", order.isIntegralShopFlag());
                intent.putExtra("order_bill_num", orderBillNum);
                // Integer.valueOf parses the id string, so an id that is not numeric throws
                // NumberFormatException inside this callback.
                intent.putExtra("order_id", Integer.valueOf(orderId));
                intent.putExtra("pay_type", order.getPayMethod());
                intent.putExtra("mall_id", orderMallId);
                intent.putExtra("order_status", order.getOrderStatus());
                context.startActivity(intent);
            }

            @Override
            public void onFail(Throwable throwable) {
                MessageUtil.logTrace("updateOrderStatus throwable : " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {

            // Index 0 is the left compound drawable; the tint assumes the filter layout defines
            // one, and a null drawable would throw here.
            Drawable keywordDrawable = holder.keywordInput.getCompoundDrawables()[0];
            keywordDrawable.setColorFilter(holder.keywordInput.getResources().getColor(ColorRes.colorAccent), PorterDuff.Mode.SRC_ATOP);
            holder.keywordInput.setText(keyword);
            // The tinted drawable is put back as the left drawable; the top, right and bottom
            // drawables are set to null.
            holder.keywordInput.setCompoundDrawables(keywordDrawable, null, null, null);
            holder.keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action is consumed and returns true; any other action
                    // returns false, so the default editor handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        String s = holder.keywordInput.getText().toString();
                        hideKeyboard(v);
                        // The keyword is saved only when a listener exists; with no listener the
                        // keyboard still hides, but the text is not kept for rebinding.
                        if (listener != null) {
                            keyword = s;
                            listener.onSubmit(s);
                        }
                        return true;
                    }
                    return false;
                }
            });

        } else {
            // The offset skips the filter row, so position 3 shows orders.get(2).
            final Order order = orders.get(position - 1);

            holder.orderNumberText.setText(String.format(context.getString(StringRes.order_info_bill_num), order.getBillNum()));

            int orderStatus = order.getOrderStatus();
            // Statuses other than these clear the text, so a recycled holder shows nothing stale.
            switch (orderStatus) {
                case 3: {
                    holder.statusText.setText(StringRes.order_status_pending);
                    break;
                }
                case 4: {
                    holder.statusText.setText(StringRes.order_status_receiving);
                    break;
                }
                case 5: {
                    holder.statusText.setText(StringRes.order_status_completed);
                    break;
                }
                case 6: {
                    holder.statusText.setText(StringRes.order_status_checked);
                    break;
                }
                case 7: {
                    holder.statusText.setText(StringRes.order_status_review);
                    break;
                }
                case 12: {
                    holder.statusText.setText(StringRes.order_status_refund);
                    break;
                }
                default: {
                    holder.statusText.setText("");
                    break;
                }
            }

            holder.createTimeText.setText(String.format(context.getString(StringRes.order_info_create_time), TimeFormatter.format2(order.getCreatedAt(),"yyyy-MM-dd HH:mm:ss")));

            // true hides the order-level refund button; item buttons are shown instead
            boolean invisible = false;
            // The order-level button is hidden for order statuses 3, 4, 5, 12 or 14, or for
            // after-sale statuses 2 to 4. For example, status 6 with after-sale status 0 keeps it
            // visible.
            int afterSaleStatus = order.getAfterSaleStatus();
            if(orderStatus == 3 || orderStatus == 14 || orderStatus == 4 || orderStatus == 5 || orderStatus == 12 || afterSaleStatus == 2 || afterSaleStatus == 3 || afterSaleStatus == 4){
                invisible = true;
            }
            if(!invisible){
                holder.refundButton.setVisibility(View.VISIBLE);
                // Order status 6 with pay method 2 to 7 gets the refund label; for example, pay
                // method 8, or any other order status, gets the service label.
                if(orderStatus == 6 && order.getPayMethod() >= 2 && order.getPayMethod() <= 7){
                    holder.refundButton.setText(context.getString(StringRes.apply_refund));
                }else{
                    holder.refundButton.setText(context.getString(StringRes.apply_service));
                }

                // Only after-sale statuses 0, 1 and 8 enable the button and attach the click that
                // opens AfterSaleRefundActivity; any other status leaves it shown but disabled.
                if(afterSaleStatus == 0 || afterSaleStatus == 1 || afterSaleStatus == 8){
                    holder.refundButton.setEnabled(true);
                    holder.refundButton.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, AfterSaleRefundActivity.class);
                            // parseInt throws on an id that is not numeric, at the time of the
                            // click.
                            intent.putExtra("order_id", Integer.parseInt(order.getId()));
                            intent.putExtra("mall_id", order.getMallId());
                            context.startActivity(intent);
                        }
                    });
                }else {
                    holder.refundButton.setEnabled(false);
                }
            }else{
                holder.refundButton.setVisibility(View.GONE);
            }

            // Product rows stay in itemContainer between binds. Existing children are reused by
            // index and only the missing ones are inflated. For example, with 3 children and 2
            // items, children 0 and 1 are rebound and child 2 is hidden when i reaches 1.
            final int total = order.getItems().size();
            int childCount = holder.itemContainer.getChildCount();
            for (int i = 0; i < total; i++) {
                View product;

                final Item item = order.getItems().get(i);

                if (i < childCount) {
                    product = holder.itemContainer.getChildAt(i);
                    product.setVisibility(View.VISIBLE);
                } else {
                    product = LayoutInflater.from(context).inflate(LayoutRes.order_product_layout, null);
                    holder.itemContainer.addView(product);
                }

                ImageView productImage = product.findViewById(IdRes.order_item_image_view);
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 60, 60))
                        .crop(true)
                        .loadingResource(DimenResources.item_img_padding)
                        .into(productImage);

                TextView productTitle = product.findViewById(IdRes.order_item_title);
                productTitle.setText(item.getTitle());

                TextView productDateText = product.findViewById(IdRes.order_item_date_text_view);
                productDateText.setText(String.format(context.getString(StringRes.buy_count_cn), item.getCount()));

                Button button = product.findViewById(IdRes.order_item_button);
                // A listener is attached to every item button whether or not the button ends up
                // shown.
                button.setOnClickListener(new OrderButtonListener(this, order, item));
                // Item buttons appear only when the order-level button is hidden and the item is
                // not a gift; they are enabled when the item's sale service status is "0" or "2".
                if(!invisible || item.isGift()){
                    button.setEnabled(false);
                    button.setVisibility(View.GONE);
                }else {
                    button.setVisibility(View.VISIBLE);
                    if ("0".equals(item.getSaleServiceStatus()) || "2".equals(item.getSaleServiceStatus())) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    }
                }
                TextView itemPrice = product.findViewById(IdRes.order_item_price);
                itemPrice.setVisibility(View.VISIBLE);
                // On the last item, any children left over from a longer earlier order are hidden.
                if (i + 1 == total) {
                    for (int j = i + 1; j < childCount; j++) {
                        holder.itemContainer.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
            // With no items the loop never runs, so every reused child is hidden here.
            if (total == 0) {
                for (int j = 0; j < childCount; j++) {
                    holder.itemContainer.getChildAt(j).setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs on every holder creation, which refreshes the shared context and mode before any
        // bind uses them.
        context = parent.getContext();
        integralMode = context.getResources().getBoolean(BoolRes.sub_order_enabled);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == 0) {

            view = inflater.inflate(LayoutRes.order_after_sale_filter_layout, parent, false);

        } else {

            view = inflater.inflate(LayoutRes.order_after_sale_list_layout, parent, false);

        }
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One extra position for the filter row, so an empty order list still shows the search
        // box.
        return orders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

}
