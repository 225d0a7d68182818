/*
 * Adapts a list of reserve items for a RecyclerView. It reuses app.reserve3.ReserveAdapter to
 * create and bind ordinary item rows and adds a section row that holds a view built from a
 * ReserveArea. In normal mode the rows are the items followed by one map row. After
 * setSelectionMode(true) they are just a title row and a map row. setData must run before the map
 * row shows anything, and clearSelection drops the built view so later binds leave that row empty.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.StringRes;
import app.reserve3.ReserveAdapter.ReserveTagViewHolder;
import app.reserve3.ReserveAdapter.ReserveViewHolder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.ReserveArea;
import com.ixdelin.mobile.module.business.utils.ReserveAreaViewBinder;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.ArrayList;

public class ReserveAdapter extends SelectableAdapter {

    private Activity activity;
    private ArrayList<ReserveItem> items;
    private app.reserve3.ReserveAdapter delegate;

    private ReserveArea area;
    private View mapView;
    /**
     * Set by setSelectionMode. When true, the list switches to the two-row title-plus-map layout.
     */
    private boolean emptyMode = false;

    public ReserveAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        delegate = new app.reserve3.ReserveAdapter(activity,false);
    }

    /**
     * Casts the argument to ReserveArea, inflates the info layout with no parent and lets
     * ReserveAreaViewBinder fill it. The result is attached later, in onBindViewHolder.
     */
    @Override
    public void setData(Object object) {
        area = (ReserveArea) object;
        mapView = LayoutInflater.from(activity).inflate(LayoutRes.dialog_reserve_info, null);
        ReserveAreaViewBinder mapHelper = new ReserveAreaViewBinder(activity);
        mapHelper.bind(mapView, area);
    }

    public class ReserveSectionHolder extends ReserveTagViewHolder {
        public LinearLayout container;
        public TextView title;

        public ReserveSectionHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(IdRes.section_container);
            title = (TextView) itemView.findViewById(IdRes.section_title);
        }
    }

    @Override
    public ReserveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View v = LayoutInflater.from(activity).inflate(LayoutRes.item_reserve_section, parent, false);
            return new ReserveSectionHolder(v);
        } else if (2 == viewType) {
            View v = LayoutInflater.from(activity).inflate(LayoutRes.item_reserve_image, parent, false);
            return new ReserveSectionHolder(v);
        }
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        if (emptyMode) {
            return 2;
        }
        // Normal mode adds one trailing map row: 3 items give 4 rows, and a null list gives only
        // the map row.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyMode && position == 0) {
            return -1;
        }

        if (isItemEnabled(position)) {
            return 2;
        }
        // Items whose tags are null or empty get type 10, the others 11.
        return items.get(position).getTags() == null || items.get(position).getTags().isEmpty() ? 10 : 11;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (emptyMode) {
            ReserveSectionHolder sectionHolder = (ReserveSectionHolder) holder;
            if (position == 0) {
                sectionHolder.title.setText(activity.getString(StringRes.reserve_info_title));
            } else {
                sectionHolder.container.removeAllViews();
                if (mapView != null) {
                    // A view can have only one parent, so the shared map view is detached from the
                    // container it was last added to before it is added here.
                    if (mapView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mapView.getParent()).removeAllViews();
                    }
                    sectionHolder.container.addView(mapView);
                }
            }
        } else {
            if (getItemViewType(position) == 2) {
                ReserveSectionHolder sectionHolder = (ReserveSectionHolder) holder;
                sectionHolder.container.removeAllViews();
                if (mapView != null) {
                    if (mapView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mapView.getParent()).removeAllViews();
                    }
                    sectionHolder.container.addView(mapView);
                }
            } else {
                ReserveViewHolder itemHolder = (ReserveViewHolder) holder;
                // Delegated rows use the same index into items, which holds because the map row
                // comes after all of them.
                delegate.bindViewHolder(itemHolder, items.get(position));
            }
        }
    }

    @Override
    public void clearSelection() {
        mapView = null;
    }

    @Override
    public void setSelectionMode(boolean makeHeader) {
        emptyMode = makeHeader;
    }

    @Override
    public void toggleItem(int position) {

    }

    @Override
    public boolean isItemSelected(int position) {
        return emptyMode && position == 0;
    }

    @Override
    public boolean isItemEnabled(int position) {
        // "Enabled" here marks the map row: position 1 in empty mode, and otherwise position
        // items.size(), or 0 for a null list. getItemViewType uses it to pick type 2.
        return (emptyMode && position == 1) || (!emptyMode && position == (items == null ? 0 : items.size()));
    }
}
