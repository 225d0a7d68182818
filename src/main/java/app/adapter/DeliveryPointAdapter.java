/*
 * Binds delivery points into RecyclerView rows showing name, address, service time and distance.
 * The row whose object id matches the selected id gets the highlight color and a tinted marker. A
 * tap on a row goes to the supplied listener, while the map button opens StoreMapActivity with the
 * point's name, shown address and coordinates. The context and the tinted marker are captured in
 * onCreateViewHolder, so binding relies on RecyclerView creating a holder before binding one.
 * Coordinates of exactly 0,0 mean a point with no location.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;

import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;

import java.util.List;

public class DeliveryPointAdapter extends RecyclerView.Adapter<DeliveryPointAdapter.DeliveryViewHolder> {

    private List<DeliveryPoint> deliveryPoints;
    private Context context;
    private DeliveryPointListener listener;
    /**
     * Object id of the highlighted row; while it is null no row matches, because equals against
     * null is false.
     */
    private String selectedObjectId;
    /**
     * Tinted marker, rebuilt on each holder creation and shared by every row that binds as
     * selected.
     */
    private Drawable selectedMarker;

    public DeliveryPointAdapter(List<DeliveryPoint> deliveryPoints, DeliveryPointListener listener) {
        this.deliveryPoints = deliveryPoints;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DeliveryViewHolder holder, int position) {
        final DeliveryPoint deliveryPoint = deliveryPoints.get(position);

        holder.nameText.setText(deliveryPoint.getName());
        String address = String.format(context.getString(ResourceIds.deliveryAddressFormat), deliveryPoint.getAddress());
        // Removes every "_0" substring from the formatted address before it is shown.
        address = address.replace("_0", "");
        String time = String.format(context.getString(ResourceIds.deliveryTimeFormat), deliveryPoint.getServerTime());
        holder.addressText.setText(address);
        holder.timeText.setText(time);

        // Calls equals on the point's id, so each point must carry a non-null object id.
        if (deliveryPoint.getObjectId().equals(selectedObjectId)) {
            holder.icon.setImageDrawable(selectedMarker);
            holder.nameText.setTextColor(context.getResources().getColor(ColorRes.highlight));
        } else {
            holder.icon.setImageResource(DrawableRes2.markerNormal);
            holder.nameText.setTextColor(context.getResources().getColor(ColorRes.normalText));
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeliveryPointClick(deliveryPoint);
                }
            }
        });

        holder.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both coordinates at 0 the button does nothing, which matches the hidden
                // distance views below.
                if ((deliveryPoint.getLatitude() == 0) && (deliveryPoint.getLongitude() == 0)){
                    return;
                }
                Intent intent = new Intent(context, StoreMapActivity.class);
                intent.putExtra("intent_key_not_need_guide", true);
                intent.putExtra("intent_key_name", deliveryPoint.getName());
                // Passes the address exactly as displayed, already formatted and stripped of "_0".
                intent.putExtra("intent_key_address", holder.addressText.getText().toString());
                intent.putExtra("intent_key_latitude", deliveryPoint.getLatitude());
                intent.putExtra("intent_key_longitude", deliveryPoint.getLongitude());
                context.startActivity(intent);
            }
        });

        if ((deliveryPoint.getLatitude() == 0) && (deliveryPoint.getLongitude() == 0)){
            holder.distanceIcon.setVisibility(View.GONE);
            holder.distanceText.setVisibility(View.GONE);
        } else {
            holder.distanceIcon.setVisibility(View.VISIBLE);
            // A point that has a location but a distance of 0 keeps the distance icon and hides
            // the distance text.
            if (deliveryPoint.getDistance() != 0){
                holder.distanceText.setVisibility(View.VISIBLE);
                holder.distanceText.setText(String.format(context.getString(ResourceIds.distanceFormat), deliveryPoint.getDistance()));
            } else {
                holder.distanceText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public DeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResIds.deliveryPointItem, parent, false);

        // mutate() gives this drawable its own state, so the color filter does not tint other
        // drawables loaded from the same resource.
        selectedMarker = context.getResources().getDrawable(DrawableRes2.markerSelected);
        selectedMarker.mutate();
        selectedMarker.setColorFilter(context.getResources().getColor(ColorRes.highlight), PorterDuff.Mode.SRC_ATOP);

        return new DeliveryViewHolder(view);
    }

    /**
     * Only stores the id. Rows already on screen change when they are next bound, so the caller
     * has to trigger a rebind such as notifyDataSetChanged.
     */
    public void setSelectedId(String objectId) {
        selectedObjectId = objectId;
    }

    @Override
    public int getItemCount() {
        return deliveryPoints.size();
    }

    public static class DeliveryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView distanceIcon;
        TextView distanceText;

        View mapButton;
        TextView nameText;
        TextView addressText;
        TextView timeText;
        View rootView;

        public DeliveryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            icon = (ImageView) itemView.findViewById(IdRes.deliveryPointIcon);
            distanceIcon = (ImageView) itemView.findViewById(IdRes.distanceIcon);
            mapButton = itemView.findViewById(IdRes.mapButton);
            distanceText = (TextView) itemView.findViewById(IdRes.distanceText);

            nameText = (TextView) itemView.findViewById(IdRes.deliveryPointName);
            addressText = (TextView) itemView.findViewById(IdRes.deliveryPointAddress);
            timeText = (TextView) itemView.findViewById(IdRes.deliveryPointTime);
        }
    }

    /**
     * Receives a tap anywhere on a row, together with that row's delivery point.
     */
    public interface DeliveryPointListener {
        void onDeliveryPointClick(DeliveryPoint deliveryPoint);
    }
}
