/*
 * Lists addresses in a RecyclerView, marks the row whose id matches the selected id with a tinted
 * check icon and primary text color, and hands a tapped address to the listener. The selection is
 * fixed at construction: a tap only calls the listener and does not move the mark. The context and
 * the tinted icon are captured in onCreateViewHolder, so binding depends on a holder having been
 * created first.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.common.models.Address;

import java.util.List;

public class AddressAdapter2 extends RecyclerView.Adapter<AddressAdapter2.AddressViewHolder> {

    private List<Address> addresses;
    private String selectedId;
    private OnAddressSelectedListener listener;
    /**
     * Set from the parent in onCreateViewHolder, and null until the first holder is created.
     */
    private Context context;

    /**
     * Shared by every selected row, and replaced each time a holder is created.
     */
    private Drawable checkedIcon;

    public AddressAdapter2(List<Address> addresses, String selectedId, OnAddressSelectedListener listener) {
        this.addresses = addresses;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        checkedIcon = parent.getContext().getResources().getDrawable(DrawableRes2.ic_address_check);
        // Mutating before tinting gives this drawable its own state. The filter then does not tint
        // other drawables loaded from the same resource, such as the plain icon on unselected
        // rows.
        checkedIcon.mutate();
        checkedIcon.setColorFilter(parent.getContext().getResources().getColor(ColorRes.tint_primary), PorterDuff.Mode.SRC_ATOP);
        final View v = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.item_address, parent, false);
        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.addressText.setText(address.getZoneAddress() + " " + address.getStreet());
        // A null selectedId matches no row, but getId() must not return null.
        if (address.getId().equals(selectedId)) {
            holder.iconView.setImageDrawable(checkedIcon);
            holder.addressText.setTextColor(context.getResources().getColor(ColorRes.tint_primary));
        } else {
            holder.addressText.setTextColor(context.getResources().getColor(ColorRes.text_default));
            holder.iconView.setImageResource(DrawableRes2.ic_address_check);
        }
        // The listener is set again on each bind so it captures this row's address.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressSelected(address);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        ImageView iconView;
        View root;

        public AddressViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            iconView = itemView.findViewById(IdRes.address_icon);
            addressText = itemView.findViewById(IdRes.address_text);
        }
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address);
    }
}
