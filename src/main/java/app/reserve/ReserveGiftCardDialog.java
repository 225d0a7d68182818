/*
 * Dialog pinned to the bottom of the screen that lists gift cards in two tabs, usable and not
 * usable, each a GiftCardListFragment in a ViewPager with a tab indicator. onCreate reads the mall
 * id, a fee result and refresh parameters from the arguments. The fee result supplies the
 * selected, unusable, available and not-available id lists and the fee limit, which the tabs read
 * through the getters during their own onCreate and reloadCards. Entering a redemption code opens
 * a second sheet that formats and checks the code. A valid code triggers a fee recalculation whose
 * result replaces the id lists and reloads both tabs. A tab's confirmation comes back through
 * deliverSelection to the listener, after which the dialog closes.
 */
package app.reserve;

import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.common.ColorIds;
import com.ixdelin.mobile.module.common.LayoutIds;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.StyleIds;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.ShoppingCard;
import com.ixdelin.mobile.module.common.widget.magicindicator.MagicIndicator;
import com.ixdelin.mobile.module.reverse.model.RefreshGiftCardParam;
import com.ixdelin.mobile.module.reverse.model.ReserveOrderCalFee;

import design.DesignIds;
import app.adapter2.FragmentTabAdapter;
import app.api2.ReserveRequests;
import app.indicator.ColorTypefaceTextView;
import app.indicator.ViewPagerBinder;
import app.forum.callback.IdListCallback;
import app.util2.DensityUtils;
import app.navigator.TabNavigator;
import app.pager.ObservablePagerAdapter;
import app.pager.PageChangeListener;
import app.pager.TransitionHolder;
import app.underline.LineIndicator;
import indicatortitle.IndicatorTitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品卡bottomSheet
 */
public class ReserveGiftCardDialog extends DialogFragment {
    /**
     * Holds the two tab fragments; requestFeeCalculation casts index 0 and 1 to
     * GiftCardListFragment, so order and type must stay as built in setupViews.
     */
    private List<Fragment> pages;
    private TabNavigator commonNavigator;
    private View rootView;

    /**
     * Card ids already chosen, passed to the tabs as the initial selection.
     */
    private ArrayList<Long> giftCardIds;
    /**
     * Ids the usable tab filters out.
     */
    private ArrayList<Long> unusableCardIds;
    /**
     * Limit the usable tab compares selected card values against; stays 0 when no fee result was
     * passed.
     */
    private long maxGiftCardFee;
    /**
     * Receives the chosen ids; optional, may stay null.
     */
    private IdListCallback listener;
    /**
     * The code-entry sheet is kept in a field so verifyCardCode can close it after a successful
     * check.
     */
    BottomSheetDialog bottomSheetDialog;
    private ViewPager viewPager;
    private String mallId;
    /**
     * Null until filled from the fee result in onCreate or replaced after a recalculation; tabs
     * send whatever is here, null included.
     */
    private ArrayList<Long> availableCardIds = null;
    private ArrayList<Long> notAvailableCardIds = null;
    private ReserveOrderCalFee reserveFee;
    /**
     * Source of every field in the recalculation request; it must be present in the arguments
     * before a code is verified.
     */
    private RefreshGiftCardParam refreshParam;

    /**
     * Falls back to 1920 without a context. Otherwise it takes the display height and subtracts 30
     * % of the value from getScreenHeight. Example: display height 1900 and screen height 2000
     * give 1900 - 600 = 1300. If the window manager is unavailable, the unreduced screen height is
     * returned.
     */
    private int getSheetHeight(){
        int height = 1920;
        if (getContext() != null) {
            height = PriceSpanUtils.getScreenHeight(getContext());
            WindowManager manager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            Point outPoint = new Point();
            if (manager != null) {
                manager.getDefaultDisplay().getSize(outPoint);
                height = outPoint.y - ((int)(height * .3));
            }
        }
        return height;
    }

