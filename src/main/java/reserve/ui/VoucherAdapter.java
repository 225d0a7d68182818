/*
 * Displays vouchers in a RecyclerView card list. Each card shows a face value or discount, an
 * optional threshold amount, a name, a use type, a source tag, a validity line and a receive
 * button. onBindViewHolder picks the texts and tints the card background by received state and use
 * type. Tapping receive with a logged-in account calls receiveVoucher; on success it may copy
 * effective times from the response, marks the voucher received and redraws all rows. Without a
 * logged-in account it opens the login flow. context is captured only in onCreateViewHolder, so
 * binding and clicks depend on a holder having been created first.
 */
package reserve.ui;

import app.api2.ReserveRequests;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds2;
import app.res.StringIds;
import res.ViewIds;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.CommonColors;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    /**
     * Taken from the parent view on every onCreateViewHolder call. Binding, formatEffectiveTimes
     * and the click handler all read it.
     */
    private Context context;
    /**
     * Must not be null, since getItemCount calls size directly. Receive clicks change these
     * Voucher objects in place.
     */
    private List<Voucher> vouchers;

    public VoucherAdapter(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds2.itemVoucher, viewGroup, false);
        VoucherViewHolder voucherViewHolder = new VoucherViewHolder(view);
        return voucherViewHolder;
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder voucherViewHolder, int i) {
        Voucher voucher = vouchers.get(i);
        // Type 0 shows an amount: getFaceValue is divided by 100, so 1500 becomes 15.0. Every
        // ".00" in the formatted text is then removed. Other types show the discount string
        // instead.
        if (voucher.getVoucherType() == 0) {
            float faceValue = (float) voucher.getFaceValue() / 100;
            String faceValueStr = String.format(context.getString(StringIds.voucherFaceValueFormat), faceValue).replace(".00", "");
            voucherViewHolder.faceValueView.setText(faceValueStr);
            PriceSpanUtils.setPlainPriceText(voucherViewHolder.faceValueView);
        } else {
            String text = TextFormatUtils.formatStringDiscount(context, StringIds.voucherDiscountFormat, voucher.getDiscountStr());
            voucherViewHolder.faceValueView.setText(text);
        }

        Drawable background = voucherViewHolder.container.getBackground();
        // mutate gives this view its own drawable state, so the color filter set below does not
        // tint other views that share the same background resource.
        background.mutate();
        if (voucher.isManJian()) {
            voucherViewHolder.manJianView.setVisibility(View.VISIBLE);
            // The threshold is divided by 100 and has ".00" removed, the same way as the face
            // value.
            float manJian = (float) voucher.getManJianMoney() / 100;
            String manMoney = String.format(context.getString(StringIds.voucherThresholdFormat), manJian).replace(".00", "");
            voucherViewHolder.manJianView.setText(manMoney);

        } else {
            voucherViewHolder.manJianView.setVisibility(View.GONE);
        }

        // A received voucher gets a disabled button, the received tag drawable, the received tint
        // and its list of validity periods.
        if (voucher.isGet()) {
            voucherViewHolder.actionButton.setText(StringIds.voucherReceived);
            voucherViewHolder.actionButton.setEnabled(false);
            voucherViewHolder.tagView.setBackgroundResource(DrawableRes.voucherTagReceived);
            background.setColorFilter(context.getResources().getColor(ColorRes.voucherReceived), PorterDuff.Mode.SRC_ATOP);
            String effectiveStr = formatEffectiveTimes(voucher);
            voucherViewHolder.effectiveView.setText(effectiveStr);

        } else {
            voucherViewHolder.actionButton.setText(StringIds.voucherReceive);
            voucherViewHolder.actionButton.setEnabled(true);
            voucherViewHolder.tagView.setBackgroundResource(DrawableRes.voucherTagDefault);
            // An unreceived voucher is tinted by use type: use type 1 gets one color, every other
            // value the other.
            if (voucher.getUseType() == 1) {
                background.setColorFilter(context.getResources().getColor(ColorRes.voucherUseTypeOne), PorterDuff.Mode.SRC_ATOP);
            } else {
                background.setColorFilter(context.getResources().getColor(ColorRes.voucherUseTypeOther), PorterDuff.Mode.SRC_ATOP);
            }

            // Type 1 shows a day count. The first place the count's digits appear in the text gets
            // the emphasis color; for example, 30 colors two characters starting where "30" is
            // first found.
            if (voucher.getVoucherEffectiveDateType() == 1) {
                String days = String.format(context.getString(StringIds.voucherEffectiveDaysFormat), voucher.getEffectiveDays());
                int start = days.indexOf(String.valueOf(voucher.getEffectiveDays()));
                SpannableString spannableString = new SpannableString(days);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(CommonColors.emphasis)),
                        start, start + String.valueOf(voucher.getEffectiveDays()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                voucherViewHolder.effectiveView.setText(spannableString);
            } else {
                String effectiveStr = formatEffectiveTimes(voucher);
                voucherViewHolder.effectiveView.setText(effectiveStr);
            }

        }
        // Puts the mutated, tinted drawable back on the container.
        voucherViewHolder.container.setBackgroundDrawable(background);
        voucherViewHolder.nameView.setText(voucher.getName());
        // Use type 1 gets its own label, and every other value shares one label.
        if (voucher.getUseType() == 1) {
            voucherViewHolder.useTypeView.setText(StringIds.voucherUseTypeOne);
        } else {
            voucherViewHolder.useTypeView.setText(StringIds.voucherUseTypeOther);
        }

        // The source tag shows only when the mall id is non-empty. giveSource 2 picks one label,
        // and any other value picks the other.
        if (!TextUtils.isEmpty(voucher.getMallId())) {
            voucherViewHolder.tagView.setVisibility(View.VISIBLE);
            if (voucher.getGiveSource() == 2) {
                voucherViewHolder.tagView.setText(StringIds.voucherSourceTwo);
            } else {
                voucherViewHolder.tagView.setText(StringIds.voucherSourceOther);
            }
        } else {
            voucherViewHolder.tagView.setVisibility(View.GONE);
        }

    }


    /**
     * Each period adds "begin - end," in yy/MM/dd format to a two-space prefix, and the last
     * character is then cut off. For example, one period gives "  yy/MM/dd - yy/MM/dd". With null
     * or no periods, only a single space remains. Dates use the default locale and time zone.
     */
    private String formatEffectiveTimes(Voucher voucher) {
        SimpleDateFormat date = new SimpleDateFormat("yy/MM/dd");
        String effectiveStr = "  ";
        if (voucher.getEffectiveTimes() != null) {
            for (VoucherEffectiveTime time : voucher.getEffectiveTimes()) {
                effectiveStr += date.format(new Date(time.getBegin()))
                        + " - " + date.format(new Date(time.getEnd())) + ",";
            }
        }
        // Cutting off the last character removes the trailing comma. With no periods it removes
        // one of the two leading spaces, so the string is never empty here.
        String realString = effectiveStr.substring(0, effectiveStr.length() - 1);
        return String.format(context.getString(StringIds.voucherEffectiveTimesFormat), realString);
    }

    @Override
    public int getItemCount() {
        // The item count is always the current size of the list.
        return vouchers.size();
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private AutofitTextView faceValueView;
        private AutofitTextView manJianView;
        private TextView nameView;
        private TextView useTypeView;
        private TextView effectiveView;
        private TextView actionButton;
        private TextView tagView;

        public VoucherViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(ViewIds.voucherContainer);
            faceValueView = (AutofitTextView) itemView.findViewById(ViewIds.voucherFaceValue);
            // setSizeToFit turns on the autofit library's text shrinking, so long amounts fit the
            // view.
            faceValueView.setSizeToFit();

            manJianView = (AutofitTextView) itemView.findViewById(ViewIds.voucherThreshold);
            manJianView.setSizeToFit();
            nameView = (TextView) itemView.findViewById(ViewIds.voucherName);
            useTypeView = (TextView) itemView.findViewById(ViewIds.voucherUseType);
            effectiveView = (TextView) itemView.findViewById(ViewIds.voucherEffective);
            actionButton = (TextView) itemView.findViewById(ViewIds.voucherAction);
            tagView = (TextView) itemView.findViewById(ViewIds.voucherTag);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Receiving needs both a non-null account id and needLogin returning false.
                    // Anything else goes to the login flow.
                    if (AccountManager.getInstance().getId(context) != null &&
                            !AccountManager.getInstance().needLogin(context)) {

                        // The voucher is looked up by the holder's current layout position when
                        // the tap happens, not at bind time.
                        final Voucher voucher = vouchers.get(getLayoutPosition());
                        ReserveRequests.getInstance().receiveVoucher(voucher.getObjectId(),
                                new ApiCallbacks.ApiCallback<ResponseBody>() {
                                    @Override
                                    public void onSuccess(ResponseBody responseBody) {
                                        // Only effective date type 1 copies effective times from
                                        // the response body. If reading or parsing fails, the
                                        // stack trace is printed and the remaining updates still
                                        // run.
                                        if (voucher.getVoucherEffectiveDateType() == 1) {
                                            try {
                                                String body = responseBody.string();
                                                Gson gson = new Gson();
                                                Voucher voucher1 = gson.fromJson(body, Voucher.class);
                                                voucher.setEffectiveTimes(voucher1.getEffectiveTimes());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // These direct view changes are followed by
                                        // notifyDataSetChanged. The rebind then redraws every row
                                        // from the voucher's fields, including manJianView.
                                        manJianView.setVisibility(View.VISIBLE);
                                        manJianView.setText(StringIds.voucherReceived);
                                        actionButton.setText(StringIds.voucherReceived);
                                        actionButton.setEnabled(false);
                                        // Setting get to true makes the next bind take the
                                        // received branch: disabled button, received tint and a
                                        // validity list.
                                        voucher.setGet(true);
                                        voucher.setReceived(true);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(Throwable throwable) {
                                        // A failure is only logged. The voucher stays unreceived
                                        // and the button stays enabled.
                                        MessageUtil.logTrace("receiveVoucher throwable : " + throwable.getMessage());
                                    }
                                });
                    } else {
                        // Runs when there is no account id or a login is still needed.
                        LoginNavigator.loginWithVisitorCheck(context);
                    }
                }
            });

        }
    }
}
