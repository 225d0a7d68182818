/*
 * Creates and binds reservation list rows for a RecyclerView without being an adapter itself; a
 * caller's adapter delegates to createViewHolder and bindViewHolder. The constructor flag picks
 * the simple or full layout family, and view type 11 picks the tagged variant in either family,
 * whose holder adds a tag row on top of the shared binding. Binding fills image, name, subtitle,
 * deposit, reservation count, voucher and distance, and makes the row open the reservation screen
 * with the item serialized as JSON.
 */
package app.reserve3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.ReserveRouter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.ImageRes;
import app.res.LayoutIds2;
import app.res.StringIds;
import app.res.ViewIds;

public class ReserveAdapter {

    private boolean isSimpleLayout;
    private Activity activity;

    public ReserveAdapter(Activity activity, boolean isSimpleLayout){
        this.activity = activity;
        this.isSimpleLayout = isSimpleLayout;
    }

    /**
     * Four layouts result from simple or full crossed with tagged or plain; any view type other
     * than 11 gets the plain holder.
     */
    public ReserveViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        /* 11: 带标签的条目 */
        if (isSimpleLayout) {
            if (viewType == 11) {
                return new ReserveTagViewHolder(LayoutInflater.from(activity).inflate(LayoutIds2.itemReserveSimpleTag, viewGroup, false));
            }
            return new ReserveViewHolder(LayoutInflater.from(activity).inflate(LayoutIds2.itemReserveSimple, viewGroup, false));
        } else {
            if (viewType == 11) {
                return new ReserveTagViewHolder(LayoutInflater.from(activity).inflate(LayoutIds2.itemReserveTag, viewGroup, false));
            }
            return new ReserveViewHolder(LayoutInflater.from(activity).inflate(LayoutIds2.itemReserve, viewGroup, false));
        }

    }

    public void bindViewHolder(ReserveViewHolder holder, ReserveItem reserve) {
        holder.bindItem(reserve, activity);
    }

    public static class ReserveViewHolder extends RecyclerView.ViewHolder {

        private ImageView picImage;
        private TextView nameText;
        private TextView subTitleText;
        private TextView depositText;
        private TextView voucherText;
        private TextView reserveNumText;
        private TextView distanceText;
        private View openUpView;


        public ReserveViewHolder(View view) {
            super(view);
            // Each view is found once here and reused on every later bind of this holder.
            picImage = (ImageView) view.findViewById(ViewIds.reservePic);
            nameText = (TextView) view.findViewById(ViewIds.reserveName);
            subTitleText = (TextView) view.findViewById(ViewIds.reserveSubTitle);
            depositText = view.findViewById(ViewIds.reserveDeposit);
            voucherText = view.findViewById(ViewIds.reserveVoucher);
            reserveNumText = view.findViewById(ViewIds.reserveNum);
            distanceText = view.findViewById(ViewIds.reserveDistance);
            openUpView = view.findViewById(ViewIds.reserveOpenUp);
        }

        public void bindItem(ReserveItem reserve, Activity activity) {
            // Only an openUp value of 1 shows the marker; any other value hides it, which also
            // clears a state left by the previous item when the holder is recycled.
            if(reserve.getOpenUp() == 1)
                openUpView.setVisibility(View.VISIBLE);
            else
                openUpView.setVisibility(View.GONE);
            // The listener is replaced on every bind and captures this item, so a recycled row
            // opens the item it currently shows; the item is serialized to JSON only when clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Gson gson = new Gson();
                    ReserveRouter.startReserve(activity, reserve.getId(), reserve.getMallId(), gson.toJson(reserve));
                }
            });

            // The image URL is requested scaled to 86 by 86, with the placeholder resource while
            // loading and memory caching on.
            ImageLoaderHelper.builder(activity)
                    .url(ImageUrlUtils.getScaledImageUrl(activity, reserve.getPic(), 86, 86))
                    .sizeAll(ImageRes.placeholder)
                    .loadingResource(ImageRes.placeholder)
                    .cacheInMemory(true)
                    .into(picImage);
            nameText.setText(reserve.getName());
            subTitleText.setText(reserve.getSubTitle());
            // The deposit is stored in hundredths: a value of 1250 is passed to the format string
            // as 12.5, before the yen symbol is replaced and the price style applied. The local
            // string shadows the field, which is reached through this.
            String depositText = String.format(activity.getString(StringIds.depositFormat), ((double) reserve.getDeposit()) / 100);
            depositText = PriceSpanUtils.replaceYenSymbol(activity, depositText);
            this.depositText.setText(depositText);
            PriceSpanUtils.setPlainPriceText(this.depositText);

            reserveNumText.setText(String.format(activity.getString(StringIds.reserveNumFormat), reserve.getTotalReserveNum()));

            // Both branches set visibility, so a recycled row never keeps the voucher state of its
            // previous item.
            if (reserve.isExistsUsableVoucher()) {
                voucherText.setVisibility(View.VISIBLE);
            } else {
                voucherText.setVisibility(View.GONE);
            }

            // Distance is shown only when positive; zero or a negative value hides the text.
            if (reserve.getDistance() > 0) {
                distanceText.setVisibility(View.VISIBLE);
                String distance = String.format(activity.getResources().getString(StringIds.distanceFormat), reserve.getDistance());
                distanceText.setText(distance);
            } else {
                distanceText.setVisibility(View.GONE);
            }
        }
    }

    public static class ReserveTagViewHolder extends ReserveViewHolder {

        private AutoNextLineLayout tagLayout;

        public ReserveTagViewHolder(View v) {
            super(v);
            tagLayout = (AutoNextLineLayout) v.findViewById(ViewIds.reserveTags);
        }

        @Override
        public void bindItem(ReserveItem reserve, Activity activity) {
            super.bindItem(reserve, activity);
            // Old tags are removed first because holders are reused; each tag then becomes a new
            // 10 sp TextView with the tag background and text color.
            tagLayout.removeAllViews();
            for (String tag : reserve.getTags()) {
                TextView textView = new TextView(activity);
                textView.setText(tag);
                textView.setTextSize(10);
                textView.setBackgroundResource(DrawableRes.tagBackground);
                textView.setTextColor(activity.getResources().getColor(ColorRes.tagText));
                tagLayout.addView(textView);
            }
        }
    }
}
