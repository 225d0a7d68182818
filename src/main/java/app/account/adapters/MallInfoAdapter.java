/*
 * Lists mall messages in a RecyclerView, reusing MessageCenterAdapter.ItemViewHolder as its holder
 * with the item_mall_info layout. Each bind sets a click that opens the mall through
 * RouteIntents.supportMallIntent, loads a 56 by 56 circular logo, sets the badge from isRead,
 * renders the message body with ContentRenderer and shows a time. The time comes from the numeric
 * getTime when it is non-zero. Otherwise it comes from a string parsed as UTC and shown in the
 * device zone as month, day and hour.
 */
package app.account.adapters;

import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.RouteIntents;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.models.MallInfoByService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import res.DrawableRes;
import res.LayoutRes;

public class MallInfoAdapter extends RecyclerView.Adapter<MessageCenterAdapter.ItemViewHolder> {

    private Context context;
    private List<MallInfoByService> mallInfos;

    public MallInfoAdapter(Context context, List<MallInfoByService> mallInfos) {
        this.context = context;
        this.mallInfos = mallInfos;
    }

    @Override
    public void onBindViewHolder(MessageCenterAdapter.ItemViewHolder holder, int position) {
        // Fresh formatters are made on each bind, so no SimpleDateFormat state is shared between
        // rows. The quoted 'Z' is matched as a literal letter, so the string formatter is set to
        // UTC explicitly.
        SimpleDateFormat sdfTime = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat sdfStringTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdfStringTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Final so the click listener can capture it. Each bind replaces the listener, so a
        // recycled row opens the mall of the item it now shows.
        final MallInfoByService mallInfo = mallInfos.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(RouteIntents.supportMallIntent(context, mallInfo.getMallId()));
            }
        });

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, mallInfo.getLogo(), 56, 56))
                .asCircle()
                .cacheInMemory(true)
                .errorResource(DrawableRes.default_image)
                .into(holder.iconView);
        // Visibility is set in both cases, so a recycled row never keeps the previous item's badge
        // state.
        if (mallInfo.isRead()) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        holder.titleView.setText(mallInfo.getName());
        String message = mallInfo.getMessage();
        // ContentRenderer.init runs before each render, on every bind.
        ContentRenderer.init(context);
        ContentRenderer.render(holder.bodyView, message);

        // A numeric time of 0 counts as absent, and the string time is used instead. A null or
        // empty string hides the time view. A string that does not match the
        // yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern throws ParseException, which is logged and also
        // hides it.
        if (mallInfo.getTime() == 0) {
            String sTime = mallInfo.getStringTime();
            try {
                if (!TextUtils.isEmpty(sTime)) {
                    Date date = sdfStringTime.parse(sTime);
                    holder.timeView.setText(sdfTime.format(date.getTime()));
                    holder.timeView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                holder.timeView.setVisibility(View.GONE);
            }
        } else {
            // DateFormat.format accepts a Number, taking it as epoch milliseconds, so the long is
            // formatted without wrapping it in a Date.
            holder.timeView.setText(sdfTime.format(mallInfo.getTime()));
            holder.timeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MessageCenterAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_mall_info, parent, false);
        return new MessageCenterAdapter.ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called while it is null.
        return mallInfos == null ? 0 : mallInfos.size();
    }
}
