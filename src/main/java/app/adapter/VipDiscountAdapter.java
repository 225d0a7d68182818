/*
 * Lists VIP levels and their discounts in a RecyclerView. Each row has the level name and a
 * discount string that TextFormatUtils builds from a format resource. The context is taken from
 * the parent in onCreateViewHolder, so onBindViewHolder relies on a holder having been created
 * before it runs.
 */
package app.adapter;

import app.util.TextFormatUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;

import com.ixdelin.mobile.module.common.models.VipDiscount;

import java.util.ArrayList;

public class VipDiscountAdapter extends RecyclerView.Adapter<VipDiscountAdapter.VipDiscountViewHolder> {

    /**
     * Set when a holder is created and null until then.
     */
    private Context context;
    private ArrayList<VipDiscount> discounts;

    public VipDiscountAdapter(ArrayList<VipDiscount> discounts) {
        this.discounts = discounts;
    }

    @Override
    public void onBindViewHolder(VipDiscountViewHolder holder, int position) {
        VipDiscount discount = discounts.get(position);

        holder.levelText.setText(discount.getLevelName());
        // The raw discount value goes to TextFormatUtils together with the format resource id.
        String discountString = TextFormatUtils.formatDiscount(context,
                ResourceIds.vipDiscountFormat, discount.getDiscount());
        holder.discountText.setText(discountString);
    }

    @Override
    public VipDiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResIds.vipDiscountItem, parent, false);
        return new VipDiscountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    public static class VipDiscountViewHolder extends RecyclerView.ViewHolder {
        TextView levelText;
        TextView discountText;
        View rootView;

        public VipDiscountViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            levelText = (TextView) itemView.findViewById(IdRes.vipLevelName);
            discountText = (TextView) itemView.findViewById(IdRes.vipDiscount);
        }
    }
}
