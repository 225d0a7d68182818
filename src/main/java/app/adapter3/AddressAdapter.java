/*
 * Shows a list of Address records in a RecyclerView, one item_address row per entry, and reports a
 * tapped row's Address through an optional listener. The constructor keeps the caller's list
 * object itself, or an empty list for null, so getItemCount and onBindViewHolder both read that
 * same list and see any changes the caller makes to it.
 */
package app.adapter3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.common.models.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {


    /**
     * Called from a row click with the Address that row was last bound to.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address);
    }


    private List<Address> addresses;
    private OnAddressSelectedListener listener;
    private Activity activity;


    public AddressAdapter(Activity activity, List<Address> addresses, OnAddressSelectedListener listener) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (addresses == null) {
            this.addresses = new ArrayList<>();
        } else {
            this.addresses = addresses;
        }

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.nameText.setText(address.getName());
        holder.phoneText.setText(address.getTel());
        // With a building the two strings are joined with no separator, e.g. building "B2" and
        // street "Main St" show "B2Main St"; a null building shows the street alone.
        holder.addressText.setText(address.getBuilding() == null ? address.getStreet()
                : address.getBuilding() + address.getStreet());
        // The click handler is set again on every bind, so a recycled row reports the address it
        // currently shows. With a null listener taps do nothing.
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
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(ResourceIds.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Finds the three text views once per row view, so binds only set text.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        View root;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            nameText = (TextView) itemView.findViewById(IdRes.tv_name);
            phoneText = (TextView) itemView.findViewById(IdRes.tv_phone);
            addressText = (TextView) itemView.findViewById(IdRes.tv_address);
        }
    }
}
