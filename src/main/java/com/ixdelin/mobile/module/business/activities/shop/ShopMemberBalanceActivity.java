/*
 * Shows a member's balance in one mall and lets the member buy a recharge level, reading the mall
 * id and MallMember from the launching intent. Requests go through ShopMemberBalancePresenter,
 * which answers through the on…Success and on…Fail methods. initData asks for the recharge
 * agreement, loadData asks for the recharge levels, the pay button posts a recharge order, and a
 * successful order opens PayActivity. When payment returns OK, the member is fetched again to
 * refresh the balance text. The levels fill a three-column grid where a tap selects one level, and
 * the context field, cleared in onDestroy, makes the member-check callbacks return once the screen
 * is gone.
 */
package com.ixdelin.mobile.module.business.activities.shop;

import app.base2.BaseActivity;
import app.ids.ColorRes;
import app.ids.IdRes;
import resources.ResourceIds;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.business.adapters.shop.RechargeMoneyAdapter;
import com.ixdelin.mobile.module.business.contract.ShopMemberBalanceContract;
import com.ixdelin.mobile.module.business.contract.presenter.ShopMemberBalancePresenter;
import com.ixdelin.mobile.module.business.models.MallMember;
import com.ixdelin.mobile.module.business.models.MallRecharge;
import com.ixdelin.mobile.module.business.models.MemberRechargeLevel;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import retrofit2.HttpException;

/**
 * 店铺会员余额
 */
public class ShopMemberBalanceActivity extends BaseActivity<ShopMemberBalancePresenter> implements ShopMemberBalanceContract.View, View.OnClickListener {
    private Context context;

    private Toolbar toolbar;
    private CardView balanceCard;
    private ConstraintLayout contentLayout;
    private TextView instructionsView;
    private TextView headerLabel;
    private TextView balanceText;
    private FrameLayout detailLayout;
    private RecyclerView rechargeList;
    private TextView payButton;
    private LinearLayout rechargeContainer;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    private String mallId;
    private MallMember mallMember;
    /**
     * This is the same list the adapter shows. It is set once in showRechargeLevels and read by
     * the pay button, where a null or empty list means there is nothing to buy.
     */
    private List<MemberRechargeLevel> rechargeLevels;
    private RechargeMoneyAdapter rechargeAdapter;
    /**
     * Holds the agreement and instruction texts. It is set by a successful agreement fetch,
     * otherwise taken from mallMember in setupAgreementText; while it is null, the web pages
     * opened from this screen get no content.
     */
    private MallMember.MallMemberSetting mallMemberSetting;
    // 协议标题
    private String agreementTitle = "《店铺会员余额协议》";

    @Override
    protected int getLayoutResId() {
        return ResourceIds.activityShopMemberBalance;
    }

    @Override
    protected void loadData() {
        presenter.getMemberByMallRechargeList(mallId);
    }

    @Override
    protected void initViews() {
        // Only the presenter is created here. initData already calls the presenter, so this method
        // must run before it.
        presenter = new ShopMemberBalancePresenter();
    }

