/*
 * Lists member levels in a RecyclerView and marks which ones can still be bought. loadCurrentLevel
 * looks up the account's current level id, finds that level in the list and stores its amount in
 * selectedAmount. Binding compares each level's amount with that value to pick enabled or disabled
 * colors, and the buy button's click handler applies the same test before calling the listener.
 * Until loadCurrentLevel finds a match, selectedAmount stays 0, so every level with a positive
 * amount counts as buyable.
 */
package app.account.adapters;

import app.listener.ItemClickListener;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.util.AccountManager;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.MemberLevel;

import java.util.List;

public class MemberLevelAdapter extends RecyclerView.Adapter<MemberLevelAdapter.LevelViewHolder> {

    private List<MemberLevel> levels;
    private Context          context;
    private ItemClickListener listener;
    /**
     * Amount of the account's current level, in the same hundredths units as
     * MemberLevel.getAmount. A level must cost strictly more than this to be offered.
     */
    private int              selectedAmount;

    public MemberLevelAdapter(List<MemberLevel> orders, Context context) {
        this.levels = orders;
        this.context = context;
    }

    /**
     * It searches the current list, so call it after the levels are filled in. It ends with a full
     * rebind so the new threshold applies to every visible row.
     */
    public void loadCurrentLevel() {
        Object o = AccountManager.getInstance().getNestedValue(context, "level", "id");
        // Only an Integer id is accepted. A missing or differently typed value leaves -1, which
        // matches no level unless one has id -1, so selectedAmount keeps its previous value.
        int currentLevel = -1;
        if (o != null) {
            if (o instanceof Integer) {
                currentLevel = (int) o;
            }
        }

        // levels priced at or below the current level's amount are shown as not purchasable
        if (levels != null && levels.size() > 0) {
            for (MemberLevel level : levels) {
                if (level.getId() == currentLevel) {
                    selectedAmount = level.getAmount();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position) {
        MemberLevel level = levels.get(position);
        holder.nameView.setText(level.getName());
        // A negative expire time hides the duration view. Otherwise the milliseconds are divided
        // by 86,400,000, so 2,592,000,000 is shown as 30 days, followed by " / " in front of the
        // price.
        if (level.getExpireTime() < 0) {
            holder.expiryView.setVisibility(View.GONE);
        } else {
            holder.expiryView.setVisibility(View.VISIBLE);
            holder.expiryView.setText(String.format(context.getResources().getString(StringRes.member_level_expire_days), level.getExpireTime() / (1000 * 60 * 60 * 24)).concat(" / "));
        }

        // The amount in hundredths is divided by 100 as a float, e.g. 9900 becomes 99.0, before it
        // is formatted with member_level_price. replaceYenSymbol then adjusts the currency sign.
        String strAmount = String.format(context.getResources().getString(StringRes.member_level_price), (float) level.getAmount() / 100);
        strAmount = PriceSpanUtils.replaceYenSymbol(context, strAmount);
        holder.amountView.setText(strAmount);

        // Both branches set every text color and the button background, so a reused holder never
        // keeps the previous row's look.
        if (level.getAmount() > selectedAmount) {
            holder.nameView.setTextColor(context.getResources().getColor(ColorRes.text_color_primary));
            holder.expiryView.setTextColor(context.getResources().getColor(ColorRes.text_color_secondary));
            holder.amountView.setTextColor(context.getResources().getColor(ColorRes.color_accent));
            holder.actionView.setTextColor(context.getResources().getColor(ColorRes.color_accent));
            holder.actionView.setBackgroundResource(DrawableRes.bg_level_buy);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(ColorRes.text_color_disabled));
            holder.expiryView.setTextColor(context.getResources().getColor(ColorRes.text_color_disabled));
            holder.amountView.setTextColor(context.getResources().getColor(ColorRes.text_color_disabled));
            holder.actionView.setTextColor(context.getResources().getColor(ColorRes.text_color_disabled));
            holder.actionView.setBackgroundResource(DrawableRes.bg_level_buy_disabled);
        }
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_member_level, parent, false);
        return new MemberLevelAdapter.LevelViewHolder(v);
    }

    /**
     * The listener is called only for taps on the buy button of a level priced above
     * selectedAmount.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.levels.size();
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, expiryView, amountView, actionView;

        public LevelViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(IdRes.level_name);
            expiryView = (TextView) itemView.findViewById(IdRes.level_expire);
            amountView = (TextView) itemView.findViewById(IdRes.level_price);
            actionView = (TextView) itemView.findViewById(IdRes.level_buy);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition maps the tapped holder to its current list index. The
                    // amount check repeats the bind-time rule, so taps on disabled rows do
                    // nothing.
                    int position = getLayoutPosition();
                    MemberLevel level = levels.get(position);
                    if (level.getAmount() > selectedAmount) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
