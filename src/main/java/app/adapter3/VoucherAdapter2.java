package app.adapter3;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Voucher;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.api3.MallApi;

/**
 * Shows vouchers as two-part tickets and lets a signed-in user claim one by tapping it. The
 * Context is taken from the parent in onCreateViewHolder and then used by onBindViewHolder and the
 * click handler. A tap calls MallApi.useVoucher when an account id is present and no login is
 * needed, and on success marks the voucher received and rebinds all rows; otherwise it sends the
 * user to login.
 */
public class VoucherAdapter2 extends RecyclerView.Adapter<VoucherAdapter2.VoucherViewHolder> {

    /**
     * Null until the first onCreateViewHolder sets it from the parent; binding relies on that
     * having happened.
     */
    private Context context;
    private List<Voucher> vouchers;

    public VoucherAdapter2(List<Voucher> vouchers){
        this.vouchers = vouchers;
    }


    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        final Voucher voucher = vouchers.get(position);

        // Type 0 shows a face value converted by fenToYuanDecimal with any ".00" removed, so
        // "10.00" becomes "10"; other types show the discount string from getDiscountStr.
        if(voucher.getVoucherType() == 0){
            String value = String.format(context.getString(StringRes.voucherAmountFormat), PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replace(".00","");
            holder.valueText.setText(value);
            PriceSpanUtils.setUnitSmallSpan(holder.valueText);
        }else {
            String value = TextFormatUtils.formatStringDiscount(context, StringRes.voucherDiscountFormat, voucher.getDiscountStr());
            holder.valueText.setText(value);
        }

        Drawable leftDrawable = holder.leftBackground.getBackground();
        Drawable rightDrawable = holder.rightBackground.getBackground();
        // Both backgrounds are mutated so the colour filter set below tints only this row and not
        // others sharing the same drawable state.
        leftDrawable.mutate();
        rightDrawable.mutate();
        if(voucher.isManJian()){
            holder.manJianText.setVisibility(View.VISIBLE);
            // The threshold amount is divided by 100f before formatting, e.g. 5000 becomes 50.0,
            // and any ".00" in the result is removed.
            holder.manJianText.setText(String.format(context.getString(StringRes.voucherThresholdFormat), voucher.getManJianMoney() / 100f).replace(".00",""));
        }else {
            holder.manJianText.setVisibility(View.GONE);
        }

        holder.labelText.setText(StringRes.voucherLabel);
        // Received vouchers get the received text and colour on both halves; others get the
        // receive text and available colour.
        if (voucher.isGet()) {
            holder.actionText.setText(StringRes.voucherReceived);
            leftDrawable.setColorFilter(context.getResources().getColor(ColorRes.voucherReceivedColor), PorterDuff.Mode.SRC_ATOP);
            rightDrawable.setColorFilter(context.getResources().getColor(ColorRes.voucherReceivedColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.actionText.setText(StringRes.voucherReceive);
            leftDrawable.setColorFilter(context.getResources().getColor(ColorRes.voucherAvailableColor), PorterDuff.Mode.SRC_ATOP);
            rightDrawable.setColorFilter(context.getResources().getColor(ColorRes.voucherAvailableColor), PorterDuff.Mode.SRC_ATOP);
        }
        holder.leftBackground.setBackgroundDrawable(leftDrawable);
        holder.rightBackground.setBackgroundDrawable(rightDrawable);

        // A new listener is set on every bind and captures this row's voucher, so a recycled row
        // always acts on the voucher it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both an account id and a session that needs no login are required; failing
                // either leads to the login flow instead of the API call.
                if (AccountManager.getInstance().getId(context) != null && !AccountManager.getInstance().needLogin(context)) {
                    MallApi.getInstance().useVoucher(voucher.getObjectId(), false, new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // The voucher model itself is marked received, so the full rebind
                            // repaints this row with the received text and colours.
                            voucher.setGet(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(Throwable e) {
                            // The toast is shown only when a context is held; the trace log is
                            // written either way.
                            if (context != null) {
                                MessageUtil.showToastText(context, "receiveVoucher throwable : " + e.getMessage());
                            }
                            MessageUtil.logTrace("receiveVoucher throwable : " + e.getMessage());
                        }
                    });
                } else {
                    LoginNavigator.loginWithVisitorCheck(context);
                }
            }
        });
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The only place context is set; every later bind and click uses the context of the last
        // parent that created a holder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.itemVoucher, parent, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private RelativeLayout leftBackground;
        private RelativeLayout rightBackground;
        private TextView labelText;
        private AutofitTextView valueText;
        private AutofitTextView manJianText;
        private TextView actionText;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            leftBackground = (RelativeLayout) itemView.findViewById(IdRes.voucherLeftLayout);
            rightBackground = (RelativeLayout) itemView.findViewById(IdRes.voucherRightLayout);
            valueText = (AutofitTextView) itemView.findViewById(IdRes.voucherValueText);
            // Both value and threshold text views shrink their text size to fit their width.
            valueText.setSizeToFit();
            manJianText = (AutofitTextView) itemView.findViewById(IdRes.voucherThresholdText);
            manJianText.setSizeToFit();
            labelText = (TextView) itemView.findViewById(IdRes.voucherLabelText);
            actionText = (TextView) itemView.findViewById(IdRes.voucherActionText);
        }
    }

}
