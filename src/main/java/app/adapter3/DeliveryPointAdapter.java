/*
 * Lists delivery points as selectable rows with name, formatted address, service time, optional
 * distance and a map button, and reports row taps to an OnPointClickListener. The selection is an
 * object id set through setSelectedObjectId and compared during binding, which recolours the
 * checkbox icon and the name. onCreateViewHolder captures the Context and the tinted checked
 * drawable, and every later bind uses them. This works because RecyclerView creates a holder
 * before it binds one.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;

import java.util.List;

import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

public class DeliveryPointAdapter extends RecyclerView.Adapter<DeliveryPointAdapter.DeliveryPointViewHolder> {

    private List<DeliveryPoint> points;
    private String selectedObjectId;
    private Context context;
    private OnPointClickListener listener;
    /**
     * Accent-tinted checked icon, rebuilt on each onCreateViewHolder and shared by all bound rows.
     */
    private Drawable selectedDrawable;

    /**
     * No Context is passed in; onCreateViewHolder takes it from the parent.
     */
    public DeliveryPointAdapter(List<DeliveryPoint> points, OnPointClickListener listener) {
        this.points             = points;
        this.listener           = listener;
    }

    @Override
    public void onBindViewHolder(DeliveryPointViewHolder holder, int position) {

        final DeliveryPoint point = points.get(position);

        holder.nameText.setText(point.getName());

        // Both format strings come from resources, and every "_0" occurrence is removed from the
        // formatted address.
        String address = String.format(context.getString(StringRes.address_format), point.getAddress()).replace("_0","");
        String serverTime = String.format(context.getString(StringRes.server_time_format), point.getServerTime());

        holder.addressText.setText(address);
        holder.serverTimeText.setText(serverTime);

        // equals is called on the point's object id, so each point needs a non-null id. A null
        // selectedObjectId leaves every row unselected.
        if (point.getObjectId().equals(selectedObjectId)) {
            holder.selectedIcon.setImageDrawable(selectedDrawable);
            holder.nameText.setTextColor(context.getResources().getColor(ColorRes.accent));
        } else {
            holder.selectedIcon.setImageResource(DrawableRes2.checkbox_unchecked);
            holder.nameText.setTextColor(context.getResources().getColor(ColorRes.text_primary));
        }

        // The selection does not change here; the listener decides. The highlight moves only after
        // setSelectedObjectId is called and the rows are rebound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPointClick(point);
                }
            }
        });

        holder.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Latitude and longitude both 0 count as no location, so the map does not open.
                // The same test hides the location icon and distance below.
                if(point.getLatitude() == 0 && point.getLongitude() == 0){
                    return;
                }

                Intent intent = new Intent(context, StoreMapActivity.class);
                intent.putExtra("intent_key_not_need_guide", true);
                intent.putExtra("intent_key_name", point.getName());
                // The address extra is the already formatted text from the row, not the raw
                // address.
                intent.putExtra("intent_key_address", holder.addressText.getText().toString());
                intent.putExtra("intent_key_latitude", point.getLatitude());
                intent.putExtra("intent_key_longitude", point.getLongitude());
                context.startActivity(intent);
            }
        });

        if(point.getLatitude() == 0 && point.getLongitude() == 0){
            holder.locationIcon.setVisibility(View.GONE);
            holder.distanceText.setVisibility(View.GONE);
        }else{
            holder.locationIcon.setVisibility(View.VISIBLE);
            // A distance of exactly 0.0 stays hidden even when the point has coordinates.
            if(point.getDistance() != 0.0){
                holder.distanceText.setVisibility(View.VISIBLE);
                holder.distanceText.setText(String.format(context.getString(StringRes.distance_format), point.getDistance()));
            }else{
                holder.distanceText.setVisibility(View.GONE);
            }
        }

        View.OnClickListener callClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. The catch logs
                    // any failure to start it, for example when no activity handles the intent.
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + point.getServerPhone()));
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        holder.callIcon.setOnClickListener(callClickListener);
        holder.callText.setOnClickListener(callClickListener);

        holder.callIcon.setVisibility(View.GONE);
        holder.callText.setVisibility(View.GONE);
    }

    @Override
    public DeliveryPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        context = parent.getContext();

        View deliveryPointView = inflater.inflate(ResourceIds.item_delivery_point, parent, false);

        selectedDrawable = context.getResources().getDrawable(DrawableRes2.checkbox_checked);
        // mutate gives this drawable its own state, so the colour filter does not tint other uses
        // of the same checkbox resource.
        selectedDrawable.mutate();
        selectedDrawable.setColorFilter(context.getResources().getColor(ColorRes.accent), PorterDuff.Mode.SRC_ATOP);

        return new DeliveryPointViewHolder(deliveryPointView);
    }

    /**
     * Does not notify the adapter; rows show the new selection only after they are rebound.
     */
    public void setSelectedObjectId(String selectedObjectId) {
        this.selectedObjectId = selectedObjectId;
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public interface OnPointClickListener {
        void onPointClick(DeliveryPoint point);
    }

    public static class DeliveryPointViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView selectedIcon;
        ImageView locationIcon;
        View mapButton;
        TextView distanceText;
        TextView nameText;
        TextView addressText;
        TextView serverTimeText;

        ImageView callIcon;
        TextView callText;

        public DeliveryPointViewHolder(View itemView) {

            super(itemView);

            rootView = itemView;

            selectedIcon    = itemView.findViewById(IdRes.iv_selected);
            locationIcon = itemView.findViewById(IdRes.iv_location);
            mapButton = itemView.findViewById(IdRes.map_layout);
            distanceText = itemView.findViewById(IdRes.tv_distance);
            nameText        = itemView.findViewById(IdRes.tv_name);
            addressText     = itemView.findViewById(IdRes.tv_address);
            serverTimeText  = itemView.findViewById(IdRes.tv_time);

            callIcon = itemView.findViewById(IdRes.iv_call);
            callText = itemView.findViewById(IdRes.tv_call);
        }
    }
}
