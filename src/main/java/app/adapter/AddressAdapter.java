/*
 * Shows a list of addresses, one row per Address with its zone address and street, and marks the
 * row whose id equals the selected id in accent color with a tinted check icon. onCreateViewHolder
 * captures the parent's context and builds the tinted icon, and onBindViewHolder uses both, so
 * binding relies on a holder having been created first, which RecyclerView always does. Row taps
 * go to the optional listener with that row's Address; the adapter itself never changes
 * selectedId.
 */
package app.adapter;

import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.OrderResources;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Address;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private List<Address> addresses;
    private Context context;
    /**
     * Compared with each address id using equals; a null value matches no row, so then no row is
     * shown as selected.
     */
    private String selectedId;
    private Drawable checkIcon;
    private OnAddressClickListener listener;

    public AddressAdapter(List<Address> addresses, String selectedId, OnAddressClickListener listener) {
        this.addresses = addresses;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.addressText.setText(address.getZoneAddress() + " " + address.getStreet());
        // Both branches set the text color and the icon, because a recycled holder may still carry
        // the styling of a previously selected row.
        if (address.getId().equals(selectedId)) {
            holder.checkImage.setImageDrawable(checkIcon);
            holder.addressText.setTextColor(context.getResources().getColor(ColorRes.accent));
        } else {
            holder.addressText.setTextColor(context.getResources().getColor(ColorRes.textPrimary));
            // The unselected row gets the plain resource, while the selected row gets the mutated,
            // accent-tinted copy, so both states use the same image in different colors.
            holder.checkImage.setImageResource(DrawableRes2.addressCheckIcon);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddressSelected(address);
                }
            }
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        checkIcon = context.getResources().getDrawable(DrawableRes2.addressCheckIcon);
        // mutate gives this drawable its own state, so the color filter does not also tint other
        // drawables loaded from the same resource, such as the plain icon set on unselected rows.
        checkIcon.mutate();
        checkIcon.setColorFilter(context.getResources().getColor(ColorRes.accent), PorterDuff.Mode.SRC_ATOP);
        View rootView = LayoutInflater.from(context).inflate(OrderResources.addressItem, parent, false);
        AddressViewHolder holder = new AddressViewHolder(rootView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView checkImage;
        TextView addressText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkImage = (ImageView) itemView.findViewById(IdRes.addressCheck);
            addressText = (TextView) itemView.findViewById(IdRes.addressText);
        }
    }

    public interface OnAddressClickListener {
        void onAddressSelected(Address address);
    }
}
