/*
 * Binds prepaid-card charge records to RecyclerView rows that show the reason, the creation time
 * and a signed, colored amount. A tap on a row goes to an optional ItemClickListener with the
 * row's layout position. The view holder is an inner class, so it reads the adapter's listener
 * field when the tap happens. A listener set after rows were created still receives their clicks.
 */
package app.account.adapters;

import app.listener.ItemClickListener;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import app.util.TimeFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.models.PrePayCardChargeInfo;

import java.util.List;

public class PrePayCardChargeAdapter extends RecyclerView.Adapter<PrePayCardChargeAdapter.PrePayCardViewHolder> {

    /**
     * Must be non-null: getItemCount calls size() on it with no null check.
     */
    private List<PrePayCardChargeInfo> charges;
    private ItemClickListener itemClickListener;

    public PrePayCardChargeAdapter(List<PrePayCardChargeInfo> charges) {
        this.charges = charges;
    }

    @Override
    public void onBindViewHolder(PrePayCardViewHolder holder, int position) {
        // Colors are resolved through the row's own context; the adapter keeps no context of its
        // own.
        final Context context =  holder.reasonText.getContext();
        PrePayCardChargeInfo chargeInfo = charges.get(position);
        holder.timeText.setText(TimeFormatter.format2(chargeInfo.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
        holder.reasonText.setText(chargeInfo.getChangeReason());
        String symbol;
        // Only change type 1 counts as a credit (plus sign, amountPlus color); every other value
        // is drawn as a debit.
        if (chargeInfo.getChangeType() == 1) {
            symbol = "+ ";
            holder.amountText.setTextColor(context.getResources().getColor(ColorRes.amountPlus));
        } else {
            symbol = "- ";
            holder.amountText.setTextColor(context.getResources().getColor(ColorRes.amountMinus));
        }
        // The price is divided by 100.0 and shown with two decimals. For example, 1250 with type 1
        // becomes "+ 12.50". String.format uses the default locale, so the decimal separator
        // follows the device.
        holder.amountText.setText(symbol + String.format("%.2f",chargeInfo.getChangePrice() / 100.0));
    }

    @Override
    public PrePayCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(LayoutRes.itemPrepayCardCharge, null);
        return new PrePayCardViewHolder(itemView);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return charges.size();
    }

    public class PrePayCardViewHolder extends RecyclerView.ViewHolder {
        TextView reasonText;
        TextView timeText;
        TextView amountText;

        public PrePayCardViewHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(IdRes.changeReason);
            timeText = itemView.findViewById(IdRes.changeTime);
            amountText = itemView.findViewById(IdRes.changePrice);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens, so it matches the row's
                        // current place in the layout.
                        itemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
