/*
 * Shows a list of shopping cards and lets the user tick usable cards while their combined usable
 * value is below a limit. Binding first resets the shared look of a row and then styles it by the
 * card's use status, a number from 1 to 6. The select click handler changes both the cards' select
 * flags and their statuses before redrawing all rows. Unselected cards are moved to status 6,
 * which binding draws as inactive with no controls, once the limit is reached, and they are moved
 * back to 1 when deselecting brings the total under it. A separate icon opens another activity,
 * named by a class string, with the card's id and number.
 */
package app.adapter2;

import app.util.PriceSpanUtils;
import app.util.TimeFormatter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonColorRes;
import com.ixdelin.mobile.module.common.CommonDrawableRes;
import com.ixdelin.mobile.module.common.CommonImageRes;
import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.models.ShoppingCard;

import java.util.List;

public class ShoppingCardAdapter extends RecyclerView.Adapter<ShoppingCardAdapter.ShoppingCardHolder> {
    private List<ShoppingCard> cards;
    private Context context;
    /**
     * Upper bound on the summed usable value of selected cards, in the same units as
     * getUsableValue. It is Long.MAX_VALUE, meaning no bound, when the two-argument constructor is used.
     */
    private long limit;

    /**
     * With Long.MAX_VALUE as the limit, the disabling branch in the click handler is reached only
     * if the sum of selected values reaches Long.MAX_VALUE.
     */
    public ShoppingCardAdapter(Context context, List<ShoppingCard> cards) {
        this.context = context;
        this.cards = cards;
        this.limit = Long.MAX_VALUE;
    }

    public ShoppingCardAdapter(Context context, List<ShoppingCard> cards, long limit) {
        this.context = context;
        this.cards = cards;
        this.limit = limit;
    }

