/*
 * Runs when the countdown to a presell order's final-payment start ends. It enables and restyles
 * the row's third button, then either shows a highlighted days-until-end hint or, with under a day
 * left, starts a countdown to the end. PresellPaymentEndListener handles the end of that second
 * countdown and disables the button again.
 */
package app.adapter3;

import android.view.View;

import app.ids.ColorRes;
import app.ids.StringRes;
import app.util.LayoutStyleHelper;
import app.util.SpanUtils;

import cn.iwgang.countdownview.CountdownView;

import com.ixdelin.mobile.module.common.models.PreSell;

class PresellCountdownListener implements CountdownView.OnCountdownEndListener {
        /**
         * The adapter supplies the context for resources and colours, and the holder is the row
         * whose views are updated.
         */
        final OrderListAdapter adapter;
        final PreSell sell;
        final OrderListAdapter.OrderViewHolder holder;

        @Override
        public void onEnd(CountdownView countdownView) {
            holder.thirdActionButton.setEnabled(true);
            LayoutStyleHelper.setPrimaryBackground(holder.thirdActionButton);
            holder.thirdActionButton.setTextColor(adapter.context.getResources().getColor(ColorRes.button_text_primary));
            // Days round up as in the adapter, so 1.2 days left shows 2.
            if (sell.getFinalPaymentEndAt() - System.currentTimeMillis() > 86400000L) {
                int day = (int) Math.ceil((sell.getFinalPaymentEndAt() - System.currentTimeMillis()) / 86400000.0);
                String content = String.format(adapter.context.getString(StringRes.presell_payment_ends_in_days), new Object[]{Integer.valueOf(day)});
                int start = content.indexOf(String.valueOf(day));
                holder.presellStatusText.setText(SpanUtils.spanColor(adapter.context, content, ColorRes.text_highlight, start, String.valueOf(day).length() + start));
                holder.presellCountdown.setVisibility(View.GONE);
            } else if (sell.getFinalPaymentEndAt() - System.currentTimeMillis() >= 0) {
                holder.presellStatusText.setText(StringRes.presell_payment_ends_countdown);
                holder.presellCountdown.setVisibility(View.VISIBLE);
                holder.presellCountdown.start(sell.getFinalPaymentEndAt() - System.currentTimeMillis());
                // Chains the end countdown. The new listener reaches the holder and context
                // through this object's fields.
                holder.presellCountdown.setOnCountdownEndListener(new PresellPaymentEndListener(this));
            }
        }

        PresellCountdownListener(OrderListAdapter orderListActivity, OrderListAdapter.OrderViewHolder orderViewHolder, PreSell preSell) {
            this.adapter = orderListActivity;
            this.holder = orderViewHolder;
            this.sell = preSell;
        }
    }
