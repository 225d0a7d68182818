/*
 * Lists point packages for purchase. Tapping a price records the row in selectedPosition and
 * starts PayActivity for a result. rewardIntegral later adds that package's integral to the stored
 * account value and finishes the activity, so the click must come before the reward for the right
 * package to be credited.
 */
package app.account.adapters;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.models.BuyPoint;
import com.ixdelin.mobile.module.common.activities.PayActivity;

import java.util.List;
import java.util.UUID;

import app.res.DimenResources;
import app.res.IdRes;
import app.res.LayoutRes;

public class BuyPointAdapter extends BaseAdapter {

    private Activity activity;
    private List<BuyPoint> buyPoints;

    static class BuyPointViewHolder {
        ImageView icon;
        TextView titleText;
        TextView priceText;
    }

    /**
     * Set by the price click; it stays at 0 until a click, so rewardIntegral called earlier
     * credits the first package.
     */
    private int selectedPosition;

    public BuyPointAdapter(Activity activity, List<BuyPoint> buyPoints) {
        this.activity = activity;
        this.buyPoints = buyPoints;
    }

    /**
     * The stored "integral" value may be an Integer or a Long; a missing value or any other type
     * counts as 0. For example, a stored 120 plus a package integral of 50 writes back 170, and
     * then the activity is finished.
     */
    public void rewardIntegral() {
        long integral = 0;

        Object object = AccountManager.getInstance().getValueByKey(activity, "integral");
        if (object != null) {
            if (object instanceof Integer) {
                integral = (int) object;

            } else if (object instanceof Long) {
                integral = (long) object;
            }
        }

        AccountManager.getInstance().putValue(activity, "integral", integral + buyPoints.get(selectedPosition).getIntegral());
        activity.finish();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BuyPointViewHolder holder;
        if (convertView == null) {
            holder = new BuyPointViewHolder();
            convertView = LayoutInflater.from(activity).inflate(LayoutRes.item_buy_point, parent, false);
            holder.icon = (ImageView) convertView.findViewById(IdRes.buy_balance_icon);
            holder.titleText = (TextView) convertView.findViewById(IdRes.buy_balance_title);
            holder.priceText = (TextView) convertView.findViewById(IdRes.buy_balance_price);
            convertView.setTag(holder);
        } else {
            holder = (BuyPointViewHolder) convertView.getTag();
        }

        final BuyPoint buyPoint = buyPoints.get(position);

        ImageLoaderHelper.builder(activity)
                .url(ImageUrlUtils.getScaledImageUrl(activity, buyPoint.getIcon(), 40, 40))
                .crop(true)
                .errorResource(DimenResources.item_default_img_padding)
                .into(holder.icon);

        holder.titleText.setText(String.valueOf(buyPoint.getTitle()));
        // The price goes through PriceSpanUtils.fenToYuanDecimal and is shown with two decimals
        // after the currency sign.
        holder.priceText.setText(String.format("￥%1$.2f", PriceSpanUtils.fenToYuanDecimal(buyPoint.getPrice())));

        // Only the price text is clickable. The listener is replaced on every bind, so it captures
        // the position and package shown now.
        holder.priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;

                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("payType", 13);
                // Each click generates a new random bill number, so retrying a payment never
                // reuses an earlier one.
                intent.putExtra("bilNum", UUID.randomUUID().toString());
                intent.putExtra("order_subject", buyPoint.getTitle());
                intent.putExtra("order_price", (long) buyPoint.getPrice());
                intent.putExtra("objectId", buyPoint.getObjectId());
                // The activity's onActivityResult can match this payment result by request code
                // 18.
                activity.startActivityForResult(intent, 18);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return buyPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return buyPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
