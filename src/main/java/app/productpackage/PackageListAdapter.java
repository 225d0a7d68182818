/*
 * Lists product packages in a RecyclerView, one row per package showing its name and a nested
 * horizontal strip of product thumbnails. Each bind builds a fresh ProductThumbAdapter over that
 * package's products and passes on linkToDetail, which decides whether tapping a thumbnail opens
 * the product detail or the package screen. The context is captured when a row view is created and
 * reused for the nested layout manager.
 */
package app.productpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.product.models.PackageProducts;

import java.util.List;

import app.res2.IdRes;
import app.res2.ResIds;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageRowViewHolder> {

    /**
     * Set in onCreateViewHolder from the parent, so it is available by the time any row is bound.
     */
    private Context context;
    private List<PackageProducts> packages;
    /**
     * Passed unchanged to every nested ProductThumbAdapter.
     */
    private boolean linkToDetail;

    public PackageListAdapter(List<PackageProducts> packages, boolean linkToDetail) {
        this.packages = packages;
        this.linkToDetail = linkToDetail;
    }

    @NonNull
    @Override
    public PackageRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int inflater) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResIds.item_package_list, parent, false);
        return new PackageRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageRowViewHolder holder, int position) {
        final PackageProducts model = packages.get(position);
        holder.name.setText(model.getName());

        // A new adapter and layout manager are set on each bind, so a recycled row never keeps the
        // previous package's products.
        ProductThumbAdapter adapter = new ProductThumbAdapter(model.getProducts(), linkToDetail);
        holder.productList.setAdapter(adapter);
        holder.productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    public static class PackageRowViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView name;
        RecyclerView productList;

        public PackageRowViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            name = itemView.findViewById(IdRes.package_name);
            productList = itemView.findViewById(IdRes.package_product_list);
        }
    }
}