    /**
     * Builds the request body from refreshParam. A JSONException is only printed, and the request
     * is still sent with the fields put so far. orderQuantity is sent only when positive,
     * giftCardIds only when non-empty, and promotion fields only for promotionType 4 with a
     * non-empty mall id.
     */
    private void requestFeeCalculation(){
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            json.put("balanceSwitch", refreshParam.balanceSwitch);
            json.put("integralSwitch",refreshParam.integralSwitch);
            json.put("prepayCardSwitch",refreshParam.prepayCardSwitch);
            json.put("voucherId",refreshParam.voucherId);
            json.put("reserveId",refreshParam.reserveId);
            json.put("durationDate",refreshParam.durationDate);
            json.put("durationTime",refreshParam.durationTime);
            json.put("durationKey",refreshParam.durationKey);
            if (refreshParam.orderQuantity>0){
                json.put("orderQuantity",refreshParam.orderQuantity);
            }
            if (refreshParam.reserveCards!=null && !refreshParam.reserveCards.isEmpty()){
                for (Long id:refreshParam.reserveCards){
                    array.put(id);
                }
                json.put("giftCardIds",array);
            }
            json.put("range",refreshParam.range);
            if (refreshParam.promotionType == 4 && !TextUtils.isEmpty(refreshParam.mallId)){
                json.put("promotionType",refreshParam.promotionType);
                json.put("specialOfferId",refreshParam.specialOfferId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReserveRequests.getInstance().calculateOrderFee(json, new ApiCallbacks.ApiCallback<ReserveOrderCalFee>() {
            @Override
            public void onSuccess(ReserveOrderCalFee result) {
                // Both tabs pull these new lists through the getters in reloadCards. A failed
                // recalculation leaves the lists and tabs unchanged.
                availableCardIds = result.getAvailableGiftCardIds();
                notAvailableCardIds = result.getNotAvailableGiftCardIds();
                ((GiftCardListFragment)pages.get(0)).reloadCards();
                ((GiftCardListFragment)pages.get(1)).reloadCards();
            }

            @Override
            public void onFail(Throwable e) {
                // do not handle explicitly
            }
        });
    }

    /**
     * 输入兑换码
     */
    private void showCardCodeDialog(){
        // A new sheet is built on every tap, replacing the field's previous instance.
        bottomSheetDialog =
                new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(LayoutIds.gift_card_code_sheet);

        View closeBtn = bottomSheetDialog.findViewById(ResourceIds.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bottomSheetDialog.dismiss();;
            }
        });

        final View confirmBtn = bottomSheetDialog.findViewById(ResourceIds.code_confirm);
        // Stays disabled until the input holds exactly 16 characters without dashes.
        confirmBtn.setEnabled(false);
        final EditText editText =  bottomSheetDialog.findViewById(ResourceIds.code_input);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uppercases the input, strips dashes, cuts it to 16 characters and inserts a dash
                // after every 4. Example: "abcd1234ef" becomes "ABCD1234EF", then "ABCD-1234-EF".
                if (s!=null && s.length()>0) {
                    String temp = s.toString();
                    String source = temp.toUpperCase().replace("-","");
                    if (source.length()>16) {
                        source = source.substring(0, 16);
                    }
                    // group the code as XXXX-XXXX-XXXX-XXXX
                    if (source.length() > 4) {
                        temp = source.substring(0, 4).concat("-").concat(source.substring(4));
                        if (source.length() > 8) {
                            temp = source.substring(0, 4).concat("-").concat(source.substring(4, 8).concat("-").concat(source.substring(8)));
                            if (source.length() > 12) {
                                temp = source.substring(0, 4).concat("-").concat(source.substring(4, 8).concat("-").concat(source.substring(8, 12).concat("-").concat(source.substring(12))));
                            }
                        }
                    } else {
                        temp = source;
                    }
                    // setText fires onTextChanged again, so it is only called when the text
                    // changes; the second pass finds equal text and stops. The cursor is moved to
                    // the end because setText resets it.
                    if (!s.toString().equals(temp)) {
                        editText.setText(temp);
                        editText.setSelection(temp.length());
                    }
                }
                // Checked on every change, including the nested call, so the button follows the
                // final text.
                if (editText.getText().toString().replace("-","").length() == 16){
                    confirmBtn.setEnabled(true);
                }else {
                    confirmBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               // The code is sent without the display dashes.
               String code = editText.getText().toString().replace("-","");
               verifyCardCode(code);
            }
        });

        // Stretches the sheet's internal container to getSheetHeight and expands it fully, so the
        // sheet opens at full height instead of peeking.
        FrameLayout bottomSheet =
                bottomSheetDialog.getDelegate().findViewById(DesignIds.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getSheetHeight();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        bottomSheetDialog.show();
    }

    /**
     * Runs once from onCreateView after rootView is inflated; updateTabTitle depends on
     * commonNavigator created here.
     */
    public void setupViews(){
        LinearLayoutCompat bottom = rootView.findViewById(ResourceIds.content_layout);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) bottom.getLayoutParams();
        // Gives the content the same computed height as the code sheet.
        layoutParams.height = getSheetHeight();

        rootView.findViewById(ResourceIds.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        MagicIndicator magicIndicator = rootView.findViewById(ResourceIds.magic_indicator);
        TextView tvExplain = rootView.findViewById(ResourceIds.explain);
        TextView tvInputCardCode = rootView.findViewById(ResourceIds.input_code);

        tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 弹出内容
                showExplainPage();
            }
        });

        tvInputCardCode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showCardCodeDialog();
            }
        });
        viewPager = rootView.findViewById(ResourceIds.view_pager);
        pages = new ArrayList<>();
        // Tab 0 uses card type 1, the only type that shows a confirm button; tab 1 uses type 2.
        pages.add(GiftCardListFragment.newInstance(0, 1, mallId));
        pages.add(GiftCardListFragment.newInstance(1, 2, mallId));
        final List<String> titles = new ArrayList<>();
        // Titles start with a count of 0 and are replaced through updateTabTitle once each tab
        // finishes loading.
        titles.add(String.format(getString(CommonStringRes.usable_cards_count), 0));
        titles.add(String.format(getString(CommonStringRes.unusable_cards_count), 0));

        FragmentTabAdapter adapter =
                new FragmentTabAdapter(getChildFragmentManager(), pages, titles);
        viewPager.setAdapter(adapter);


        commonNavigator = new TabNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        // Supplies the tab titles and underline indicator; the title count comes from titles,
        // matching the two pages.
        commonNavigator.setAdapter(new ObservablePagerAdapter() {
            @Override
            public PageChangeListener createPageListener(Context context) {
                LineIndicator indicator = new LineIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(context, 3.0));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 50.0));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 0.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getResources().getColor(ColorIds.indicator));
                return indicator;
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public TransitionHolder createHolder(Context context, final int index) {
                ColorTypefaceTextView title = new ColorTypefaceTextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setText(titles.get(index));
                title.setNormalColor(context.getResources().getColor(ColorIds.tab_text_normal));
                title.setSelectedColor(context.getResources().getColor(ColorIds.tab_text_selected));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the ViewPager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return title;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerBinder.bind(magicIndicator, viewPager);
        // With only two pages, a limit of 1 keeps both alive, so both start loading at once and
        // reloadCards always reaches a fragment with its views.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * The listener is optional, but the dialog is dismissed in every case.
     */
    public void deliverSelection(ArrayList<Long> data){
        if (listener != null){
            listener.onIdsLoaded(data);
        }
        dismiss();
    }


    /**
     * Called by a tab after it loads. Tab 0 uses the usable-count string, and any other index uses
     * the unusable-count string. The title view is cast to IndicatorTitleView.
     */
    public void updateTabTitle(int tab, int count) {
        IndicatorTitleView indicatorTitleView = (IndicatorTitleView)
                commonNavigator.getTitleView(tab);
        indicatorTitleView.setText(tab == 0 ? String.format(getString(CommonStringRes.usable_cards_count), count) : String.format(getString(CommonStringRes.unusable_cards_count), count));
    }


    /**
     * Arguments are optional. Without a fee result, every id list stays null and maxGiftCardFee
     * stays 0, which the tabs then treat as their limit.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mallId = bundle.getString("intent_key_mall_id");
            reserveFee = (ReserveOrderCalFee) bundle.getSerializable("intent_key_reserve_date");
            refreshParam = (RefreshGiftCardParam) bundle.getSerializable("intent_key_reserve_refresh");
        }
        if (reserveFee != null){
            giftCardIds = reserveFee.getGiftCardIds();
            unusableCardIds = reserveFee.getUnUseableCardList();
            maxGiftCardFee = reserveFee.getMaxGiftCardFee();
            availableCardIds = reserveFee.getAvailableGiftCardIds();
            notAvailableCardIds = reserveFee.getNotAvailableGiftCardIds();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the view keeps setupViews, and the tab fragments it creates, from being rebuilt
        // when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.gift_card_dialog, container, false);
            setupViews();
        }
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Places the window at the bottom with the slide animation and stretches it to the display
        // width, since the plain Dialog from onCreateDialog is not a bottom sheet itself.
        Window window = getDialog().getWindow();

        //调整弹窗位置及动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.bottom_dialog_animation);

        Display defaultDisplay=getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width=defaultDisplay.getWidth();
        window.setAttributes(params);
    }

    private void showExplainPage(){
        CommonApiManager.getInstance().getGiftCardExplain(new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                // If the body cannot be parsed, the page still opens with empty content. A failed
                // request, or one answered after the dialog has closed, opens nothing.
                if (getContext() == null) return;
                String explain;
                try {
                    // optString returns an empty string when the "explain" key is missing.
                    JSONObject data = new JSONObject(result.string());
                    explain = data.optString("explain");
                } catch (Exception e) {
                    e.printStackTrace();
                    explain = "";
                }
                // Opens the web view screen with the fetched content and a localized title.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("intent_key_content", explain);
                intent.putExtra("intent_key_title", getString(CommonStringRes.gift_card_explain));
                startActivity(intent);
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * 验证兑换码是否可用
     */
    private void verifyCardCode(String code){
        // A code counts as valid only when the response carries a card with a positive id. It then
        // closes the code sheet and recalculates fees, which reloads both tabs. Otherwise, or on a
        // request failure, an invalid-code message is shown and the sheet stays open.
        CommonApiManager.getInstance().checkGiftCardCode(code, new ApiCallbacks.ApiCallback<ShoppingCard>() {
            @Override
            public void onSuccess(ShoppingCard result) {
                if (result!=null && result.getId() > 0){
                    bottomSheetDialog.dismiss();
                    requestFeeCalculation();
                }else {
                    MessageUtil.showCenteredToast(getContext(), CommonStringRes.card_code_invalid);
                }
            }

            @Override public void onFail(Throwable e) {
                MessageUtil.showErrorToastWithDefault(getContext(), e,getString(CommonStringRes.card_code_invalid));
            }
        });
    }

    /**
     * Read by the non-usable tab in onCreate and reloadCards; may be null.
     */
    public ArrayList<Long> getNotAvailableCardIds(){
        return notAvailableCardIds;
    }

    /**
     * Read by each tab in onCreate; may be null.
     */
    public ArrayList<Long> getUnusableCardIds() {
        return unusableCardIds;
    }

    /**
     * Read by each tab in onCreate; may be null.
     */
    public ArrayList<Long> getGiftCardIds() {
        return giftCardIds;
    }

    public void setListener(IdListCallback listener) {
        this.listener = listener;
    }

    /**
     * A plain Dialog styled for the bottom; onStart then sets its gravity, animation and width.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new Dialog(getActivity(), StyleIds.bottom_dialog);
    }

    /**
     * Read by the usable tab in onCreate and reloadCards; replaced after each successful
     * recalculation.
     */
    public ArrayList<Long> getAvailableCardIds(){
        return availableCardIds;
    }


    /**
     * Read once by each tab in onCreate, so later changes do not reach existing tabs.
     */
    public long getMaxGiftCardFee() {
        return maxGiftCardFee;
    }
}
