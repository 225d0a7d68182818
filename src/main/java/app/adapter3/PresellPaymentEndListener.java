/*
 * Runs when the countdown to a presell order's final-payment end finishes. It disables the row's
 * third button, restyles it as secondary with the disabled text colour, and hides the presell row.
 */
package app.adapter3;

import android.view.View;

import app.ids.ColorRes;
import app.util.LayoutStyleHelper;

import cn.iwgang.countdownview.CountdownView;

class PresellPaymentEndListener implements CountdownView.OnCountdownEndListener {
        /**
         * Holder and adapter context are read through this listener's fields.
         */
        final PresellCountdownListener countdownListener;

        @Override
        public void onEnd(CountdownView view) {
            this.countdownListener.holder.thirdActionButton.setEnabled(false);
            LayoutStyleHelper.setSecondaryBackground(this.countdownListener.holder.thirdActionButton);
            this.countdownListener.holder.thirdActionButton.setTextColor(this.countdownListener.adapter.context.getResources().getColor(ColorRes.button_text_disabled));
            this.countdownListener.holder.presellRow.setVisibility(View.GONE);
        }

        PresellPaymentEndListener(PresellCountdownListener orderListActivity) {
            this.countdownListener = orderListActivity;
        }
    }
