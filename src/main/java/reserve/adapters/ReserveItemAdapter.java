/*
 * Shows reserve items as RecyclerView cards and opens the reserve flow on click. The cards are
 * either a horizontal strip of small square images or full-width vertical cards. The parent's
 * Context is captured in onCreateViewHolder, where the decorated flag also applies or resets the
 * card style. onBindViewHolder caches DisplayMetrics on first use, fixes the right margin, loads
 * the image and fills the name and deposit. The click hands the item id, the mall id and the whole
 * item serialized to JSON by Gson to ReserveRouter.startReserve.
 */
package reserve.adapters;

import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;
import app.util.ReserveRouter;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.List;

public class ReserveItemAdapter extends RecyclerView.Adapter<ReserveItemAdapter.ReserveItemViewHolder> {
    private List<ReserveItem> items;
    private Context context;
    private boolean horizontal;
    /**
     * Read only while inflating, so setDecorated must be called before holders are created.
     */
    private boolean decorated;

    /**
     * Filled on the first bind and reused after that.
     */
    private DisplayMetrics displayMetrics;

    public ReserveItemAdapter(boolean horizontal, List<ReserveItem> items) {
        this.horizontal = horizontal;
        this.items = items;
    }

    @Override
    public ReserveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        if (horizontal) {
            view = LayoutInflater.from(context).inflate(ResourceIds.item_reserve_horizontal, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(ResourceIds.item_reserve_vertical, parent, false);
        }
        if (decorated) {
            CardStyleHelper.applyCardStyle(view.findViewById(IdRes.card_layout));
        } else {
            CardStyleHelper.resetCardStyle(view.findViewById(IdRes.card_layout));
        }
        return new ReserveItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReserveItemViewHolder holder, int position) {
        // Screen metrics are read once and cached, from the Activity window when available and
        // otherwise from the context's resources. The vertical branch reads widthPixels.
        if (displayMetrics == null) {
            if (context instanceof Activity) {
                displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            } else {
                displayMetrics = context.getResources().getDisplayMetrics();
            }
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Holders are recycled, so a margin left from a former last item is removed before this
        // position decides its own.
        if (params.rightMargin > 0) {
            params.rightMargin = 0;
            holder.rootView.setLayoutParams(params);
        }
        ReserveItem item = items.get(position);
        if (horizontal) {
            // the last item of a horizontal list gets a right margin
            if (position == items.size() - 1) {
                // Only the final horizontal item gets the 10 dp margin.
                params.rightMargin = PriceSpanUtils.dpToPx(context, 10);
                holder.rootView.setLayoutParams(params);
            }
            // Horizontal cards load pic, requested at 90 by 90.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, item.getPic(), 90, 90))
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.placeholder)
                    .into(holder.image);
        } else {
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            // The vertical image width is the screen width minus 10 dp per side, for example 1080
            // - 60 = 1020 px at density 3.
            imageParams.width = displayMetrics.widthPixels - PriceSpanUtils.dpToPx(context, 10) * 2;
            holder.image.setLayoutParams(imageParams);
            // The rectangle pic is preferred, and pic is used when it is null or empty; the width
            // passed here is in pixels, not dp.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, TextUtils.isEmpty(item.getRectanglePic()) ? item.getPic() : item.getRectanglePic(),
                            displayMetrics.widthPixels - PriceSpanUtils.dpToPx(context, 10) * 2, 0))
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.placeholder)
                    .into(holder.image);
        }
        holder.name.setText(item.getName());
        // The deposit goes through fenToYuanDecimal into the deposit format string, and
        // setPlainPriceText then styles the view.
        holder.deposit.setText(String.format(context.getString(StringRes.reserve_deposit_format), PriceSpanUtils.fenToYuanDecimal(item.getDeposit())));
        PriceSpanUtils.setPlainPriceText(holder.deposit);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Gson is built on each click; the JSON carries the full item alongside its
                // id and mall id.
                ReserveRouter.startReserve(context, item.getId(), item.getMallId(), new Gson().toJson(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Affects only holders created after the call.
     */
    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
    }

    public static class ReserveItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView image;
        TextView name;
        TextView deposit;

        public ReserveItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) itemView.findViewById(IdRes.image);
            name = (TextView) itemView.findViewById(IdRes.name);
            deposit = (TextView) itemView.findViewById(IdRes.deposit);
        }
    }
}
