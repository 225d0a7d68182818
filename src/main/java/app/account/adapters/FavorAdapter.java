/*
 * Shows a list of favourites as either reserve rows or product rows, chosen once by favorType at
 * construction. Types 0 and 3 use the reserve layout and cast each Favor to FavorReserve for its
 * subtitle. Types 1 and 4 use the product layout and cast each Favor to FavorProduct for its
 * comment count. getView builds or reuses a FavorHolder through the view's plain tag, then sets
 * the title, a price or an invalid label, and an 86 by 86 image.
 */
package app.account.adapters;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.Favor;
import com.ixdelin.mobile.module.common.models.FavorProduct;
import com.ixdelin.mobile.module.common.models.FavorReserve;

import java.util.List;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class FavorAdapter extends BaseAdapter {

    private Context context;

    private List<Favor> favors;
    /**
     * The type of every item in favors has to match this value: 0 or 3 needs FavorReserve entries
     * and 1 or 4 needs FavorProduct entries, or the casts in getView throw ClassCastException.
     */
    private int favorType;

    public FavorAdapter(Context context, List<Favor> favors, int favorType) {
        this.context = context;
        this.favors = favors;
        this.favorType = favorType;
    }

    @Override
    public int getCount() {
        return favors.size();
    }

    @Override
    public Object getItem(int position) {
        return favors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FavorHolder holder;
        // One adapter uses one layout for all its rows, so the plain setTag and getTag pair is
        // enough, and a recycled view always carries a holder for the same layout.
        if (convertView == null) {
            holder = new FavorHolder();
            // commentCountText is set only in the product branch and subtitleText only in the
            // reserve branch; the one not looked up stays null.
            if (favorType == 1 || favorType == 4) {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.item_favor_product, parent, false);
                holder.commentCountText = (TextView) convertView.findViewById(IdRes.favor_comment_count);
            }
            if (favorType == 0 || favorType == 3) {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.item_favor_reserve, parent, false);
                holder.subtitleText = (TextView) convertView.findViewById(IdRes.favor_subtitle);
            }
            holder.titleText = (TextView) convertView.findViewById(IdRes.favor_title);
            holder.priceText = (TextView) convertView.findViewById(IdRes.favor_price);
            holder.imageView = (ImageView) convertView.findViewById(IdRes.favor_image);
            convertView.setTag(holder);
        } else {
            holder = (FavorHolder) convertView.getTag();
        }
        Favor favor = favors.get(position);
        holder.titleText.setText(favor.getTitle());
        // The reserve price uses reserve_price_format, not price_format. An item whose isValidate
        // is false shows favor_invalid in place of a price.
        if (favorType == 0 || favorType == 3) {
            holder.subtitleText.setText(((FavorReserve) favor).getSubTitle());
            if (favor.isValidate()) {
                holder.priceText.setText(String.format(context.getString(StringRes.reserve_price_format), PriceSpanUtils.fenToYuanDecimal(favor.getPrice())));
                PriceSpanUtils.setPlainPriceText(holder.priceText);
            } else {
                holder.priceText.setText(context.getString(StringRes.favor_invalid));
            }
        }
        if (favorType == 1 || favorType == 4) {
            int commentNum = ((FavorProduct) favor).getCommentNum();
            // The format string comes from the account module's own R class, not from StringRes,
            // and receives the comment count as its argument.
            holder.commentCountText.setText(String.format(context.getString(com.ixdelin.mobile.module.account.R.string.account_favor_comment_count_format), commentNum));
            if (favor.isValidate()) {
                // Product type 4 shows an empty price even when the item is valid; other types get
                // the formatted price.
                if (favor.getProductType() == 4) {
                    holder.priceText.setText("");
                } else {
                    holder.priceText.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(favor.getPrice())));
                    PriceSpanUtils.setPlainPriceText(holder.priceText);
                }
            } else {
                holder.priceText.setText(context.getString(StringRes.favor_invalid));
            }
        }
        // Runs for both row kinds; default_image covers both loading and error, and the image is
        // not cropped.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, favor.getPic(), 86, 86))
                .errorResource(DrawableRes.default_image)
                .cacheInMemory(true)
                .loadingResource(DrawableRes.default_image)
                .into(holder.imageView);
        return convertView;
    }

    static class FavorHolder {
        ImageView imageView;
        TextView titleText;
        TextView subtitleText;
        TextView priceText;
        TextView commentCountText;
    }
}
