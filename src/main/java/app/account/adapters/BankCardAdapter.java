/*
 * Backs a ListView of bank cards, showing each card's bank name, number and owner name, and reuses
 * recycled rows through a holder stored in the view tag.
 */
package app.account.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.models.BankCardInfo;

import java.util.List;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    private List<BankCardInfo> cards;

    public BankCardAdapter(Context context, List<BankCardInfo> cards) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * Caches the three TextViews so that recycled rows skip findViewById.
     */
    static class BankCardViewHolder {
        TextView bankNameText;
        TextView cardNumberText;
        TextView ownerNameText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;
        // A new row is inflated only when the list offers no recycled view; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_bank_card, parent, false);
            holder = new BankCardViewHolder();
            holder.bankNameText = (TextView) convertView.findViewById(IdRes.bank_card_bank_name);
            holder.cardNumberText = (TextView) convertView.findViewById(IdRes.bank_card_card_number);
            holder.ownerNameText = (TextView) convertView.findViewById(IdRes.bank_card_owner_name);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }
        BankCardInfo bankCardInfo = cards.get(position);
        holder.bankNameText.setText(bankCardInfo.getBankName());
        // Cards longer than four characters show only their last four, for example "6222021234"
        // becomes "1234"; shorter numbers are shown whole.
        if (bankCardInfo.getBankcard().length() > 4){
            holder.cardNumberText.setText(String.format(context.getString(StringRes.bank_card_number), bankCardInfo.getBankcard().substring(bankCardInfo.getBankcard().length()-4)));
        }else {
            holder.cardNumberText.setText(String.format(context.getString(StringRes.bank_card_number), bankCardInfo.getBankcard()));
        }
        holder.ownerNameText.setText(bankCardInfo.getName());
        return convertView;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }
}