    @Override
    protected void initListeners() {
        Toolbar toolbar = findViewById(com.ixdelin.mobile.module.common.ResourceIds.toolbar);
        toolbar.setTitle(getResources().getString(StringRes.memberBalanceTitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        context = this;
        // mallMember is read without a null check and its balance is shown at once, so the
        // launching screen has to pass it.
        mallId = getIntent().getStringExtra("mallId");
        mallMember = (MallMember) getIntent().getSerializableExtra("mallMember");
        toolbar = findViewById(IdRes.toolbar);
        balanceCard = findViewById(IdRes.balanceCard);
        contentLayout = findViewById(IdRes.contentLayout);
        instructionsView = findViewById(IdRes.instructionsView);
        headerLabel = findViewById(IdRes.headerLabel);
        balanceText = findViewById(IdRes.balanceText);
        detailLayout = findViewById(IdRes.detailLayout);
        rechargeList = findViewById(IdRes.rechargeList);
        payButton = findViewById(IdRes.payButton);
        rechargeContainer=findViewById(IdRes.rechargeContainer);
        agreementCheckBox = findViewById(IdRes.agreementCheckBox);
        agreementText = findViewById(IdRes.agreementText);
        // The balance is formatted and then restyled as a price span; onCheckMemberByMallSuccess
        // repeats both steps with fresh data.
        balanceText.setText(String.format(getString(StringRes.balanceFormat), PriceSpanUtils.fenToYuanDecimal(mallMember.getBalance())));
        PriceSpanUtils.setPriceSpanText(balanceText, false);
        // The agreement line is drawn only when this request answers, whether it succeeds or
        // fails.
        presenter.getMallRechargeAgreement(mallId);
        instructionsView.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the PayActivity launch from onPostMemberRechargeByMallSuccess, so a
        // paid order leads to a member re-fetch and a new balance text.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) {
            presenter.checkMemberByMall(mallId);
        }
    }

    @Override
    public void onCheckMemberByMallFail(Throwable e) {
        if (context == null) return;
        MessageUtil.showErrorToast(context, e);
    }

    @Override
    public void onCheckMemberByMallSuccess(MallMember mallMember) {
        if (context == null) return;
        // A null member keeps the old member and its balance text.
        if (mallMember == null) return;
        this.mallMember = mallMember;
        balanceText.setText(String.format(getString(StringRes.balanceFormat), PriceSpanUtils.fenToYuanDecimal(this.mallMember.getBalance())));
        PriceSpanUtils.setPriceSpanText(balanceText, false);
    }

    private void setupAgreementText() {
        // Falls back to the setting held in mallMember when the agreement request failed or
        // returned null.
        if (mallMemberSetting == null) {
            mallMemberSetting = mallMember.getMallMemberSetting();
        }
        // A non-empty alias replaces the default title and is wrapped in the same book-title
        // marks.
        if (mallMemberSetting != null && !TextUtils.isEmpty(mallMemberSetting.getRechargeAgreementAlias())) {
            agreementTitle = "《" + mallMemberSetting.getRechargeAgreementAlias() + "》";
        }
        String textString = String.format(getString(StringRes.agreementFormat), agreementTitle);
        agreementText.setText(textString);
        String content = agreementText.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ShopMemberBalanceActivity.this, WebViewActivity.class);
                if (mallMemberSetting != null) {
                    intent.putExtra("intent_key_content", mallMemberSetting.getRechargeAgreement());
                }
                // 去掉书名号后的协议标题
                intent.putExtra("intent_key_title", agreementTitle.subSequence(1, agreementTitle.length()).subSequence(0, agreementTitle.length() - 2));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the link color from resources, without an underline.
                ds.setColor(getResources().getColor(ColorRes.linkColor));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the last agreementTitle.length() characters, so the agreement format
        // string must end with the title; otherwise a different stretch of text becomes the link.
        spannableString.setSpan(clickableSpan, content.length() - agreementTitle.length(),
                content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdRes.instructionsView) {
            Intent intent = new Intent(this, WebViewActivity.class);
            if (mallMemberSetting != null)
                intent.putExtra("intent_key_content", mallMemberSetting.getBalanceInstructions());
            intent.putExtra("intent_key_title", getString(StringRes.balanceInstructionsTitle));
            startActivity(intent);
        } else if (i == IdRes.detailLayout) {
            Intent intent = new Intent(context, MemberInMallBalanceDetail.class);
            intent.putExtra("mallId", mallId);
            startActivity(intent);
        } else if (i == IdRes.payButton) {
            // The checks run in order: no levels, then an unchecked agreement box, then no
            // selected level. Each one shows a toast and stops.
            if (rechargeLevels == null || rechargeLevels.isEmpty()) {
                MessageUtil.showToastText(context, "当前没有可支付项");
                return;
            }
            if (!agreementCheckBox.isChecked()) {
                MessageUtil.showToastText(context, "请同意《店铺会员余额协议》");
                return;
            }
            MemberRechargeLevel[] findRechargeLevel = new MemberRechargeLevel[1];
            // Both branches look for a selected level. An item click clears all other selections
            // first, so after a tap only the tapped level matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rechargeLevels.stream().forEach(new Consumer<MemberRechargeLevel>() {
                    @Override
                    public void accept(MemberRechargeLevel mallRecharge) {
                        if (mallRecharge.isSelect()) {
                            findRechargeLevel[0] = mallRecharge;
                        }
                    }
                });
            } else {
                for (MemberRechargeLevel mallRecharge : rechargeLevels) {
                    if (mallRecharge.isSelect()) {
                        findRechargeLevel[0] = mallRecharge;
                        break;
                    }
                }
            }
            if (findRechargeLevel[0] == null) {
                MessageUtil.showToastText(context, "当前没有可支付项");
                return;
            }
            // Either post callback dismisses this loading state.
            showLoading();
            // Sends the level id as a string, together with the current user id and the mall id.
            presenter.postMemberRechargeByMall(String.valueOf(findRechargeLevel[0].getId()),AccountManager.getInstance().getId(context) ,mallId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context makes the member-check callbacks return once the screen is destroyed.
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onGetMallRechargeAgreementFail(Throwable e) {
        // A failed fetch still draws the agreement line, using mallMember's setting or the default
        // title.
        setupAgreementText();
    }

    @Override
    public void onGetMallRechargeAgreementSuccess(MallMember.MallMemberSetting mallMemberSetting) {
        this.mallMemberSetting = mallMemberSetting;
        setupAgreementText();
    }

    @Override
    public void onGetMemberByMallRechargeListFail(Throwable e) {
        MessageUtil.showErrorToast(context, e);
    }

    @Override
    public void onGetMemberByMallRechargeListSuccess(MaxResponse<MemberRechargeLevel> result) {
        // When no levels come back, the title, pay button and grid are hidden. The early return
        // leaves rechargeLevels unset, so the pay button would report that nothing can be paid.
        if (result == null || result.getResults() == null || result.getResults().isEmpty()) {
            findViewById(IdRes.rechargeTitle).setVisibility(View.GONE);
            findViewById(IdRes.payButton).setVisibility(View.GONE);
            findViewById(IdRes.rechargeContainer).setVisibility(View.GONE);
            return;
        }
        showRechargeLevels(result.getResults());
    }

    @Override
    public void onPostMemberRechargeByMallFail(Throwable e) {
        dismissLoading();
        // An HTTP error is expected to carry a JSON body with an "errorMessage" field. A network
        // failure shows the general error toast, and any other failure shows the fixed
        // limit-reached message.
        if (e instanceof HttpException) {
            String string = null;
            JsonObject errorJson = null;
            try {
                // If the body cannot be read, this throws IOException. A missing or malformed body
                // ends in a RuntimeException. In both cases errorJson stays null and the general
                // error toast is shown.
                string = ((HttpException) e).response().errorBody().string();
                errorJson = new Gson().fromJson(string, JsonObject.class);
            } catch (IOException | RuntimeException ioException) {
                ioException.printStackTrace();
            }
            // Only a primitive errorMessage is shown as text; an object or array falls back to the
            // general toast.
            if (errorJson != null && errorJson.has("errorMessage") && errorJson.get("errorMessage").isJsonPrimitive()) {
                MessageUtil.showToastText(context, errorJson.get("errorMessage").getAsString());
            } else {
                MessageUtil.showErrorToast(context, e);
            }
        } else if (e instanceof IOException) {
            MessageUtil.showErrorToast(context, e);
        } else {
            MessageUtil.showToastText(context, "当前充值活动的可参与次数已达上限!");
        }
    }

    @Override
    public void onPostMemberRechargeByMallSuccess(MallRecharge serialNumber) {
        dismissLoading();
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payType", 32);
        // The later bilNum put replaces this random UUID, so PayActivity receives the order's
        // serial number.
        intent.putExtra("bilNum", UUID.randomUUID().toString());
        intent.putExtra("order_subject", "店铺余额充值");
        intent.putExtra("order_price", (long) serialNumber.getRechargePrice());
        intent.putExtra("bilNum", serialNumber.getSerialNumber());
        // The result returns to onActivityResult with request code 1.
        startActivityForResult(intent, 1);
    }

    private void showRechargeLevels(List<MemberRechargeLevel> mallRecharges) {
        // The adapter and list are built only on the first call. Later calls only update
        // visibility and redraw, and the list passed in is not copied again.
        if (rechargeAdapter == null) {
            rechargeLevels = new ArrayList<>();
            rechargeLevels.addAll(mallRecharges);
            rechargeAdapter = new RechargeMoneyAdapter(ResourceIds.itemRechargeMoney, rechargeLevels);
            // Shows three levels per row.
            rechargeList.setLayoutManager(new GridLayoutManager(context, 3));
            rechargeList.setAdapter(rechargeAdapter);
            rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Clears every selection and then marks the tapped position, so only that
                    // level is selected afterward.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        rechargeLevels.stream().forEach(new Consumer<MemberRechargeLevel>() {
                            @Override
                            public void accept(MemberRechargeLevel mallRecharge) {
                                mallRecharge.setSelect(false);
                            }
                        });
                        rechargeLevels.get(position).setSelect(true);
                    } else {
                        for (MemberRechargeLevel mallRecharge : rechargeLevels) {
                            mallRecharge.setSelect(false);
                        }
                        rechargeLevels.get(position).setSelect(true);
                    }
                    rechargeAdapter.notifyDataSetChanged();
                }
            });
        }
        // The title, pay button and grid show only when the held list has at least one level.
        if (rechargeLevels.size()==0) {
            findViewById(IdRes.rechargeTitle).setVisibility(View.GONE);
            findViewById(IdRes.payButton).setVisibility(View.GONE);
            findViewById(IdRes.rechargeContainer).setVisibility(View.GONE);
        }else{
            findViewById(IdRes.rechargeTitle).setVisibility(View.VISIBLE);
            findViewById(IdRes.payButton).setVisibility(View.VISIBLE);
            findViewById(IdRes.rechargeContainer).setVisibility(View.VISIBLE);
        }
        rechargeAdapter.notifyDataSetChanged();
    }
}
