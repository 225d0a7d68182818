/*
 * Shows a list of Brand objects as rows of the platform's two-line list item. onCreateViewHolder
 * inflates the row, and the ViewHolder looks up its two text views once. onBindViewHolder fills
 * them and sets a click that hands the brand's url and title to UrlRouter2.openWebUrl.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UrlRouter2;

import com.ixdelin.mobile.module.business.models.Brand;

import java.util.List;

/** The brands of a home brand area: title over subtitle; a tap opens the brand's url. */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    /**
     * Held as passed; nothing calls a notify method, so later changes to this list are not
     * announced to the RecyclerView.
     */
    private final List<Brand> brands;

    public BrandAdapter(List<Brand> brands) {
        this.brands = brands;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.title.setText(brand.getTitle());
        holder.subtitle.setText(brand.getSubtitle());
        // The listener is replaced on every bind, so a recycled row never opens the brand it
        // showed before.
        holder.itemView.setOnClickListener(v -> UrlRouter2.openWebUrl(v.getContext(), brand.getUrl(), brand.getTitle()));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reaches brands.get on it.
        return brands == null ? 0 : brands.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            subtitle = view.findViewById(android.R.id.text2);
        }
    }
}
