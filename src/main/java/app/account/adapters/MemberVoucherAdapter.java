/*
 * Binds a list of member vouchers into RecyclerView rows, showing each voucher's value, threshold,
 * status styling, validity ranges and a usage rule. Taps on a row open a detail screen, the share
 * entry opens a share flow, and the action text opens a screen chosen from the voucher's fields.
 * onCreateViewHolder inflates a row, and the holder's constructor looks up its views and attaches
 * the share listener once. onBindViewHolder then fills the row from the voucher at that position
 * and installs fresh row and action listeners that capture that voucher. The memberMode flag, set
 * at construction, selects which tag and rule strings are shown and which screen the action opens.
 */
package app.account.adapters;

import app.util.AccountManager;
import app.util.DebouncedClickListener;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.ShareHelper;
import app.util.TextFormatUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.VoucherDetailActivity;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Keeps no per-row state of its own: what a row shows is recomputed in onBindViewHolder from the
 * voucher and memberMode, which is what lets any recycled holder be rebound to any position.
 */
public class MemberVoucherAdapter extends RecyclerView.Adapter<MemberVoucherAdapter.VoucherViewHolder> {
    /**
     * Serves as the context for string and resource lookups, share calls and every startActivity,
     * so it must remain the live host activity while the adapter is attached.
     */
    private Activity activity;
    /**
     * The caller's list is kept by reference, not copied. Both binding and the share listener
     * index into it, so after it changes the usual RecyclerView notify calls are needed to keep
     * positions in step with its contents. A null list is reported as empty by getItemCount.
     */
    private List<MemberVoucher> vouchers;
    /**
     * Package-private, and read both at bind time and again when the action is tapped, so changing
     * it calls for a rebind to keep rows and clicks consistent. It is also passed to the detail
     * screen as the voucher_type extra.
     */
    boolean memberMode;

    public MemberVoucherAdapter(boolean memberMode,Activity activity, List<MemberVoucher> vouchers) {
        this.activity = activity;
        this.vouchers = vouchers;
        this.memberMode = memberMode;
    }

    /**
     * Caches the row's views so binding does not repeat findViewById. It is an inner class so that
     * the share listener can read the adapter's list and activity.
     */
    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private AutofitTextView valueText;
        private AutofitTextView thresholdText;
        private TextView nameText;
        private TextView actionText;
        private TextView ruleText;
        private TextView timeText;
        private TextView tagText;
        private ImageView statusIcon;
        private LinearLayout shareLayout;

