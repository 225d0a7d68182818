package app.account.adapters;

import res.DimenResources;
import res.LayoutRes;
import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.support.activities.ChatActivity;
import com.ixdelin.mobile.module.support.models.CustomerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Rows reuse MessageCenterAdapter.ItemViewHolder, so the itemCustomerService layout must provide
 * the views that holder binds.
 */
public class CustomerServiceAdapter extends RecyclerView.Adapter<MessageCenterAdapter.ItemViewHolder> {

    private Context context;
    private List<CustomerService> services;

    public CustomerServiceAdapter(Context context, List<CustomerService> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public void onBindViewHolder(MessageCenterAdapter.ItemViewHolder holder, int position) {
        // Both formats are rebuilt on every bind. The quoted 'Z' is a literal, so the parser is
        // set to UTC explicitly.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        final CustomerService service = services.get(position);

        // The listener is replaced on each bind and captures the service at this position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, ChatActivity.class);
                // The chat screen receives the service's objectId under "user_id".
                intent.putExtra("user_id", service.getObjectId());
                context.startActivity(intent);
            }
        });

        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, service.getIcon(), 56, 56))
                .asCircle().cacheInMemory(true).sizeAll(DimenResources.serviceIconPlaceholder).into(holder.iconView);
        // The unread marker is shown or hidden on every bind, because holders are recycled.
        if (service.isHasUnreadMessage()) {
            holder.avatarView.setVisibility(View.VISIBLE);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        holder.titleView.setText(service.getName());

        String description = service.getDescription();
        // init runs before every render call.
        ContentRenderer.init(context);
        ContentRenderer.render(holder.bodyView, description);
        // without a last message the update time is shown instead
        if (service.getLastMessageTs() == 0) {
            String data = service.getUpdatedAt();
            try {
                Date date = formatter.parse(data);
                holder.timeView.setText(format.format(date.getTime()));
                holder.timeView.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.timeView.setVisibility(View.GONE);
            }
        } else {
            // The timestamp is passed as a Number, which DateFormat formats as epoch milliseconds.
            holder.timeView.setText(format.format(service.getLastMessageTs()));
            holder.timeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MessageCenterAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.itemCustomerService, parent, false);
        MessageCenterAdapter.ItemViewHolder itemViewHolder = new MessageCenterAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return services == null ? 0 : services.size();
    }

}
