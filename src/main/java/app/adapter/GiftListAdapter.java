/*
 * Lists gift tiers, each row showing a condition title and a nested list of that tier's products
 * built by GiftProductAdapter. Each nested adapter gets the whole gift list plus its row index,
 * and its selection callback is passed on to the outer listener. After any selection change the
 * cart item list is dropped and every row is rebound, so nested adapters built afterwards see no
 * cart items and rely only on the products' own checked flags.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.product.models.CartProductItem;
import com.ixdelin.mobile.module.business.models.Gift;

import java.util.List;

import app.res2.ResIds;
import app.res2.ResourceIds;
import app.res2.IdRes;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftListViewHolder> {
    private Context context;
    private List<Gift> gifts;
    private List<CartProductItem> cartItems;
    private int conditionsLimit;
    private GiftProductAdapter.OnGiftSelectedListener listener;

    public GiftListAdapter(int conditionsLimit, List<Gift> gifts, List<CartProductItem> cartItems,  GiftProductAdapter.OnGiftSelectedListener listener) {
        this.gifts = gifts;
        this.conditionsLimit = conditionsLimit;
        this.listener = listener;
        this.cartItems = cartItems;
    }

    @Override
    public void onBindViewHolder(GiftListViewHolder holder, final int position) {
        Gift gift = gifts.get(position);
        // The condition amount is integer-divided by 100 before formatting, so 1999 shows as 19.
        holder.titleText.setText(String.format(context.getString(ResourceIds.gift_condition_title), gift.getConditionsAmount() / 100));
        holder.giftList.setAdapter(new GiftProductAdapter(context, position, cartItems, conditionsLimit, gifts, new GiftProductAdapter.OnGiftSelectedListener() {
            @Override
            public void onSelectionChanged() {
                if (listener != null) {
                    listener.onSelectionChanged();
                }
                // Cleared so rebound rows stop re-checking products from cart contents; the
                // checked flags on the product objects now decide what is shown as checked.
                cartItems = null;
                notifyDataSetChanged();
            }
        }));
        holder.giftList.setNestedScrollingEnabled(false);
        holder.giftList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public GiftListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is only set here, from the parent, so it exists once a view holder has been
        // created, which RecyclerView does before binding.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResIds.item_gift_list, parent, false);
        return new GiftListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public static class GiftListViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleText;
        RecyclerView giftList;
        public GiftListViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = itemView.findViewById(IdRes.gift_title);
            giftList = itemView.findViewById(IdRes.gift_recycler_view);
        }
    }
}
