/*
 * Shows place suggestion tips in a RecyclerView and, when one is tapped, turns it into an Address
 * that is returned as the activity's result before the activity finishes. With no tips the adapter
 * shows one empty-state row instead, and both the binding path and the click path check for that
 * case before indexing the list.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.models.Address;

import java.util.ArrayList;
import java.util.List;

public class PlaceSearchAdapter extends RecyclerView.Adapter<PlaceSearchAdapter.PlaceHolder>{
    private List<Tip> tips;
    private Activity activity;

    public PlaceSearchAdapter(Activity activity, List<Tip> tips) {
        this.activity = activity;
        // A null list is replaced by an empty one, so the size checks below never dereference
        // null.
        if (tips != null)
            this.tips = tips;
        else
            this.tips = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, int position) {
        // In the empty state the single row is the placeholder layout, and position 0 does not
        // exist in the list.
        if (tips.size() == 0) {
            return;
        }
        Tip tip = tips.get(position);
        holder.nameText.setText(tip.getName());
        // District and address are joined with no separator.
        holder.addressText.setText(tip.getDistrict() + tip.getAddress());
    }

    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The layout is chosen from the list's size when the holder is created, not from the
        // position.
        if (tips.size() == 0)
            itemView = LayoutInflater.from(activity).inflate(CommonLayoutRes.item_empty, parent, false);
        else
            itemView = LayoutInflater.from(activity).inflate(CommonLayoutRes.item_place_tip, parent, false);

        return new PlaceHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // a single empty-state row is shown when there are no tips
        if (tips.size() == 0)
            return 1;
        else
            return tips.size();
    }

    public class PlaceHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView nameText;
        TextView addressText;

        public PlaceHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(ResourceIds.name_text);
            addressText = (TextView) itemView.findViewById(ResourceIds.address_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tips.size() == 0) {
                        return;
                    }
                    Tip tip = tips.get(getLayoutPosition());
                    Address address = new Address();
                    address.setDirectionName(tip.getDistrict());
                    address.setSnippet(tip.getAddress());
                    // Building and street are copied from the bound TextViews, so the street holds
                    // the district-plus-address text shown in the row.
                    address.setBuilding(nameText.getText().toString());
                    address.setStreet(addressText.getText().toString());
                    address.setZoneAddress(tip.getDistrict());
                    // Integer.valueOf throws NumberFormatException if the adcode is not a decimal
                    // integer; an empty or null adcode is skipped.
                    if (!TextUtils.isEmpty(tip.getAdcode())) {
                        address.setZoneCode(Integer.valueOf(tip.getAdcode()));
                    }
                    if (tip.getPoint() != null) {
                        address.setLatitude(tip.getPoint().getLatitude());
                        address.setLongitude(tip.getPoint().getLongitude());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    // The Address goes back under the "address" extra with RESULT_OK, and finish
                    // returns control to the caller.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }
}
