/*
 * Shows a list of Voucher items and lets the user claim or use each one. onCreateViewHolder
 * captures the parent's Context, and binding, formatEffectiveTimes and every click handler then
 * use it, so no row can bind before a holder exists. onBindViewHolder draws the value, condition,
 * validity, tint and scope labels from the voucher's type codes. Tapping a row opens
 * VoucherDetailActivity with a MemberVoucher copy. Tapping the action text either claims the
 * voucher through MallApi or, once it is got, opens a shop or search screen. A successful claim
 * flips the voucher's flags in place and rebinds the list.
 */
package app.adapter3;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.api3.MallApi;
import app.util.AccountManager;
import app.util.DebouncedClickListener;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;
import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.CommonColors;
import com.ixdelin.mobile.module.common.activities.VoucherDetailActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

public class VoucherAdapter3 extends RecyclerView.Adapter<VoucherAdapter3.VoucherHolder> {

    /**
     * Held by reference and changed in place by a successful claim; a null list counts as empty in
     * getItemCount.
     */
    private List<Voucher> vouchers;
    /**
     * Null until the first onCreateViewHolder call, then the context of the last parent seen.
     */
    private Context context;
    /**
     * A single toast built on the first successful claim and shown again for later ones.
     */
    private Toast toast;

    public VoucherAdapter3(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    public class VoucherHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private AutofitTextView valueText;
        private AutofitTextView manJianText;
        private TextView nameText, mallText, dateText, actionText, giveText;
        private ImageView flagIcon;

        public VoucherHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(IdRes.voucherContainer);
            valueText = (AutofitTextView) itemView.findViewById(IdRes.voucherValue);
            // Turns on the AutofitTextView's size-to-fit mode, so the value and condition labels
            // shrink their text rather than overflow.
            valueText.setSizeToFit();
            manJianText = (AutofitTextView) itemView.findViewById(IdRes.voucherManJian);
            manJianText.setSizeToFit();
            nameText = (TextView) itemView.findViewById(IdRes.voucherName);
            mallText = (TextView) itemView.findViewById(IdRes.voucherMall);
            dateText = (TextView) itemView.findViewById(IdRes.voucherDate);
            actionText = (TextView) itemView.findViewById(IdRes.voucherAction);
            giveText = (TextView) itemView.findViewById(IdRes.voucherGive);
            flagIcon = (ImageView) itemView.findViewById(IdRes.voucherFlag);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the voucher matches the row as
                    // it is laid out now.
                    Voucher voucher = vouchers.get(getLayoutPosition());
                    MemberVoucher memberVoucher = new MemberVoucher();
                    // Status is 6 when isGet is true and 5 otherwise. The other fields are copied
                    // across one by one, and the detail screen also receives voucher_type set to
                    // true.
                    memberVoucher.setStatus(voucher.isGet() ? 6 : 5);
                    memberVoucher.setManJian(voucher.isManJian());
                    memberVoucher.setVoucherUseType(voucher.getUseType());
                    memberVoucher.setVoucherType(voucher.getVoucherType());
                    memberVoucher.setVoucherName(voucher.getName());
                    memberVoucher.setGiveItemType(voucher.getGiveItemType());
                    memberVoucher.setGiveSource(voucher.getGiveSource());
                    memberVoucher.setVoucherEffectiveTimes(voucher.getEffectiveTimes());
                    memberVoucher.setVoucherEffectiveDateType(voucher.getVoucherEffectiveDateType());
                    memberVoucher.setEffectiveDays(voucher.getEffectiveDays());
                    memberVoucher.setVoucherDescribe(voucher.getDescribe());
                    memberVoucher.setVoucherFaceValue(voucher.getFaceValue());
                    memberVoucher.setMallName(voucher.getMallName());
                    memberVoucher.setMallType(voucher.getMallType());
                    memberVoucher.setDiscountStr(voucher.getDiscountStr());
                    Intent intent = new Intent(context, VoucherDetailActivity.class);
                    intent.putExtra("voucher", memberVoucher);
                    intent.putExtra("voucher_type", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Each VoucherEffectiveTime range becomes "begin - end" in yy/MM/dd, treating its values as
     * epoch milliseconds. Ranges are appended after two leading spaces with a comma after each,
     * then the last character is cut. Two ranges r1 and r2 give "  r1,r2", while no ranges leave a
     * single space. The result is wrapped in effectiveTimeFormat, which needs context to be set.
     */
    private String formatEffectiveTimes(Voucher voucher) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");

        String effectiveTime = "  ";
        if (voucher.getEffectiveTimes() != null) {
            for (VoucherEffectiveTime time : voucher.getEffectiveTimes()) {
                String begin = sdf.format(new Date(time.getBegin()));
                String end = sdf.format(new Date(time.getEnd()));
                effectiveTime += begin + " - " + end + ",";
            }
        }
        effectiveTime = effectiveTime.substring(0, effectiveTime.length() - 1);
        effectiveTime = String.format(context.getString(StringRes.effectiveTimeFormat), effectiveTime);

        return effectiveTime;
    }

    @Override
    public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VoucherHolder holder = null;

        // The Context is captured here, before any bind runs; every bind and click handler depends
        // on it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.voucherItemLayout, parent, false);
        holder = new VoucherHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final VoucherHolder voucherHolder, int position) {
        final Voucher voucher = vouchers.get(position);

        // Type 0 shows the face value through faceValueFormat with ".00" removed and a smaller
        // unit span, so a value rendered as 10.00 shows as 10. Any other type shows the discount
        // string. Both results then pass through setPlainPriceText.
        if (voucher.getVoucherType() == 0) {
            String value = String.format(context.getString(StringRes.faceValueFormat), PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()))
                    .replace(".00", "");
            voucherHolder.valueText.setText(value);
            PriceSpanUtils.setUnitSmallSpan(voucherHolder.valueText);
        } else {
            String value = TextFormatUtils.formatStringDiscount(context,StringRes.discountFormat,voucher.getDiscountStr());
            voucherHolder.valueText.setText(value);
        }
        PriceSpanUtils.setPlainPriceText(voucherHolder.valueText);

