package com.ixdelin.mobile.module.business.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.ProductArea;

import app.adapter3.ProductAreaAdapter;
import res.R;

/**
 * Binds an area block (view_product_area): the area's name (its alias, else its default name) over
 * its products, laid out by the area's show type (a list for 3, else a row).
 */
public class AreaHeaderBinder {
    private final boolean cartEnabled;

    /** cartEnabled: whether the area's cards show their add-to-cart button. */
    public AreaHeaderBinder(boolean cartEnabled) {
        this.cartEnabled = cartEnabled;
    }

    public void bind(View header, ProductArea area, boolean compact) {
        TextView title = header.findViewById(R.id.area_title);
        title.setText(TextUtils.isEmpty(area.getAlias()) ? area.getDefaultName() : area.getAlias());
        RecyclerView list = header.findViewById(R.id.area_list);
        list.setLayoutManager(new LinearLayoutManager(header.getContext(),
                area.getShowType() == 3 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        ProductAreaAdapter adapter = new ProductAreaAdapter(area, cartEnabled, false);
        adapter.setCompact(compact);
        list.setAdapter(adapter);
    }
}
