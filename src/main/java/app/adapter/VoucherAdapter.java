/*
 * Shows vouchers in a RecyclerView and handles claiming and using them. Binding picks the value
 * text from the voucher type and adds a threshold line for ManJian vouchers. An unclaimed voucher
 * gets a row tint for its use type, and each row shows either validity ranges or a day count. The
 * action button sends a signed-out user to login, claims an unclaimed voucher through
 * ProductApiClient, or opens SearchActivity with the id and a description for a claimed one. A
 * successful claim marks the voucher as got and received and rebinds the list; the context
 * captured in onCreateViewHolder serves binding and formatEffectiveTimes.
 */
package app.adapter;

import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;
import app.util.ToastUtils;
import app.api.ProductApiClient;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.CommonColors;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;
import com.ixdelin.mobile.module.product.activities.SearchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    private List<Voucher> vouchers;
    private Context context;
    /**
     * One centered toast, created on the first successful claim and shown again on later ones.
     */
    private Toast toast;

    public VoucherAdapter(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public void onBindViewHolder(final VoucherViewHolder holder, final int position) {
        final Voucher voucher = vouchers.get(position);
        // Type 0 shows a face value; any other type shows the discount string from getDiscountStr.
        if (voucher.getVoucherType() == 0) {
            String voucherValue = String.format(context.getString(ResourceIds.voucherFaceValueFormat), voucher.getFaceValue() / 100f);
            // The face value is stored in hundredths and divided by 100. If the template renders
            // two decimals, 500 gives "5.00", and the ".00" is then removed to leave "5".
            voucherValue = voucherValue.replace(".00", "");
            holder.valueText.setText(voucherValue);
            PriceSpanUtils.setPlainPriceText(holder.valueText);
        } else {
            String voucherValue = TextFormatUtils.formatStringDiscount(context, ResourceIds.voucherDiscountFormat, voucher.getDiscountStr());
            holder.valueText.setText(voucherValue);
        }
        // Mutated so the color filter set below changes only this row's background and not others
        // sharing the same drawable state.
        final Drawable drawable = holder.rootLayout.getBackground();
        drawable.mutate();

        // set ManJian
        if (voucher.isManJian()) {
            holder.manJianText.setVisibility(View.VISIBLE);
            String manJianVoucherValue = String.format(context.getString(ResourceIds.voucherManJianFormat), voucher.getManJianMoney() / 100f);
            manJianVoucherValue = manJianVoucherValue.replace(".00", "");
            holder.manJianText.setText(manJianVoucherValue);
        } else {
            holder.manJianText.setVisibility(View.GONE);
        }
        holder.rootLayout.setBackgroundDrawable(drawable);
        holder.nameText.setText(voucher.getName());
        if (voucher.getUseType() == 1) {
            holder.typeText.setText(ResourceIds.voucherUseTypeSale);
        } else {
            holder.typeText.setText(ResourceIds.voucherUseTypeGeneral);
        }
        // A claimed voucher drops the tint and shows the stamp and its validity ranges. An
        // unclaimed one gets the tint for its use type, plus either a day count or the ranges.
        if (voucher.isGet()) {
            drawable.clearColorFilter();
            holder.actionButton.setText(ResourceIds.voucherUseNow);
            holder.stampImage.setVisibility(View.VISIBLE);
            String effectiveText = formatEffectiveTimes(voucher);
            holder.effectiveText.setText(effectiveText);
        } else {
            holder.stampImage.setVisibility(View.GONE);
            holder.actionButton.setText(ResourceIds.voucherReceive);
            holder.actionButton.setEnabled(true);
            if (voucher.getUseType() == 1) {
                drawable.setColorFilter(context.getResources().getColor(ColorRes.voucherSaleBackground), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(context.getResources().getColor(ColorRes.voucherDefaultBackground), PorterDuff.Mode.SRC_ATOP);
            }
            if (voucher.getVoucherEffectiveDateType() == 1) {
                // Date type 1 states a number of days and colors the first occurrence of that
                // number in the text; for 30 days the span covers the two characters of "30".
                String voucherDate = String.format(context.getString(ResourceIds.voucherEffectiveDaysFormat), voucher.getEffectiveDays());
                int startIndex = voucherDate.indexOf(String.valueOf(voucher.getEffectiveDays()));
                SpannableString spannableString = new SpannableString(voucherDate);

                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(CommonColors.emphasis));
                spannableString.setSpan(span, startIndex, startIndex + String.valueOf(voucher.getEffectiveDays()).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.effectiveText.setText(spannableString);
            } else {
                String effectiveText = formatEffectiveTimes(voucher);
                holder.effectiveText.setText(effectiveText);
            }
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing account id or a required login sends the user to the login flow
                // instead of acting on the voucher.
                if (AccountManager.getInstance().getId(context) == null ||
                        AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                } else {
                    if (voucher.isGet()) {
                        // A claimed voucher with give item type 2 opens no screen here.
                        if (voucher.getGiveItemType() == 2) {
                            if (voucher.getGiveSource() == 2) {
                                voucher.getMallType();
                            }
                        } else {
                            // For other claimed vouchers, a description is built either from
                            // threshold and face value, with ".00" removed, or from face value
                            // alone, each converted by fenToYuanDecimal. It is passed to
                            // SearchActivity along with the voucher id.
                            String textShowToast = "";
                            if (voucher.isManJian()) {
                                textShowToast += String.format(context.getString(ResourceIds.voucherManJianSearchInfo),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
                            } else {
                                holder.manJianText.setVisibility(View.GONE);
                                textShowToast += String.format(context.getString(ResourceIds.voucherFaceValueSearchInfo),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()));
                            }
                            Intent intent = new Intent(context, SearchActivity.class);
                            intent.putExtra("voucher_id", String.valueOf(voucher.getObjectId()));
                            intent.putExtra("voucher_info", textShowToast);
                            context.startActivity(intent);
                        }
                    } else {
                        // Reads the list at the position captured when this row was bound.
                        final Voucher tVoucher = vouchers.get(position);
                        ProductApiClient.getInstance().receiveVoucher(tVoucher.getObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                // For date type 1, the claim response is parsed as a Voucher to
                                // copy its effective times, so the rebind can show actual ranges.
                                // A parse failure is printed and the claim still goes on as
                                // successful.
                                if (tVoucher.getVoucherEffectiveDateType() == 1) {
                                    try {
                                        String result = responseBody.string();
                                        Voucher t = new Gson().fromJson(result, Voucher.class);
                                        tVoucher.setEffectiveTimes(t.getEffectiveTimes());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // These direct view changes happen before notifyDataSetChanged,
                                // which rebinds the rows from the updated voucher.
                                holder.manJianText.setVisibility(View.VISIBLE);
                                holder.manJianText.setText(ResourceIds.voucherReceived);
                                holder.actionButton.setText(ResourceIds.voucherUseNow);
                                if (toast == null) {
                                    toast = ToastUtils.makeCenteredToast(context, ResIds.voucherReceivedToast);
                                }
                                toast.show();
                                holder.stampImage.setVisibility(View.VISIBLE);
                                // Marking the voucher as got sends the rebind into the claimed
                                // branch, and a later tap opens search instead of claiming again.
                                tVoucher.setGet(true);
                                tVoucher.setReceived(true);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(Throwable error) {
                                // A failed claim is only logged, and the voucher stays unclaimed.
                                MessageUtil.logTrace("receiveVoucher throwable : " + error.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Joins each effective range as begin - end, each followed by a comma, after a two-space
     * prefix, then drops the last character. Two ranges give "  A - B,C - D". With no ranges, one
     * space is left before the result goes into the template.
     */
    private String formatEffectiveTimes(Voucher voucher) {
        String effectiveDate = "  ";
        // SimpleDateFormat turns the millisecond timestamps into dates in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        if (voucher.getEffectiveTimes() != null) {
            for (VoucherEffectiveTime item : voucher.getEffectiveTimes()) {
                effectiveDate = effectiveDate + format.format(new Date(item.getBegin())) + " - " + format.format(new Date(item.getEnd()))  + ",";
            }
        }
        effectiveDate = effectiveDate.substring(0, effectiveDate.length() - 1);
        return String.format(context.getString(ResourceIds.voucherEffectiveTimesFormat), effectiveDate);
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResIds.voucherItem, parent, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {

        private AutofitTextView valueText;
        private AutofitTextView manJianText;
        private TextView actionButton;
        private TextView typeText;
        private TextView nameText;
        private TextView effectiveText;
        private RelativeLayout rootLayout;
        private ImageView stampImage;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(IdRes.voucherRoot);
            valueText = (AutofitTextView) itemView.findViewById(IdRes.voucherValue);
            // Both amount views are set to shrink their text so long values fit the row.
            valueText.setSizeToFit();
            manJianText = (AutofitTextView) itemView.findViewById(IdRes.voucherManJian);
            manJianText.setSizeToFit();
            nameText = (TextView) itemView.findViewById(IdRes.voucherName);
            typeText = (TextView) itemView.findViewById(IdRes.voucherUseType);
            effectiveText = (TextView) itemView.findViewById(IdRes.voucherEffectiveTime);
            actionButton = (TextView) itemView.findViewById(IdRes.voucherAction);
            stampImage = (ImageView) itemView.findViewById(IdRes.voucherStamp);
        }
    }
}