        Drawable backgroundDrawable = voucherHolder.container.getBackground();
        // mutate gives this row's background its own state, so the color filter set below does not
        // spread to other views that share the same drawable resource.
        backgroundDrawable.mutate();
        if (voucher.isManJian()) {
            voucherHolder.manJianText.setVisibility(View.VISIBLE);
            String tip = String.format(context.getString(StringRes.voucherManJianFormat),
                    (float) voucher.getManJianMoney() / 100).replace(".00", "");
            voucherHolder.manJianText.setText(tip);
        } else {
            voucherHolder.manJianText.setVisibility(View.GONE);
        }
        //已领取
        if (voucher.isGet()) {
            // A got voucher always shows its date ranges. The action text and flagIcon are set in
            // both branches because holders are recycled.
            voucherHolder.actionText.setText(StringRes.voucherGot);
            voucherHolder.flagIcon.setVisibility(View.VISIBLE);
            String effectiveTime = formatEffectiveTimes(voucher);
            voucherHolder.dateText.setText(effectiveTime);
        } else { //待领取
            voucherHolder.actionText.setText(StringRes.voucherGet);
            voucherHolder.actionText.setEnabled(true);
            voucherHolder.flagIcon.setVisibility(View.GONE);
            // Date type 1 shows a day count with the number colored, and any other type shows the
            // date ranges.
            if (voucher.getVoucherEffectiveDateType() == 1) {
                String effectiveDays = String.format(context.getString(StringRes.effectiveDaysFormat),
                        voucher.getEffectiveDays());
                // The span covers the first occurrence of the day count in the formatted text.
                // With 7 days and the text "Valid 7 days", index is 6 and the span covers one
                // character.
                int index = effectiveDays.indexOf(String.valueOf(voucher.getEffectiveDays()));
                SpannableString spannableString = new SpannableString(effectiveDays);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(CommonColors.highlight)),
                        index, index + String.valueOf(voucher.getEffectiveDays()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                voucherHolder.dateText.setText(spannableString);
            } else {
                String effectiveTime = formatEffectiveTimes(voucher);
                voucherHolder.dateText.setText(effectiveTime);
            }
        }

