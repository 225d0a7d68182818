/*
 * Shows a shop membership card and switches it between a join state and a member state, based on
 * the presenter's membership check. The check runs while views are set up and again on every
 * resume. Its result is stored in member, which the click handlers and agreement links read later.
 * Joining requires the agreement box to be ticked. After a successful join, joined is set, and
 * from then on a check result shows the member state even if the record is not bound. The shop id
 * comes from the "shopId" argument, and the displayed phone number comes from AccountManager.
 */
package app.shop;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdelin.mobile.module.business.activities.shop.ShopMemberBalanceActivity;
import com.ixdelin.mobile.module.business.contract.ShopMemberContract;
import com.ixdelin.mobile.module.business.contract.presenter.ShopMemberPresenter;
import com.ixdelin.mobile.module.business.models.MallMember;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;

import app.base2.BaseFragment;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.StringRes;

import okhttp3.ResponseBody;

public class ShopMemberFragment extends BaseFragment<ShopMemberPresenter> implements ShopMemberContract.IView, View.OnClickListener {
    /**
     * Created in onCreate with the loading message; taps outside it do not cancel it.
     */
    private ProgressDialog progressDialog;

    // 会员卡区域
    private CardView memberCard;
    private ConstraintLayout memberCardLayout;
    private ImageView backgroundImage;
    private TextView titleText;
    private TextView phoneText;

    private LinearLayout unboundContainer;

    // 余额对应的LinearLayout
    private LinearLayout balanceContainer;
    private TextView balanceText;

    // 代金券对应的LinearLayout
    private LinearLayout voucherContainer;
    private TextView voucherCountText;

    private TextView joinButton;


    // 绑定不成功，点击加入会员的区域
    private LinearLayout bindContainer;
    private CheckBox agreeCheck;
    private TextView agreementText;


    // 绑定成功，会员信息区域
    private LinearLayout boundContainer;
    private TextView boundPhoneText;


    /**
     * Account phone number read once in onCreate; each state shows it masked.
     */
    private String phone;

    /**
     * Reused by onClick for each screen it launches.
     */
    private Intent intent;
    private String shopId;
    /**
     * Latest check result, null until the first successful check. The agreement links test for
     * null before reading its settings.
     */
    private MallMember member;
    /**
     * Set once a join succeeds. After that, check results show the member state regardless of
     * isBind.
     */
    private boolean joined;

    public static ShopMemberFragment newInstance(String shopId) {
        ShopMemberFragment fragment = new ShopMemberFragment();
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.activity_shop_member;
    }

    @Override
    protected void initPresenter() {
        presenter = new ShopMemberPresenter();
    }

