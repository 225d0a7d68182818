/*
 * Shows product categories as icon-and-name items in a RecyclerView. Each holder binds its own
 * type and reports taps to the OnTypeClickListener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnTypeClickListener;
import app.res2.Drawables;
import app.res2.Ids;
import app.res2.Layouts;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.TypeViewHolder> {

    private List<ProductType> types;

    private OnTypeClickListener listener;

    private Context context;

    public ProductTypeAdapter(List<ProductType> proTypes, OnTypeClickListener clickListener, Context context) {
        this.types = proTypes;
        this.context = context;
        this.listener = clickListener;
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, final int position) {
        ProductType type = types.get(position);
        // The holder does all the binding, using the listener and context held by the adapter.
        holder.bind(type, listener, context);
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(Layouts.product_type_item, parent, false);
        TypeViewHolder viewHolder = new TypeViewHolder(itemView);
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView label;

        /**
         * Child views are looked up once per inflated row and reused by every bind.
         */
        public TypeViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(Ids.type_icon);
            label = (TextView) view.findViewById(Ids.type_name);
        }

        /**
         * The icon URL is requested scaled to 48 by 48 and drawn as a circle, with
         * type_icon_placeholder shown while it loads.
         */
        public void bind(final ProductType type, final OnTypeClickListener listener, Context context) {

            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, type.getIcon(), 48, 48))
                    .asCircle()
                    .cacheInMemory(true)
                    .sizeAll(Drawables.type_icon_placeholder)
                    .loadingResource(Drawables.type_icon_placeholder)
                    .into(icon);

            label.setText(type.getName());
            // Each bind replaces the click listener, so a recycled row reports the type it shows
            // now, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTypeClick(type);
                }
            });
        }

    }

}
