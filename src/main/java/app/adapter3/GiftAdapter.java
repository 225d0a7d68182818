/*
 * Shows each gift tier as a title with its threshold above a nested list of that tier's products.
 * Each bind builds a new GiftProductAdapter for the nested list. When a nested list reports a
 * selection change, it is forwarded to the outer listener and every tier is rebound, so unchecks
 * made in other tiers become visible.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.Gift;

import java.util.List;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    private int selectedGiftIndex;
    private Context context;
    private List<Gift> gifts;
    /**
     * Products selected before the screen opened. Nested lists use them to pre-check rows until
     * the first selection change sets this to null.
     */
    private List<Gift.GiftProduct> selectedProducts;
    private GiftProductAdapter.GiftSelectionListener listener;

    public GiftAdapter(int selectedGiftIndex, List<Gift> gifts, List<Gift.GiftProduct> selectedProducts, GiftProductAdapter.GiftSelectionListener listener) {
        this.gifts                      = gifts;
        this.selectedGiftIndex          = selectedGiftIndex;
        this.listener                   = listener;
        this.selectedProducts           = selectedProducts;
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {

        Gift gift = gifts.get(position);

        // The threshold is divided by 100 before formatting, so 5000 is shown as 50.
        holder.titleText.setText(String.format(context.getString(StringRes.gift_condition_format), gift.getConditionsAmount() / 100));

        // Every nested adapter shares the same gifts list and gets this row's position as its tier
        // index. This adapter's selectedGiftIndex fills the slot the nested adapter compares tier
        // thresholds against, where a negative value turns checking off.
        holder.productList.setAdapter(
                new GiftProductAdapter(context,
                        position,
                        selectedProducts,
                        selectedGiftIndex,
                        gifts,
                        new GiftProductAdapter.GiftSelectionListener() {
                            @Override
                            public void onSelectionChanged() {
                                if (listener != null) {
                                    listener.onSelectionChanged();
                                }
                                selectedProducts = null;
                                notifyDataSetChanged();
                            }
                        })
        );

        // Nested scrolling is off so the inner list moves with the outer one instead of scrolling
        // on its own.
        holder.productList.setNestedScrollingEnabled(false);
        holder.productList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        context = parent.getContext();

        View giftView = inflater.inflate(ResourceIds.item_gift, parent, false);

        return new GiftViewHolder(giftView);
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText;
        RecyclerView productList;

        public GiftViewHolder(View itemView) {

            super(itemView);

            rootView = itemView;
            titleText = itemView.findViewById(IdRes.tv_gift_title);
            productList = itemView.findViewById(IdRes.recycler_view);
        }
    }
}
