/*
 * Lists region areas by name inside a picker activity. Tapping a row returns that area's code and
 * name to the calling screen with RESULT_OK and then finishes the activity. The activity passed to
 * the constructor both inflates rows and receives the result.
 */
package app.account.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.BaseActivity;
import res.IdRes;
import res.LayoutRes;

import com.ixdelin.mobile.module.account.models.RegionArea;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {

    private List<RegionArea> zones;
    /**
     * Used to inflate rows and to set the result and close the picker on a tap.
     */
    private BaseActivity pickerActivity;

    public RegionAdapter(BaseActivity act, List<RegionArea> zones) {
        this.zones = zones;
        this.pickerActivity = act;
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        RegionArea area = zones.get(position);
        holder.zoneView.setText(area.getZoneName());
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(pickerActivity).
                inflate(LayoutRes.itemRegionArea, null);
        return new RegionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return zones == null ? 0 : zones.size();
    }

    public class RegionViewHolder extends RecyclerView.ViewHolder {
        TextView zoneView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            zoneView = itemView.findViewById(IdRes.zoneName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The area is looked up by the row's layout position at the moment of the
                    // click.
                    RegionArea area = zones.get(getLayoutPosition());
                    Intent intent = new Intent();
                    // The result Intent carries the area under the extras "zoneCode" and
                    // "zoneName".
                    intent.putExtra("zoneCode", area.getZoneCode());
                    intent.putExtra("zoneName", area.getZoneName());
                    pickerActivity.setResult(Activity.RESULT_OK, intent);
                    pickerActivity.finish();
                }
            });
        }
    }
}