        // Use type 1 gets the shop tag background and shop tint, and anything else gets the
        // default ones. SRC_ATOP recolors only the drawable's existing pixels, keeping its shape,
        // and the mutated drawable is set back on the container.
        if (voucher.getUseType() == 1) {
            voucherHolder.giveText.setBackgroundResource(DrawableRes.giveTagShopBg);
            backgroundDrawable.setColorFilter(context.getResources().getColor(ColorRes.voucherShopColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            voucherHolder.giveText.setBackgroundResource(DrawableRes.giveTagDefaultBg);
            backgroundDrawable.setColorFilter(context.getResources().getColor(ColorRes.voucherDefaultColor), PorterDuff.Mode.SRC_ATOP);
        }
        voucherHolder.container.setBackgroundDrawable(backgroundDrawable);

        //设置名称
        voucherHolder.nameText.setText(voucher.getName());

        // The give label and the scope line follow a matrix. giveItemType 2 picks the
        // item-prefixed scope strings and other values the plain ones. giveSource 2 picks the
        // platform label, with a scope chosen by mall type and use type. Other sources pick the
        // mall label, with a scope built from mallName when it is present.
        voucherHolder.giveText.setVisibility(View.VISIBLE);
        if(voucher.getGiveItemType() == 2){
            if(voucher.getGiveSource() == 2){
                voucherHolder.giveText.setText(StringRes.platformGiveLabel);
                // Mall type 1 with use type 1 gives the shop scope, mall type 2 gives its own
                // scope whatever the use type, and anything else gives the any-scope text.
                if(voucher.getMallType() == 1 && voucher.getUseType() == 1){
                    voucherHolder.mallText.setText(StringRes.itemShopScope);
                }else if(voucher.getMallType() == 2){
                    voucherHolder.mallText.setText(StringRes.mallTypeTwoScope);
                }else{
                    voucherHolder.mallText.setText(StringRes.itemAnyScope);
                }
            }else{
                voucherHolder.giveText.setText(StringRes.mallGiveLabel);
                String mallName = voucher.getMallName();
                // Without a mall name the scope falls back to fixed text. With one, the name is
                // formatted into a shop or mall scope according to use type.
                if(TextUtils.isEmpty(mallName)){
                    if(voucher.getUseType() == 1){
                        voucherHolder.mallText.setText(StringRes.itemShopScope);
                    }else{
                        voucherHolder.mallText.setText(StringRes.itemAnyScope);
                    }
                }else{
                    if(voucher.getUseType() == 1){
                        voucherHolder.mallText.setText(String.format(context.getString(StringRes.itemShopScopeFormat), mallName));
                    }else{
                        voucherHolder.mallText.setText(String.format(context.getString(StringRes.itemMallScopeFormat), mallName));
                    }
                }
            }
        }else {
            if(voucher.getGiveSource() == 2) {
                voucherHolder.giveText.setText(StringRes.platformGiveLabel);
                if(voucher.getMallType() == 1 && voucher.getUseType() == 1){
                    voucherHolder.mallText.setText(StringRes.platformShopScope);
                }else if(voucher.getMallType() == 2){
                    voucherHolder.mallText.setText(StringRes.mallTypeTwoScope);
                }else {
                    voucherHolder.mallText.setText(StringRes.anyScope);
                }
            }else{
                voucherHolder.giveText.setText(StringRes.mallGiveLabel);
                String mallName = voucher.getMallName();
                if(TextUtils.isEmpty(mallName)){
                    if(voucher.getUseType() == 1){
                        voucherHolder.mallText.setText(StringRes.shopScope);
                    }else{
                        voucherHolder.mallText.setText(StringRes.anyScope);
                    }
                }else{
                    if(voucher.getUseType() == 1){
                        voucherHolder.mallText.setText(String.format(context.getString(StringRes.shopScopeFormat), mallName));
                    }else{
                        voucherHolder.mallText.setText(String.format(context.getString(StringRes.mallScopeFormat), mallName));
                    }
                }
            }
        }

        //使用 or 领取
        voucherHolder.actionText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A click with no stored account id, or where needLogin is true, goes to the login
                // flow and does nothing else.
                if (AccountManager.getInstance().getId(context) == null
                        || AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return;
                }

                if (!voucher.isGet()) {
                    // Not yet got: claims through useVoucher with the voucher's objectId and a
                    // true flag. The callback updates this row's views and the shared voucher
                    // object.
                    MallApi.getInstance().useVoucher(voucher.getObjectId(),true,new ApiCallbacks.ApiCallback<ResponseBody>() {

                        @Override
                        public void onSuccess(ResponseBody responseBody) {

                            // For date type 1 the row showed a day count, but the got branch shows
                            // date ranges, so the ranges are copied from the response body parsed
                            // as a Voucher. A read or parse failure is printed, and the old ranges
                            // stay.
                            if (voucher.getVoucherEffectiveDateType() == 1) {
                                try {
                                    String response = responseBody.string();
                                    Gson gson = new Gson();
                                    Voucher newVocher = gson.fromJson(response, Voucher.class);
                                    voucher.setEffectiveTimes(newVocher.getEffectiveTimes());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // These direct view updates show at once. notifyDataSetChanged then
                            // rebinds every row, and the bind redraws this one from the updated
                            // flags, including manJianText by isManJian.
                            voucherHolder.manJianText.setVisibility(View.VISIBLE);
                            voucherHolder.manJianText.setText(StringRes.voucherReceived);
                            voucherHolder.actionText.setText(StringRes.voucherGot);
                            if (toast == null) {
                                toast = ToastUtils.makeCenteredToast(context, ResourceIds.voucherToastLayout);
                            }
                            toast.show();
                            voucherHolder.flagIcon.setVisibility(View.VISIBLE);
                            // The flags are set on the list's own object, so the rebind and any
                            // later click take the got path.
                            voucher.setGet(true);
                            voucher.setReceived(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(Throwable throwable) {
                            // The toast needs a context, while the log line is written in any
                            // case.
                            if(context != null){
                                MessageUtil.showToastText(context, "receiveVoucher throwable : " + throwable.getMessage());
                            }
                            MessageUtil.logTrace("receiveVoucher throwable : " + throwable.getMessage());
                        }
                    });

                } else {

                    // Already got, so the click navigates instead. Platform-given vouchers
                    // (giveSource 2) and mall vouchers whose use type is not 1 open SearchActivity
                    // with voucher_id and a voucher_info summary. Mall vouchers with use type 1
                    // open ShopActivity with the mall id. Only giveItemType 2 with a non-platform
                    // source uses the mall info formats; the other search cases use the general
                    // ones.
                    if (voucher.getGiveItemType() == 2) {
                        if (voucher.getGiveSource() == 2) {
                            String voucherInfo = "";
                            if(voucher.isManJian()){
                                // replaceAll takes a regex, so the dot is escaped; amounts
                                // rendered as 100.00 and 10.00 come out as 100 and 10.
                                voucherInfo += String.format(context.getString(StringRes.voucherInfoManJianFormat),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()))
                                        .replaceAll("\\.00","");
                            }else{
                                // When isManJian is false the condition label is hidden and the
                                // summary carries only the face value.
                                voucherHolder.manJianText.setVisibility(View.GONE);
                                voucherInfo += String.format(context.getString(StringRes.voucherInfoFormat),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()));
                            }
                            Intent goStore = new Intent(context, SearchActivity.class);
                            goStore.putExtra("voucher_id", String.valueOf(voucher.getObjectId()));
                            goStore.putExtra("voucher_info", voucherInfo);
                            context.startActivity(goStore);
                        } else {
                            if (voucher.getUseType() == 1) {
                                // Shop-use vouchers go straight to the page for getMallId, sent
                                // under the key id.
                                Intent goStore = new Intent(context, ShopActivity.class);
                                goStore.putExtra("id", voucher.getMallId());
                                context.startActivity(goStore);
                            } else {
                                String voucherInfo = "";
                                if(voucher.isManJian()){
                                    voucherInfo += String.format(context.getString(StringRes.mallVoucherInfoManJianFormat),
                                            PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                                            PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()))
                                            .replaceAll("\\.00","");
                                }else{
                                    voucherHolder.manJianText.setVisibility(View.GONE);
                                    voucherInfo += String.format(context.getString(StringRes.mallVoucherInfoFormat),
                                            PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()));
                                }
                                Intent goStore = new Intent(context, SearchActivity.class);
                                goStore.putExtra("voucher_id", String.valueOf(voucher.getObjectId()));
                                goStore.putExtra("voucher_info", voucherInfo);
                                context.startActivity(goStore);
                            }
                        }
                    } else {
                        // For other giveItemType values there are the same three outcomes, always
                        // with the general info formats.
                        if (voucher.getGiveSource() == 2) {
                            String voucherInfo = "";
                            if(voucher.isManJian()){
                                voucherInfo += String.format(context.getString(StringRes.voucherInfoManJianFormat),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()))
                                        .replaceAll("\\.00","");
                            }else{
                                voucherHolder.manJianText.setVisibility(View.GONE);
                                voucherInfo += String.format(context.getString(StringRes.voucherInfoFormat),
                                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()));
                            }
                            Intent goStore = new Intent(context, SearchActivity.class);
                            goStore.putExtra("voucher_id", String.valueOf(voucher.getObjectId()));
                            goStore.putExtra("voucher_info", voucherInfo);
                            context.startActivity(goStore);
                        } else {
                            if (voucher.getUseType() == 1) {
                                Intent goStore = new Intent(context, ShopActivity.class);
                                goStore.putExtra("id", voucher.getMallId());
                                context.startActivity(goStore);
                            } else {
                                String voucherInfo = "";
                                if(voucher.isManJian()){
                                    voucherInfo += String.format(context.getString(StringRes.voucherInfoManJianFormat),
                                            PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                                            PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()))
                                            .replaceAll("\\.00","");
                                }else{
                                    voucherHolder.manJianText.setVisibility(View.GONE);
                                    voucherInfo += String.format(context.getString(StringRes.voucherInfoFormat),
                                            PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue()));
                                }
                                Intent goStore = new Intent(context, SearchActivity.class);
                                goStore.putExtra("voucher_id", String.valueOf(voucher.getObjectId()));
                                goStore.putExtra("voucher_info", voucherInfo);
                                context.startActivity(goStore);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return vouchers == null ? 0 : vouchers.size();
    }
}
