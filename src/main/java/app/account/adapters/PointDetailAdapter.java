/*
 * Lists point (integral) changes in a ListView using the shared record row layout. Each row gets a
 * signed, colored amount from the change type, a title from either a sign-in day count or the
 * change reason, an optional description, and the creation time as "yyyy-MM-dd HH:mm:ss". Views
 * are found once and kept in a holder stored on the row's tag.
 */
package app.account.adapters;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.models.PointDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointDetailAdapter extends BaseAdapter {

    private Context context;
    private List<PointDetail> details;

    public PointDetailAdapter(Context context, List<PointDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointViewHolder holder;
        if (convertView == null) {
            holder = new PointViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_record, parent, false);
            holder.titleView = (TextView) convertView.findViewById(IdRes.record_title);
            holder.pointsView = (TextView) convertView.findViewById(IdRes.record_amount);
            holder.timeView = (TextView) convertView.findViewById(IdRes.record_time);
            holder.descriptionView = (TextView) convertView.findViewById(IdRes.record_description);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }

        PointDetail detail = details.get(position);
        String sign;
        // Change type 1 is an increase, shown with the accent color and "+"; every other type is
        // shown as a decrease with "-".
        if (detail.getChangeType() == 1) {
            holder.pointsView.setTextColor(context.getResources().getColor(ColorRes.color_accent));
            sign = "+";
        } else {
            holder.pointsView.setTextColor(context.getResources().getColor(ColorRes.text_color_point_decrease));
            sign = "-";
        }
        // type "01" shows a day count in the title when it is above one
        if (detail.getIntegralType().equals("01")) {
            int dayCount = detail.getCurrentNum();
            // Counts above 1 use the continuous-days format, so 5 is filled in as 5. A count of 1
            // or less shows the plain sign-in reward text.
            String text = dayCount > 1 ? String.format(context.getString(StringRes.sign_in_continuous_days), dayCount) : context.getString(StringRes.sign_in_reward);
            holder.titleView.setText(text);
        } else {
            String s = detail.getChangeReason();
            // Null or empty reasons show as empty text. Otherwise the fixed points word in the
            // text is replaced with the app's points_name string.
            s = s != null && !TextUtils.isEmpty(s) ? s.replace("积分", context.getString(StringRes.points_name)) : "";
            holder.titleView.setText(s);
        }

        String description = detail.getIntegralDescription();
        if (description != null && !TextUtils.isEmpty(description)) {
            description = description.replace("积分", context.getString(StringRes.points_name));
            // Visibility is set in both branches so a reused row never keeps an old description.
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(description);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        // A new formatter is made for every row, and createdAt is read as epoch millis.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(format.format(new Date(detail.getCreatedAt())));

        // The sign is put in front of the raw integral value, so type 1 with 20 reads "+20" and
        // any other type with 20 reads "-20".
        holder.pointsView.setText(sign + detail.getIntegral());
        return convertView;
    }

    static class PointViewHolder {
        TextView titleView;
        TextView pointsView;
        TextView timeView;
        TextView descriptionView;
    }
}
