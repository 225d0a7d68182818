/*
 * Lets the user pick one prepaid card from a RecyclerView, as a single choice. selectedPosition
 * starts at -1, meaning nothing is picked. A tap stores the holder's position, rebinds every row
 * so only that one shows the tinted check icon, and then reports the position to the listener.
 */
package app.account.adapters;

import app.listener.ItemClickListener;
import app.res.ColorRes;
import app.res.DimenResources;
import app.res.IdRes;
import app.res.LayoutRes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.models.PrePayCardInfo;

import java.util.List;

public class PrePayCardAdapter extends RecyclerView.Adapter<PrePayCardAdapter.CardViewHolder> {

    private List<PrePayCardInfo> cards;
    private ItemClickListener listener;
    /**
     * -1 marks no selection; getSelectedPosition returns -1 until the first tap.
     */
    private int selectedPosition = -1;

    public PrePayCardAdapter(List<PrePayCardInfo> commodities) {
        this.cards = commodities;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        PrePayCardInfo card = cards.get(position);
        // The context is taken from the holder's view because the adapter keeps none of its own.
        Context context = holder.iconView.getContext();
        holder.nameView.setText(card.getName());

        if (position == selectedPosition) {
            // mutate() gives this drawable its own state, so the accent color filter does not tint
            // other users of the ic_selected resource.
            Drawable drawable = context.getResources().getDrawable(DimenResources.ic_selected).mutate();
            int color = context.getResources().getColor(ColorRes.color_accent);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.iconView.setImageDrawable(drawable);
        } else {
            // Unselected rows must reset the icon, because a reused holder may still show the
            // check.
            holder.iconView.setImageResource(DimenResources.ic_unselected);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_prepay_card, null);
        return new CardViewHolder(v);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        public CardViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(IdRes.card_name);
            iconView = (ImageView) view.findViewById(IdRes.card_check);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full notifyDataSetChanged is needed to clear the check from the previously
                    // selected row, whose position is not kept.
                    selectedPosition = getLayoutPosition();
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemClick(selectedPosition);
                    }
                }
            });
        }
    }
}