    @Override
    public ShoppingCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShoppingCardHolder(
                LayoutInflater.from(context).inflate(CommonLayoutRes.item_shopping_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ShoppingCardHolder holder, int position) {
        ShoppingCard shoppingCard = cards.get(position);
        // Fee and value are divided by 100 for display, so a usable value of 1250 is passed to the
        // format string as 12.5.
        holder.feeText.setText(String.format(context.getString(CommonStringRes.card_fee_format), (float) shoppingCard.getFeeValue() / 100f));
        holder.expireText.setText(String.format(context.getString(CommonStringRes.card_expire_format), TimeFormatter.format2(shoppingCard.getExpireAt(), "yyyy.MM.dd")));
        holder.valueText.setText(String.format(context.getString(CommonStringRes.card_value_format), (float) shoppingCard.getUsableValue() / 100f));
        // These lines reset the default look for every status, because a recycled holder may still
        // carry the inactive styling of a card bound earlier; statuses 4 to 6 then override it.
        holder.reasonText.setVisibility(View.GONE);
        holder.cardLayout.setBackgroundResource(CommonDrawableRes.card_layout_normal);
        holder.valueText.setTextColor(context.getResources().getColor(CommonColorRes.card_text));
        PriceSpanUtils.setIntegerPartSpan(holder.valueText, 1.5F, true);
        holder.descriptionText.setText(!TextUtils.isEmpty(shoppingCard.getDescription()) ? shoppingCard.getDescription() : "");
        holder.feeText.setTextColor(context.getResources().getColor(CommonColorRes.card_text));
        holder.expireText.setTextColor(context.getResources().getColor(CommonColorRes.card_text));
        // Status 1 is the only selectable state, and the check icon mirrors isSelect.
        if (shoppingCard.getUseStatus() == 1) {
            holder.cardBackground.setBackgroundResource(CommonImageRes.card_bg_normal);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.usedListIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            if (shoppingCard.isSelect())
                holder.selectIcon.setImageResource(CommonImageRes.ic_checked);
            else
                holder.selectIcon.setImageResource(CommonImageRes.ic_unchecked);
        } else if (shoppingCard.getUseStatus() == 2) {
            // Status 2 shows the card's reason text in place of a select icon.
            holder.cardBackground.setBackgroundResource(CommonImageRes.card_bg_normal);
            holder.selectIcon.setVisibility(View.GONE);
            holder.reasonText.setVisibility(View.VISIBLE);
            holder.reasonText.setText(shoppingCard.getReason());
            holder.usedListIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
        } else if (shoppingCard.getUseStatus() == 3) {
            // Status 3 offers only the used-list icon.
            holder.cardBackground.setBackgroundResource(CommonImageRes.card_bg_normal);
            holder.selectIcon.setVisibility(View.GONE);
            holder.usedListIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.GONE);
        } else if (shoppingCard.getUseStatus() == 4) {
            // Statuses 4 and 5 differ only in their status icon; both draw the card inactive and
            // keep the used-list icon.
            holder.cardBackground.setBackgroundResource(CommonImageRes.card_bg_inactive);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
            holder.usedListIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(CommonImageRes.ic_card_status_4);
            holder.cardLayout.setBackgroundResource(CommonDrawableRes.card_layout_inactive);
            holder.valueText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
            holder.feeText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
            holder.expireText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
        } else if (shoppingCard.getUseStatus() == 5) {
            holder.cardBackground.setBackgroundResource(CommonImageRes.card_bg_inactive);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
            holder.usedListIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(CommonImageRes.ic_card_status_5);
            holder.cardLayout.setBackgroundResource(CommonDrawableRes.card_layout_inactive);
            holder.valueText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
            holder.feeText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
            holder.expireText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
        } else if (shoppingCard.getUseStatus() == 6) {
            // Status 6 is set by the select handler when the limit is reached; it looks inactive
            // and shows no icons.
            holder.cardBackground.setBackgroundResource(CommonImageRes.card_bg_inactive);
            holder.statusIcon.setVisibility(View.GONE);
            holder.usedListIcon.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.GONE);
            holder.cardLayout.setBackgroundResource(CommonDrawableRes.card_layout_inactive);
            holder.valueText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
            holder.feeText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
            holder.expireText.setTextColor(context.getResources().getColor(CommonColorRes.card_text_inactive));
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public class ShoppingCardHolder extends RecyclerView.ViewHolder {
        private RelativeLayout cardBackground;
        private RelativeLayout selectLayout;
        private RelativeLayout cardLayout;
        private TextView feeText;
        private TextView expireText;
        private TextView valueText;
        private ImageView usedListIcon;
        private ImageView statusIcon;
        private ImageView selectIcon;
        private TextView reasonText;
        private TextView descriptionText;

        /**
         * Looks up each child view once per holder. The click listeners read the card at
         * getLayoutPosition when tapped, so they follow whichever row the holder is currently
         * bound to.
         */
        public ShoppingCardHolder(View itemView) {
            super(itemView);
            cardLayout = (RelativeLayout) itemView.findViewById(ResourceIds.card_layout);
            usedListIcon = (ImageView) itemView.findViewById(ResourceIds.used_list_icon);
            statusIcon = (ImageView) itemView.findViewById(ResourceIds.status_icon);
            selectIcon = (ImageView) itemView.findViewById(ResourceIds.select_icon);
            selectLayout = (RelativeLayout) itemView.findViewById(ResourceIds.select_layout);
            cardBackground = (RelativeLayout) itemView.findViewById(ResourceIds.card_background);
            valueText = (TextView) itemView.findViewById(ResourceIds.value_text);
            feeText = (TextView) itemView.findViewById(ResourceIds.fee_text);
            expireText = (TextView) itemView.findViewById(ResourceIds.expire_text);
            reasonText = (TextView) itemView.findViewById(ResourceIds.reason_text);
            descriptionText = (TextView) itemView.findViewById(ResourceIds.description_text);
            selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on cards whose status is not 1 are ignored.
                    ShoppingCard shoppingCard = cards.get(getLayoutPosition());
                    if (shoppingCard.getUseStatus() == 1) {
                        // The total is recomputed from every card's select flag on each click
                        // rather than kept in a field.
                        long total = 0;
                        for (ShoppingCard shoppingCard2 : cards) {
                            if (shoppingCard2.isSelect()) {
                                total = total + shoppingCard2.getUsableValue();
                            }
                        }
                        if (shoppingCard.isSelect()) {
                            selectIcon.setImageResource(CommonImageRes.ic_unchecked);
                            shoppingCard.setSelect(false);
                            // Deselecting removes the clicked card's value from a total that still
                            // included it.
                            total = total - shoppingCard.getUsableValue();
                        } else {
                            // The check uses the total before this card is added, so one card may
                            // push the sum past the limit: with a limit of 5000 and 4000 already
                            // selected, a 3000 card is still selected and the total becomes 7000.
                            if (total < limit) {
                                selectIcon.setImageResource(CommonImageRes.ic_checked);
                                shoppingCard.setSelect(true);
                                total = total + shoppingCard.getUsableValue();
                            }
                        }
                        // once the limit is reached, the remaining unselected cards can no longer be picked
                        if (total >= limit) {
                            for (ShoppingCard shoppingCard2 : cards) {
                                if (!shoppingCard2.isSelect() && shoppingCard2.getUseStatus() == 1) {
                                    shoppingCard2.setUseStatus(6);
                                }
                            }
                        } else {
                            // Below the limit, every unselected status-6 card goes back to 1,
                            // including one that already had status 6 in the list given to the
                            // adapter.
                            for (ShoppingCard shoppingCard2 : cards) {
                                if (!shoppingCard2.isSelect() && shoppingCard2.getUseStatus() == 6) {
                                    shoppingCard2.setUseStatus(1);
                                }
                            }
                        }
                        // The clicked icon was already updated, but a full rebind is needed so
                        // that the status changes on other cards show too.
                        notifyDataSetChanged();
                    }

                }
            });
            usedListIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The used-list icon is visible only for statuses 3, 4 and 5; this starts an
                    // activity by class name with the card's id and number as extras.
                    ShoppingCard shoppingCard = cards.get(getLayoutPosition());
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.ixdelin.mobile.module.account.activities.ShoppingCardUsedListActivity");
                    intent.putExtra("cardId", shoppingCard.getId());
                    intent.putExtra("cardNo", shoppingCard.getCardNum());
                    context.startActivity(intent);
                }
            });
        }
    }
}
