/*
 * Binds reserve items to cards that show an image, name, deposit, reserve count and a wrapping row
 * of tag chips, and opens the reserve flow when a card is tapped. The parent's Context is stored
 * in onCreateViewHolder, which also applies or resets the card style from the decorated flag.
 * onBindViewHolder uses that Context to build the chips, load the image and format the text.
 */
package reserve.adapters;

import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;
import app.util.ReserveRouter;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.ArrayList;
import java.util.List;

public class ReserveTagAdapter extends RecyclerView.Adapter<ReserveTagAdapter.ReserveTagViewHolder> {
    private List<ReserveItem> items;
    private Context context;
    private boolean decorated;

    public ReserveTagAdapter(List<ReserveItem> items) {
        this.items = items;
    }

    @Override
    public ReserveTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResourceIds.item_reserve_tag, parent, false);
        if (decorated) {
            CardStyleHelper.applyCardStyle(view.findViewById(IdRes.card_layout));
        } else {
            CardStyleHelper.resetCardStyle(view.findViewById(IdRes.card_layout));
        }
        ReserveTagViewHolder holder = new ReserveTagViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReserveTagViewHolder holder, int position) {
        final ReserveItem item = items.get(position);
        // Chips from the item previously bound to this recycled holder are removed before the new
        // ones are added.
        holder.tagLayout.removeAllViews();
        ArrayList<String> tags = item.getTags();
        // A null tag list leaves the row empty; each tag becomes a 10 sp TextView with the tag
        // background and text color.
        if (tags != null) {
            for (String tag : tags) {
                TextView tagView = new TextView(context);
                tagView.setText(tag);
                tagView.setTextSize(10);
                tagView.setBackgroundResource(DrawableRes.tag_background);
                tagView.setTextColor(context.getResources().getColor(ColorRes.tag_text_color));
                holder.tagLayout.addView(tagView);
            }
        }
        // The rectangle pic is used when present, otherwise pic, with the placeholder given both
        // to sizeAll and as the loading resource.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, TextUtils.isEmpty(item.getRectanglePic()) ? item.getPic() : item.getRectanglePic(), -1, 0))
                .sizeAll(DrawableRes2.placeholder)
                .cacheInMemory(true)
                .loadingResource(DrawableRes2.placeholder)
                .into(holder.image);
        holder.name.setText(item.getName());
        // The deposit is divided by 100 as a double before formatting, so 1250 becomes 12.5 in the
        // yuan format string; the result then passes through replaceYenSymbol.
        String depositString = String.format(context.getString(StringRes.reserve_deposit_yuan_format), item.getDeposit() / (double) 100);
        String result = PriceSpanUtils.replaceYenSymbol(context, depositString);
        holder.deposit.setText(result);
        PriceSpanUtils.setPlainPriceText(holder.deposit);
        // Shows getTotalReserveNum in the reserve count format.
        holder.reserveNum.setText(String.format(context.getString(StringRes.reserve_num_format), item.getTotalReserveNum()));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route as ReserveItemAdapter: the id, the mall id and the item as Gson JSON.
                ReserveRouter.startReserve(context, item.getId(), item.getMallId(), new Gson().toJson(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only holders created after this call get the new style.
     */
    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
    }

    public static class ReserveTagViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView image;
        TextView name;
        TextView deposit;
        TextView reserveNum;
        AutoNextLineLayout tagLayout;

        public ReserveTagViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) itemView.findViewById(IdRes.image);
            name = (TextView) itemView.findViewById(IdRes.name);
            deposit = (TextView) itemView.findViewById(IdRes.deposit);
            reserveNum = (TextView) itemView.findViewById(IdRes.reserver_num);
            tagLayout = (AutoNextLineLayout) itemView.findViewById(IdRes.tag_layout);
        }
    }
}