    @Override
    protected void initViews(View view) {

        // 会员卡区域
        memberCard = (CardView) findView(IdRes.activity_mall_member_card);
        memberCardLayout = (ConstraintLayout) findView(IdRes.card_layout);
        backgroundImage = (ImageView) findView(IdRes.card_background_image);
        titleText = (TextView) findView(IdRes.card_title);
        phoneText = (TextView) findView(IdRes.card_bound_phone);
        // 未绑定会员区域
        unboundContainer = (LinearLayout) findView(IdRes.mall_member_unbound_container_1);

        // 会员余额区域
        balanceContainer = (LinearLayout) findView(IdRes.shop_member_balance_container);
        balanceText = (TextView) findView(IdRes.shop_member_balance_text);

        // 代金券显示区域
        voucherContainer = (LinearLayout) findView(IdRes.shop_member_voucher_container);
        voucherCountText = (TextView) findView(IdRes.shop_member_voucher_text);

        // 立即加入按钮
        joinButton = (TextView) findView(IdRes.shop_member_join_button);

        // 绑定不成功，点击加入会员的区域
        bindContainer = (LinearLayout) findView(IdRes.mall_member_bind_container);
        agreeCheck = (CheckBox) findView(IdRes.mall_member_check);
        agreementText = (TextView) findView(IdRes.mall_member_agree_text);

        // 已绑定会员区域
        boundContainer = (LinearLayout) findView(IdRes.mall_member_bound_container_1);
        boundPhoneText = (TextView) findView(IdRes.mall_member_bound_phone);

        // The loading indicator stays up until the check reports back; both the success and the
        // failure callback dismiss it.
        showLoading();
        presenter.checkMemberByMall(shopId);

        // 设置两个连接的点击事件
        SpannableString agreementSpanable;
        String agreementString = agreementText.getText().toString();
        // Links are added only when the text contains both the authorization-agreement string and
        // the rule string. The first span covers characters 7 to 15 and the second the last 6
        // characters; for a 30-character text, the second span runs from 24 to 30.
        if (agreementString.contains(getString(StringRes.member_auth_agreement))
                && agreementString.contains(getString(StringRes.member_rule))) {
            agreementSpanable = new SpannableString(agreementString);
            agreementSpanable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // Without member settings the web view opens with only the title and no
                    // content extra.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("intent_key_title", " 会员授权协议");
                    if (member != null && member.getMallMemberSetting() != null) {
                        intent.putExtra("intent_key_content",
                                member.getMallMemberSetting().getAuthAgreement());
                    }
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Link text is drawn in the dark accent color, with the underline removed.
                    ds.setColor(activity.getResources().getColor(ColorRes.theme_dark_accent_color));
                    ds.setUnderlineText(false);
                }
            }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementSpanable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("intent_key_title", " 会员规则");
                    if (member != null && member.getMallMemberSetting() != null) {
                        intent.putExtra("intent_key_content", member.getMallMemberSetting().getRule());
                    }
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(ColorRes.theme_dark_accent_color));
                    ds.setUnderlineText(false);
                }
            }, agreementString.length() - 6,
                    agreementString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(agreementSpanable);
            // LinkMovementMethod is what makes the clickable spans respond to taps.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        balanceContainer.setOnClickListener(this);
        voucherContainer.setOnClickListener(this);
        joinButton.setOnClickListener(this);
    }


    /**
     * Needs member to be set, because it reads the balance and the voucher count. The balance
     * passes through PriceSpanUtils.fenToYuanDecimal into the format string and is then restyled
     * by setPriceSpanText. The card's phone line masks the middle digits: 12345678901 becomes
     * 123****8901. An empty phone shows nothing.
     */
    private void showMemberState() {
        joinButton.setVisibility(View.GONE);
        bindContainer.setVisibility(View.GONE);
        unboundContainer.setVisibility(View.GONE);

        boundPhoneText.setVisibility(View.VISIBLE);
        balanceContainer.setVisibility(View.VISIBLE);
        boundContainer.setVisibility(View.VISIBLE);
        titleText.setText(AccountManager.getInstance().getNickName(activity));
        String balanceString = String.format(getString(StringRes.shop_member_balance_format), PriceSpanUtils.fenToYuanDecimal(member.getBalance()));
        balanceText.setText(balanceString);
        PriceSpanUtils.setPriceSpanText(balanceText, false);
        voucherCountText.setText(String.valueOf(member.getVoucherCount()));
        this.phoneText.setText(TextUtils.isEmpty(phone) ? "" : phone.substring(0, 3).concat("****")
                .concat(phone.substring(phone.length() - 4)));
    }

    /**
     * In this state the card's phone line shows a title string, and the masked phone goes to
     * boundPhoneText in the bind area instead.
     */
    private void showUnboundState() {
        joinButton.setVisibility(View.VISIBLE);
        bindContainer.setVisibility(View.VISIBLE);
        unboundContainer.setVisibility(View.VISIBLE);

        boundContainer.setVisibility(View.GONE);
        titleText.setText(getResources().getString(StringRes.my_account));
        phoneText.setText(getResources().getString(StringRes.member_fragment_title));
        boundPhoneText.setText(TextUtils.isEmpty(phone) ? "" : phone.substring(0, 3).concat("****")
                .concat(phone.substring(phone.length() - 4)));
    }


    /**
     * Dispatches by view id among the three views that initViews registers with this listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.shop_member_balance_container) {
            intent = new Intent(activity, ShopMemberBalanceActivity.class);
            intent.putExtra("mallId", shopId);
            // The current member object travels to the balance screen as the mallMember extra.
            intent.putExtra("mallMember", member);
            startActivity(intent);
        } else if (id == IdRes.shop_member_voucher_container) {
            // Opens the voucher screen through an implicit intent. The intent carries the goto
            // action, a URI built from the app_scheme string, and extras for type, mallId and
            // from_bbc.
            intent = new Intent();
            intent.setAction("ixdelin.action.goto");
            intent.setData(Uri.parse(activity.getString(StringRes.app_scheme) + "://module.account.voucher"));
            intent.putExtra("type", 3);
            intent.putExtra("mallId", shopId);
            intent.putExtra("from_bbc", true);
            startActivity(intent);
        } else if (id == IdRes.shop_member_join_button) {
            // Without the agreement box ticked, a toast is shown and no join request is sent.
            if (!agreeCheck.isChecked()) {
                MessageUtil.showToastText(activity, "请同意《会员授权协议》及《会员规则》");
                return;
            }
            // This loading indicator is dismissed by the check that follows a successful join, or
            // by onJoinMemberFail.
            showLoading();
            presenter.joinMember(shopId);
        }
    }

    @Override
    public void onCheckMemberByMallSuccess(MallMember member) {
        // Skips all view work when the base activity reference is null.
        if (activity == null) {
            return;
        }
        dismissLoading();
        this.member = member;
        // The unbound view appears only when the record is not bound and no join has succeeded in
        // this fragment.
        if (!member.isBind() && !joined) {
            showUnboundState();
        } else {
            showMemberState();
        }
        // With member settings, the card background loads from the settings URL, with the default
        // card drawable as the loading placeholder. Without settings, the default drawable is set
        // directly.
        if (this.member.getMallMemberSetting() != null) {
            ImageLoaderHelper.builder(activity)
                    .url(ImageUrlUtils.addHttpScheme(this.member.getMallMemberSetting().getBackgroundUrl()))
                    .crop(true)
                    .loadingResource(DrawableRes2.mall_member_card_bg)
                    .into(backgroundImage);
        } else {
            backgroundImage.setBackgroundResource(DrawableRes2.mall_member_card_bg);
        }
    }

    @Override
    public void onCheckMemberByMallFail(Throwable e) {
        if (activity == null) {
            return;
        }
        dismissLoading();
        showError(e);
    }

    @Override
    public void onJoinMemberSucc(ResponseBody r) {
        // Loading is not dismissed here; the follow-up check dismisses it when it reports back.
        presenter.checkMemberByMall(shopId);
        joined = true;
    }

    @Override
    public void onJoinMemberFail(Throwable e) {
        dismissLoading();
        showError(e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on every resume, for example after returning from the balance screen, without
        // showing the loading indicator.
        presenter.checkMemberByMall(shopId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing arguments bundle leaves shopId null instead of throwing.
        if (args != null) {
            shopId = args.getString("shopId");
        }
        // The phone is read once here, so the masked number shows the account as it was when the
        // fragment was created.
        phone = AccountManager.getInstance().getPhone(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(StringRes.loading_message));
        progressDialog.setCanceledOnTouchOutside(false);
    }
}