        /**
         * Runs once per inflated row, so setup that does not depend on a particular voucher, such
         * as autofit sizing and the share listener, lives here rather than in binding.
         */
        public VoucherViewHolder(View v) {
            super(v);
            container = (RelativeLayout) v.findViewById(res.IdRes.voucher_container);
            valueText = (AutofitTextView)(v.findViewById(res.IdRes.voucher_value));
            valueText.setSizeToFit();
            thresholdText = (AutofitTextView)(v.findViewById(res.IdRes.voucher_threshold));
            thresholdText.setSizeToFit();
            nameText = (TextView)(v.findViewById(res.IdRes.voucher_name));
            actionText = (TextView)(v.findViewById(res.IdRes.voucher_action));
            ruleText = (TextView)(v.findViewById(res.IdRes.voucher_rule));
            timeText = (TextView)(v.findViewById(res.IdRes.voucher_time));
            tagText = (TextView)(v.findViewById(res.IdRes.voucher_tag));
            statusIcon = v.findViewById(res.IdRes.voucher_status_icon);
            shareLayout = (LinearLayout) v.findViewById(res.IdRes.voucher_share_layout);
            // Installed once, this listener looks up its voucher by position at click time. The
            // row and action listeners instead are recreated on every bind with the voucher
            // captured.
            shareLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // getAdapterPosition gives the row in the adapter's current data. This can
                    // differ from the laid-out position while adapter updates are pending.
                    int position = getAdapterPosition();
                    // NO_POSITION means the row was removed or its data changed and is not yet
                    // laid out; the click is dropped instead of indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MemberVoucher voucher = vouchers.get(position);
                    // The web link is the default share base, then the receive-by-code path, then
                    // the voucher's giving code as the code query parameter.
                    String shareUrl = ShareHelper.getDefaultShareUrl(activity) + "/voucher/receive/bycode?code=" + voucher.getGivingCode();
                    // By default the mini-program path wraps that web link in an H5 page; the
                    // boolean resource checked below can replace it.
                    String miniProgramPath = ShareHelper.buildH5Url(activity, "/pages/member/common/index", shareUrl);
                    // When the module_is_mall resource is true, the path points instead to a jump
                    // page named by key, whose params carry the giving code and, when the account
                    // has one, the current account id as introducerId.
                    if (activity.getResources().getBoolean(res.BoolRes.module_is_mall)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("code", voucher.getGivingCode());
                        String introducerId = AccountManager.getInstance().getId(activity);
                        // The id is added only when it is non-empty, so without an id the params
                        // hold just the code.
                        if (!TextUtils.isEmpty(introducerId)) {
                            params.put("introducerId", introducerId);
                        }
                        miniProgramPath = ShareHelper.buildJumpPage(activity, "daijinquan_send", params);
                    }
                    MessageUtil.log("shareUrl:" + shareUrl);
                    MessageUtil.log("miniPath:" + miniProgramPath);
                    // One payload carries the web link, the mini-program path, a local image
                    // resource in place of a picture URL, and the voucher id for circle sharing,
                    // with copy-to-share enabled.
                    ShareContent shareContent = new ShareContent.Builder()
                            .title(activity.getString(res.StringRes.voucher_share_title))
                            .desc(activity.getString(res.StringRes.voucher_share_desc))
                            .picUrl(null)
                            .imageRes(res.DimenResources.ic_voucher_share)
                            .shareUrl(shareUrl)
                            .circleShare(true)
                            .circleShareType(11)
                            .circleShareId(voucher.getVoucherId())
                            .miniProgramPath(miniProgramPath)
                            .copyToShare(true)
                            .build();
                    ShareHelper.shareWithDomain(activity, shareContent);
                }
            });
        }
    }

    /**
     * Order matters here: value text first, then the status styling of background, tag, threshold,
     * icon and action, then name and validity, then the listeners and the memberMode rule text.
     * That last section can hide the action again after the status 2 branch showed it.
     */
    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        // Final so the listeners created below capture this binding's voucher; a later rebind
        // replaces them along with the captured voucher.
        final MemberVoucher voucher = vouchers.get(position);
        // Type 0 shows a money face value; any other type shows a discount string.
        if (voucher.getVoucherType() == 0) {
            // The amount from fenToYuanDecimal goes into the format, then every literal ".00" is
            // removed. So a whole amount printed as 12.00 becomes 12, while 12.50 is kept as it
            // is.
            String value = String.format(activity.getString(res.StringRes.voucher_face_value_format),PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue())).replace(".00","");
            holder.valueText.setText(value);
            // The small-unit span is applied only to the face-value form; the discount form stays
            // plain text.
            PriceSpanUtils.setUnitSmallSpan(holder.valueText);
        } else {
            String value = TextFormatUtils.formatStringDiscount(activity,res.StringRes.voucher_discount_format,voucher.getDiscountStr());
            holder.valueText.setText(value);
        }

        Drawable bg = holder.container.getBackground();
        // mutate gives this drawable its own state, so the color filter set below does not spread
        // to other drawables loaded from the same background resource.
        bg.mutate();
        // Holders are recycled, and only some status branches show the share entry, the status
        // icon or the use action. They are hidden here so a previous binding's state does not leak
        // into this one.
        holder.shareLayout.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.actionText.setVisibility(View.GONE);
        // Statuses 1 and 4 and the 30/3 branch all get the inactive tag, the inactive tint, a
        // hidden threshold and a status icon. Only status 2 shows the threshold, share entry and
        // action.
        if (voucher.getStatus() == 1) {
            holder.tagText.setBackgroundResource(res.DrawableRes.bg_voucher_tag_inactive);
            holder.thresholdText.setVisibility(View.GONE);
            holder.thresholdText.setText(res.StringRes.voucher_status_label);
            // SRC_ATOP paints the color only where the background is opaque, so the row keeps its
            // shape while taking the new color.
            bg.setColorFilter(activity.getResources().getColor(res.ColorRes.voucher_bg_inactive), PorterDuff.Mode.SRC_ATOP);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(res.DimenResources.ic_voucher_status_1);
        } else if (voucher.getStatus() == 30 || voucher.getStatus() == 3) {
            holder.tagText.setBackgroundResource(res.DrawableRes.bg_voucher_tag_inactive);
            holder.thresholdText.setVisibility(View.GONE);
            holder.thresholdText.setText(res.StringRes.voucher_status_30_label);
            bg.setColorFilter(activity.getResources().getColor(res.ColorRes.voucher_bg_inactive), PorterDuff.Mode.SRC_ATOP);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(res.DimenResources.ic_voucher_status_30);
            if (voucher.getStatus() == 3) {
                holder.thresholdText.setText(res.StringRes.voucher_status_3_label);
                holder.statusIcon.setImageResource(res.DimenResources.ic_voucher_status_3);
            }
        } else if (voucher.getStatus() == 2) {
            // The threshold line is shown only when isManJian is true; otherwise it stays hidden.
            if (voucher.isManJian()) {
                holder.thresholdText.setVisibility(View.VISIBLE);
                // The threshold is getManJianMoney divided by 100 as a float, so 5000 gives 50.0.
                // If the format prints two decimals, that becomes 50.00 and then 50 once ".00" is
                // stripped, as for the face value.
                String threshold = String.format(activity.getString(res.StringRes.voucher_threshold_format)
                        , (float) voucher.getManJianMoney() / 100f).replace(".00", "");
                holder.thresholdText.setText(threshold);
            } else {
                holder.thresholdText.setVisibility(View.GONE);
            }
            // Use type 1 gets the shop tint and tag; every other use type gets the general active
            // look.
            if (voucher.getVoucherUseType() == 1) {
                bg.setColorFilter(activity.getResources().getColor(res.ColorRes.voucher_bg_active_shop), PorterDuff.Mode.SRC_ATOP);
                holder.tagText.setBackgroundResource(res.DrawableRes.bg_voucher_tag_shop);
            } else {
                bg.setColorFilter(activity.getResources().getColor(res.ColorRes.voucher_bg_active), PorterDuff.Mode.SRC_ATOP);
                holder.tagText.setBackgroundResource(res.DrawableRes.bg_voucher_tag_active);
            }
            // The share entry appears only for share-type vouchers in status 2; the reset above
            // keeps it hidden in every other case.
            if (voucher.isShareType()) {
                holder.shareLayout.setVisibility(View.VISIBLE);
            }
            // The action is made visible here, but the memberMode section below hides it again
            // whenever getGiveItemType is 2.
            holder.actionText.setText(activity.getResources().getText(res.StringRes.voucher_action_use));
            holder.actionText.setVisibility(View.VISIBLE);
        }  else if (voucher.getStatus() == 4) {
            holder.tagText.setBackgroundResource(res.DrawableRes.bg_voucher_tag_inactive);
            holder.thresholdText.setVisibility(View.GONE);
            holder.thresholdText.setText(res.StringRes.voucher_status_label);
            bg.setColorFilter(activity.getResources().getColor(res.ColorRes.voucher_bg_inactive), PorterDuff.Mode.SRC_ATOP);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(res.DimenResources.ic_voucher_status_4);
        }

        // Assigns the mutated, tinted drawable back to the container.
        holder.container.setBackgroundDrawable(bg);

        holder.nameText.setText(voucher.getVoucherName());

        // The pattern uses the device's default locale and time zone, and Date reads each begin
        // and end value as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
        // Starts with two spaces as a leading gap. Each range then appends "begin - end," and the
        // final character is cut afterwards.
        String timeString = "  ";
        if (voucher.getVoucherEffectiveTimes() != null) {
            for (VoucherEffectiveTime effectiveTime : voucher.getVoucherEffectiveTimes()) {
                timeString = timeString + sdf.format(new Date(effectiveTime.getBegin())) + " - " + sdf.format(new Date(effectiveTime.getEnd())) + ",";
            }
        }
        // Drops the final character, so "  a - b,c - d," becomes "  a - b,c - d". With a null or
        // empty list nothing was appended, so one of the two leading spaces is removed and a
        // single space remains.
        timeString = timeString.substring(0, timeString.length() - 1);
        holder.timeText.setText(String.format(activity.getString(res.StringRes.voucher_valid_time_format), timeString));

        // Recreated on every bind. It opens the detail screen with this binding's voucher as the
        // voucher extra, along with memberMode.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(activity, VoucherDetailActivity.class);
                intent.putExtra("voucher",voucher);
                intent.putExtra("voucher_type",memberMode);
                activity.startActivity(intent);
            }
        });
        // Member mode shows the source tag. A getGiveItemType of 2 selects the reserve rule
        // strings and any other value the product ones. A getGiveSource of 2 selects the platform
        // tag, and mall type, use type or the mall name then pick the rule.
        if ( memberMode ){
            holder.tagText.setVisibility(View.VISIBLE);
            // In both modes a getGiveItemType of 2 hides the action, so the action that status 2
            // showed never appears for these vouchers.
            if (voucher.getGiveItemType() == 2) {
                holder.actionText.setVisibility(View.GONE);
                if (voucher.getGiveSource() == 2){
                    holder.tagText.setText(res.StringRes.voucher_tag_source_platform);
                    // Mall type 1 together with use type 1 takes the platform-shop rule. Otherwise
                    // mall type 2 has its own rule, and any other value falls back to the general
                    // reserve rule.
                    if (voucher.getMallType() == 1 && voucher.getVoucherUseType() == 1){
                        holder.ruleText.setText(res.StringRes.voucher_rule_reserve_platform_shop);
                    } else {
                        if (voucher.getMallType() == 2) {
                            holder.ruleText.setText(res.StringRes.voucher_rule_mall_type_two);
                        } else {
                            holder.ruleText.setText(res.StringRes.voucher_rule_reserve_all);
                        }
                    }
                } else {
                    holder.tagText.setText(res.StringRes.voucher_tag_source_mall);
                    // A null or empty mall name falls back to fixed strings; a non-empty one is
                    // inserted into a format string.
                    String mallName = voucher.getMallName();
                    if (TextUtils.isEmpty(mallName)){
                        if (voucher.getVoucherUseType() == 1) {
                            holder.ruleText.setText(res.StringRes.voucher_rule_reserve_shop);
                        } else {
                            holder.ruleText.setText(res.StringRes.voucher_rule_reserve_all);
                        }
                    } else {
                        if (voucher.getVoucherUseType() == 1) {
                            holder.ruleText.setText(String.format(activity.getString(res.StringRes.voucher_rule_reserve_shop_format), mallName));
                        } else {
                            holder.ruleText.setText(String.format(activity.getString(res.StringRes.voucher_rule_reserve_mall_format), mallName));
                        }
                    }
                }
            } else {
                // Mirrors the reserve branch with product strings. The only difference is the
                // no-mall-name, non-shop case, which uses voucher_rule_product_all_member rather
                // than the general product string.
                if (voucher.getGiveSource() == 2) {
                    holder.tagText.setText(res.StringRes.voucher_tag_source_platform);
                    if (voucher.getMallType() == 1 && voucher.getVoucherUseType() == 1){
                        holder.ruleText.setText(res.StringRes.voucher_rule_product_platform_shop);
                    } else {
                        if (voucher.getMallType() == 2) {
                            holder.ruleText.setText(res.StringRes.voucher_rule_mall_type_two);
                        } else {
                            holder.ruleText.setText(res.StringRes.voucher_rule_product_all);
                        }
                    }
                } else {
                    holder.tagText.setText(res.StringRes.voucher_tag_source_mall);
                    String mallName = voucher.getMallName();
                    if (TextUtils.isEmpty(mallName)){
                        if (voucher.getVoucherUseType() == 1) {
                            holder.ruleText.setText(res.StringRes.voucher_rule_product_shop);
                        } else {
                            holder.ruleText.setText(res.StringRes.voucher_rule_product_all_member);
                        }
                    } else {
                        if (voucher.getVoucherUseType() == 1) {
                            holder.ruleText.setText(String.format(activity.getString(res.StringRes.voucher_rule_product_shop_format), mallName));
                        } else {
                            holder.ruleText.setText(String.format(activity.getString(res.StringRes.voucher_rule_product_mall_format), mallName));
                        }
                    }
                }

            }
        } else {
            // Outside member mode the tag is hidden, and the rule depends only on getGiveItemType
            // and whether the use type is 1.
            holder.tagText.setVisibility(View.GONE);
            if (voucher.getGiveItemType() == 2) {
                holder.actionText.setVisibility(View.GONE);
                if (voucher.getVoucherUseType() == 1){
                    holder.ruleText.setText(res.StringRes.voucher_rule_reserve_shop);
                }else {
                    holder.ruleText.setText(res.StringRes.voucher_rule_reserve_general);
                }
            } else {
                if (voucher.getVoucherUseType() == 1){
                    holder.ruleText.setText(res.StringRes.voucher_rule_shop);
                }else {
                    holder.ruleText.setText(res.StringRes.voucher_rule_general);
                }
            }
        }
        // Recreated on every bind with the captured voucher. Its routing follows the binding
        // logic: memberMode first, then getGiveItemType, then getGiveSource or the use type choose
        // which screen opens.
        holder.actionText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (memberMode) {
                    if (voucher.getGiveItemType() == 2) {
                        if (voucher.getGiveSource() == 2){
                            // voucherInfo is a summary passed to the target screen. With a
                            // threshold it uses the two-amount format and strips every ".00",
                            // where replaceAll escapes the dot so only a literal period matches.
                            // Without one it uses the single-amount format, where ".00" is kept.
                            String voucherInfo = "";
                            if (voucher.isManJian()) {
                                voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_reserve_threshold_format),PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney())
                                        , PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue())).replaceAll("\\.00","");
                            } else {
                                holder.thresholdText.setVisibility(View.GONE);
                                voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_reserve_format)
                                        , PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue()));
                            }
                            try {
                                // The activity class is looked up by fully qualified name at
                                // runtime. If that class is absent from the build, the exception
                                // is printed and no screen opens.
                                Class<?> clazz = Class.forName("com.ixdelin.mobile.module.business.activities.ReserveSearchActivity");
                                Intent i = new Intent(activity, clazz);
                                // The voucher id is sent as a String, whereas the shop route sends
                                // the mall id as returned by getMallId.
                                i.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                i.putExtra("voucher_info", voucherInfo);
                                activity.startActivity(i);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-platform source with use type 1 opens the shop screen for the
                            // voucher's mall. Other use types go to the reserve search with the
                            // same summary rules as the platform route.
                            if (voucher.getVoucherUseType() == 1){
                                try {
                                    Class<?> clazz = Class.forName("com.ixdelin.mobile.module.business.activities.ShopActivity");
                                    Intent intent = new Intent(activity, clazz);
                                    intent.putExtra("id", voucher.getMallId());
                                    activity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String voucherInfo = "";
                                if (voucher.isManJian()) {
                                    voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_reserve_threshold_format),PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney())
                                            , PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue())).replaceAll("\\.00","");
                                } else {
                                    holder.thresholdText.setVisibility(View.GONE);
                                    voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_reserve_format)
                                            , PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue()));
                                }
                                try {
                                    Class<?> clazz = Class.forName("com.ixdelin.mobile.module.business.activities.ReserveSearchActivity");
                                    Intent i = new Intent(activity, clazz);
                                    i.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                    i.putExtra("voucher_info", voucherInfo);
                                    activity.startActivity(i);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Non-reserve items use the product summary formats and open the search
                        // activity from the same module package as the reserve search.
                        if (voucher.getGiveSource() == 2) {
                            String voucherInfo = "";
                            if (voucher.isManJian()) {
                                voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_product_threshold_format),PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney())
                                        ,PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue())).replaceAll("\\.00","");
                            } else {
                                holder.thresholdText.setVisibility(View.GONE);
                                voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_product_format)
                                        ,PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue()));
                            }
                            try {
                                Class<?> clazz = Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity");
                                Intent i = new Intent(activity, clazz);
                                i.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                i.putExtra("voucher_info", voucherInfo);
                                activity.startActivity(i);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Same split as on the reserve side: the shop screen for use type 1,
                            // and the product search otherwise.
                            if (voucher.getVoucherUseType() == 1){
                                try {
                                    Class<?> clazz = Class.forName("com.ixdelin.mobile.module.business.activities.ShopActivity");
                                    Intent intent = new Intent(activity, clazz);
                                    intent.putExtra("id", voucher.getMallId());
                                    activity.startActivity(intent);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String voucherInfo = "";
                                if (voucher.isManJian()) {
                                    voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_product_threshold_format),PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney())
                                            , PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue())).replaceAll("\\.00","");
                                } else {
                                    holder.thresholdText.setVisibility(View.GONE);
                                    voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_product_format)
                                            , PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue()));
                                }
                                try {
                                    Class<?> clazz = Class.forName("com.ixdelin.mobile.module.business.activities.SearchActivity");
                                    Intent i = new Intent(activity, clazz);
                                    i.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                                    i.putExtra("voucher_info", voucherInfo);
                                    activity.startActivity(i);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // Outside member mode a getGiveItemType of 2 starts no screen; binding also
                    // hides the action for these vouchers.
                    if (voucher.getGiveItemType() == 2) {
                        voucher.getVoucherUseType();
                    } else {
                        String voucherInfo = "";
                        if (voucher.isManJian()) {
                            voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_product_threshold_format),PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney())
                                    , PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue())).replaceAll("\\.00","");
                        } else {
                            holder.thresholdText.setVisibility(View.GONE);
                            voucherInfo += String.format(activity.getString(res.StringRes.voucher_info_product_format)
                                    ,PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue()));
                        }
                        try {
                            // This route loads a SearchActivity from the product module package, a
                            // different class from the one the member-mode product routes open.
                            Class<?> clazz = Class.forName("com.ixdelin.mobile.module.product.activities.SearchActivity");
                            Intent i = new Intent(activity, clazz);
                            i.putExtra("voucher_id", String.valueOf(voucher.getVoucherId()));
                            i.putExtra("voucher_info", voucherInfo);
                            activity.startActivity(i);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. The parent is
     * still passed so the layout's params resolve against it.
     */
    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(res.LayoutRes.item_member_voucher, parent, false);

        return new VoucherViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView requests no binds and nothing indexes
        // into it.
        return vouchers == null ? 0 : vouchers.size();
    }

}
