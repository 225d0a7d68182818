/*
 * Binds store messages to RecyclerView rows and routes each tap by message type and platform.
 * onBindViewHolder fills the time, store name, optional message, content and product icon, then
 * attaches a click listener. Types 4 and 5 load the order through MallApi and open the tracking
 * page, while type 3 and the "BBC" and "B2C" platforms open order screens through explicit or
 * scheme-based intents. The ProgressBar passed in is shared with fetchExpressInfo: it is shown
 * while the order request runs and hidden on either outcome.
 */
package app.adapter3;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatter;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.api3.MallApi;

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

import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MessageInfo;

import java.text.ParseException;
import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private ArrayList<MessageInfo> messages;
    private Context context;
    /**
     * Belongs to the host screen; this adapter only toggles its visibility.
     */
    private ProgressBar progressBar;

    public MessageAdapter(Context context, ArrayList<MessageInfo> messages, ProgressBar progressBar) {
        this.context = context;
        this.messages = messages;
        this.progressBar = progressBar;
    }

    /**
     * Loads the order for the current account id. Only when both the tracking number and the
     * carrier code are present does it start ExpressWebActivity with them; otherwise the tap ends
     * quietly once the spinner is hidden.
     */
    private void fetchExpressInfo(String orderId) {
        progressBar.setVisibility(View.VISIBLE);
        MallApi.getInstance().loadOrder(AccountManager.getInstance().getId(context), orderId, new ApiCallbacks.ApiCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                progressBar.setVisibility(View.GONE);

                if (TextUtils.isEmpty(order.getExpressNum()) || TextUtils.isEmpty(order.getExpressCompanyCode())) {
                    return;
                }

                Intent intent = new Intent(context, ExpressWebActivity.class);
                intent.putExtra("id", order.getExpressNum());
                intent.putExtra("type", order.getExpressCompanyCode());
                intent.putExtra("order_id", order.getId());
                intent.putExtra("is_mall", true);
                context.startActivity(intent);
            }

            @Override
            public void onFail(Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The lint suppressions cover the date patterns passed to TimeFormatter and the text set on
     * the views.
     */
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final MessageInfo message = messages.get(position);
        try {
            // The stored time is parsed with the given patterns and shown as a relative day. On a
            // ParseException the time text is cleared, so a recycled holder shows no stale time.
            holder.timeText.setText(TimeFormatter.formatRelativeDay(context, TimeFormatter.parseToMillis(message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.timeText.setText("");
        }
        holder.mallNameText.setText(message.getMallName());

        // Both branches set visibility because holders are recycled, so a row without a message
        // must hide a line that an earlier row showed.
        if (!TextUtils.isEmpty(message.getMessage())) {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(message.getMessage());
        } else {
            holder.messageText.setVisibility(View.GONE);
        }

        holder.contentText.setText(message.getContent());
        // The icon is requested scaled to 58x58 without memory caching, and the placeholder shows
        // until it arrives.
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, message.getProductIcon(), 58, 58))
                .cacheInMemory(false).loadingResource(DrawableRes2.imagePlaceholder).into(holder.productImage);

        // The listener is replaced on every bind and captures this row's message, so a recycled
        // holder never opens the order of a row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // types 4 and 5 open the parcel tracking page once the order is loaded
                if (message.getMessageType() == 4 || message.getMessageType()==5) {
                    fetchExpressInfo(message.getOrderId());
                } else if (message.getMessageType() == 3) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(context.getString(CommonStringRes.appScheme).concat("://module.account.progress.detail")));
                    if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
                        intent.putExtra("is_mall", true);
                    }
                    // The custom action together with CLEAR_TOP lets the scheme link reuse an
                    // existing instance of the target screen.
                    intent.setAction("ixdelin.action.goto");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("order_id", message.getOrderId());
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", message.getOrderId());
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("B2C")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(context.getString(CommonStringRes.appScheme).concat("://module.account.order.detail")));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", message.getOrderId());
                    context.startActivity(intent);
                }
            }
        });

        // The action row and its divider appear only for "BBC" messages; both branches are needed
        // for recycled holders.
        if (!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
            holder.bbcActions.setVisibility(View.VISIBLE);
            holder.bbcDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bbcActions.setVisibility(View.GONE);
            holder.bbcDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout parameters but not attached, because RecyclerView
        // attaches it.
        View itemView = LayoutInflater.from(context).inflate(ResourceIds.messageItem, viewGroup, false);
        MessageViewHolder holder = new MessageViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Caches the row's child views once so that binding does not repeat the findViewById lookups.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView mallNameText;
        private TextView messageText;
        private TextView contentText;
        private ImageView productImage;
        private TextView actionText;

        private LinearLayout bbcActions;
        private View bbcDivider;

        public MessageViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(IdRes.messageTime);
            mallNameText = (TextView) itemView.findViewById(IdRes.mallName);
            bbcActions = (LinearLayout) itemView.findViewById(IdRes.bbcActionLayout);
            bbcDivider = itemView.findViewById(IdRes.bbcDivider);
            messageText = (TextView) itemView.findViewById(IdRes.messageText);
            productImage = (ImageView) itemView.findViewById(IdRes.productIcon);
            contentText = (TextView) itemView.findViewById(IdRes.contentText);
            actionText = (TextView) itemView.findViewById(IdRes.actionText);
        }
    }
}
