/*
 * Shows a list of message records in a RecyclerView and sends a tap on a row to the screen that
 * matches its message type. onCreateViewHolder inflates the row layout, MessageViewHolder looks up
 * its child views once, and onBindViewHolder fills them from the MessageInfo at that position. The
 * caller hands in the list and the ProgressBar, and the adapter keeps the same references.
 * getItemCount reads the live list size. loadExpressInfo shows the progress bar while it fetches
 * an order and hides it again on success or failure.
 */
package app.adapter;

import app.api.ProductApiClient;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MessageInfo;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Message类型的 adapter
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private Context context;
    /**
     * Held by reference, so after changing this list the caller must use the adapter's notify
     * methods, because getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<MessageInfo> messages;
    /**
     * Only loadExpressInfo changes this indicator, showing it around its network request.
     */
    private ProgressBar progressBar;

    public MessageAdapter(Context context, ArrayList<MessageInfo> messages, ProgressBar progressBar) {
        this.context = context;
        this.messages = messages;
        this.progressBar = progressBar;
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final MessageInfo message = messages.get(position);
        // Both patterns are handed to TimeFormatter.parseToMillis with the created-at string, and
        // the resulting milliseconds are shown as a relative day label.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        String newPattern = "yyyy-MM-dd HH:mm:ss";
        try {
            long timeMillis = TimeFormatter.parseToMillis(message.getCreatedAt(), pattern, newPattern);
            holder.timeText.setText(TimeFormatter.formatRelativeDay(context, timeMillis));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.mallNameText.setText(message.getMallName());
        // With no text the message line is collapsed with GONE so it takes no space. Both branches
        // set visibility because holders are reused.
        if (!TextUtils.isEmpty(message.getMessage())) {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(message.getMessage());
        } else {
            holder.messageText.setVisibility(View.GONE);
        }
        holder.contentText.setText(message.getContent());
        // The icon URL is requested scaled to 58 by 58 and center-cropped, and the placeholder
        // shows until loading ends.
        ImageLoaderHelper.builder(context)
                .load(ImageUrlUtils.getScaledImageUrl(context, message.getProductIcon(), 58, 58))
                .centerCrop(true)
                .placeholder(DrawableRes2.placeholder)
                .into(holder.productIcon);

        // A new listener is set on every bind and captures this position's message, so a recycled
        // row never opens the previous message's target.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 4 and 5 first fetch the order's express data. Type 3 opens the progress
                // detail route. Every other type opens an order detail chosen by platform, and a
                // platform other than "B2C" or "BBC" makes the tap do nothing.
                if (message.getMessageType() == 4 || message.getMessageType() == 5) {
                    loadExpressInfo(message.getOrderId());
                } else if (message.getMessageType() == 3) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(context.getString(CommonStringRes.schemePrefix).concat("://module.account.progress.detail")));
                    if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
                        intent.putExtra("is_mall", true);
                    }
                    intent.setAction("ixdelin.action.goto");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("order_id", message.getOrderId());
                    context.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("B2C")) {
                        // "B2C" orders open the detail activity directly by class, with the order
                        // id under the key "id".
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("id", message.getOrderId());
                        context.startActivity(intent);
                    } else if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
                        // "BBC" orders go through the business order detail route, also keyed by
                        // "id". Unlike the type 3 route, no custom action is set here.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(context.getString(CommonStringRes.schemePrefix).concat("://module.business.order.detail")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("id", message.getOrderId());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The mall section and its divider show only for "BBC" messages. Both are set on every
        // bind so reused rows are reset.
        if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
            holder.bbcLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.bbcLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the order for the id AccountManager returns and opens the express page only when the
     * order has both an express number and a company code. It passes those two values, the order
     * id and is_mall true. If either express field is empty, the progress bar is hidden and
     * nothing opens.
     */
    private void loadExpressInfo(final String orderId) {
        progressBar.setVisibility(View.VISIBLE);
        ProductApiClient.getInstance().getOrder(AccountManager.getInstance().getId(context), orderId, new ApiCallbacks.ApiCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(order.getExpressNum()) && !TextUtils.isEmpty(order.getExpressCompanyCode())) {
                    Intent intent = new Intent(context, ExpressWebActivity.class);
                    intent.putExtra("id", order.getExpressNum());
                    intent.putExtra("type", order.getExpressCompanyCode());
                    intent.putExtra("order_id", order.getId());
                    intent.putExtra("is_mall", true);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and passing parent
        // still lets the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(ResIds.messageItemLayout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up every child view once per inflated row, so binds do not repeat findViewById.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView messageText;

        private ImageView productIcon;
        private TextView contentText;
        private TextView statusText;

        private TextView mallNameText;//商家
        private LinearLayout bbcLayout;
        private View divider;

        public MessageViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(IdRes.timeText);
            mallNameText = itemView.findViewById(IdRes.mallNameText);
            bbcLayout = itemView.findViewById(IdRes.bbcLayout);
            divider = itemView.findViewById(IdRes.bbcDivider);
            messageText = itemView.findViewById(IdRes.messageText);
            productIcon = itemView.findViewById(IdRes.productIcon);
            contentText = itemView.findViewById(IdRes.contentText);
            statusText = itemView.findViewById(IdRes.statusText);
        }
    }
}
