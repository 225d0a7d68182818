/*
 * Runs one page of a four-page merchant sign-up flow. The step number from the fragment arguments
 * picks the layout that onCreateView inflates and the bind method that wires that page's views and
 * refills them from the MerchantSettled record held by the host activity. Every page's clicks go
 * to the single onClick, which validates input, writes accepted values back to that shared record
 * and asks the activity to show another page. Page 1 verifies a phone number against an SMS code,
 * page 2 collects shop details and a logo, page 3 collects the address, shop photos and sales
 * areas, and page 4 uploads licence, identity and extra images in a chain that ends in the
 * activity's submit. Picker screens report back through onActivityResult, matched by the request
 * codes that onClick passes when starting them.
 */
package account.fragments;

import app.account.AccountApiClient;
import app.base3.BaseFragment;
import app.res.R;
import app.util.AppLog;
import app.util.CodeStringUtils;
import app.util.DialogHelper;
import app.util.KeyboardUtils;
import app.util.MessageUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.account.activities.BusinessRangeActivity;
import com.ixdelin.mobile.module.account.activities.MerchantSettledActivity;
import com.ixdelin.mobile.module.account.activities.MerchantShopCategoryActivity;
import com.ixdelin.mobile.module.account.models.CategorySelectedEvent;
import com.ixdelin.mobile.module.account.models.MerchantBusinessArea;
import com.ixdelin.mobile.module.account.models.MerchantSettled;
import com.ixdelin.mobile.module.account.models.ShopProtocol;
import com.ixdelin.mobile.module.common.activities.ChooseAddressActivity;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.account.models.MallCategory;
import com.ixdelin.mobile.module.account.models.MerchantType;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.common.widget.PicRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MerchantSettledStepFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page number set through newInstance; 1 to 4 select a page, and any other value gets the
     * step-1 layout with nothing bound.
     */
    int step;
    /**
     * Assigned in onCreateView by casting getActivity(), so the host must be a
     * MerchantSettledActivity; every callback reads and writes the shared record through it.
     */
    private MerchantSettledActivity activity;
    /**
     * Inflated once and cached; later onCreateView calls return the same view, and bindStep runs
     * again each time to re-find views and refill them from the record.
     */
    private View rootView;

    // 手机验证相关
    private TextView sendCodeButton;
    private Button verifyButton;
    private EditText phoneInput;
    private EditText smsCodeInput;
    /**
     * Created on the first send and reused afterwards; error paths cancel it and restore the
     * button themselves.
     */
    private CountDownTimer smsCountDown;

    // 店铺信息相关
    private PicRecyclerView logoPics;
    private EditText shopNameInput;
    private EditText shopDescInput;
    private EditText recommendCodeInput;
    private View sellScopeRow;
    private TextView sellScopeText;
    private Button submitShopButton;
    /**
     * Categories chosen for the shop, filled either from the category picker result or from the
     * record in loadShopProtocol; the tag delete buttons remove entries from this list directly.
     */
    ArrayList<com.ixdelin.mobile.module.account.models.CategorySelectedEvent> selectedCategories;
    /**
     * Filled asynchronously by loadShopProtocol and null until that call succeeds; the shop page
     * checks it for null before reading it.
     */
    private ShopProtocol shopProtocol;
    private View recommendRow;
    /**
     * This and the two fields after it exist only after loadShopProtocol has inflated the category
     * view stub.
     */
    private TextView categoryHint;
    LinearLayout categoryLayout;
    AutoNextLineLayout categoryTags;


    // 地址相关
    private View addressRow;
    private TextView shopAddressText;
    private EditText detailedAddressInput;
    private EditText operatorInput;
    private PicRecyclerView shopPics;
    private TextView areaPickerButton;
    /**
     * Last address returned by the address picker under request code 10.
     */
    private Address selectedAddress;
    private Button nextAddressButton;
    /**
     * Belongs to the bottom sheet and is reassigned each time showAreaPicker builds a new sheet.
     */
    private RecyclerView areaList;
    private ProgressBar loadingBar;
    /**
     * Holds one tag row per sales area saved in the record.
     */
    private AutoNextLineLayout sellAreaLayout;


    // 资质相关
    private PicRecyclerView businessLicensePics;
    private PicRecyclerView identityCardPics;
    private PicRecyclerView additionalPics;
    private ImageView agreeIcon;
    private TextView protocolLink;
    private Button nextLicenseButton;

    /**
     * Coordinates of the picked address, reset to 0 when the picker returns no address; copied
     * into the record only once the address page passes validation.
     */
    private double latitude;
    private double longitude;
    /**
     * Starts true and is reset to true by bindLicenseStep; the tick icon toggles it, and page 4
     * will not continue while it is false.
     */
    private boolean agreed = true;
    /**
     * Areas last fetched from the server; the adapter flips their selected flags in place, and
     * confirmAreaSelection reads those flags.
     */
    private List<MerchantBusinessArea> businessAreas;

    /**
     * Blocks the screen with a progress dialog that an outside tap cannot dismiss while the server
     * checks the phone and code pair. Only a JSON body with checkResult true stores both values in
     * the record and moves the activity to page index 1. A false or missing flag, an unreadable
     * body and a parse error all fall through to the wrong-code toast. A transport failure shows
     * the error toast instead.
     */
    private void verifySmsCode(String phone, String smsCode) {
        final Dialog dialog = DialogHelper.createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        AccountApiClient.getInstance().checkPhoneAndCode(phone, smsCode, new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        dialog.dismiss();
                        try {
                            String json = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(json);
                            // optBoolean with a default of false treats a missing key the same as
                            // a rejected code.
                            if (object.optBoolean("checkResult", false)) {
                                activity.getMerchantSettled().setPhoneNumber(phone);
                                activity.getMerchantSettled().setSmsCode(smsCode);
                                activity.showStep(1);
                                // Returning here is what skips the wrong-code toast below on
                                // success.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MessageUtil.showToastText(activity, getString(R.string.merchant_sms_code_error));
                    }

                    @Override
                    public void onFail(Throwable e) {
                        dialog.dismiss();
                        MessageUtil.showErrorToast(activity, e);
                    }
                }
        );
    }

    /**
     * Shows the sheet's spinner and fetches the area list. An empty or null result clears the tag
     * row and the record's areas and sets no adapter. Otherwise each fetched area is ticked when
     * its objectId matches any area already saved in the record, so reopening the picker shows
     * earlier choices. For example, saved [A, C] and fetched [A, B, C] gives A and C ticked and B
     * unticked. When the record holds no areas, the fetched flags are left as they arrived.
     */
    private void loadBusinessAreas() {
        loadingBar.setVisibility(View.VISIBLE);
        AccountApiClient.getInstance().getMerchantBusinessArea( new ApiCallback<MaxResponse<MerchantBusinessArea>>() {
            @Override
            public void onSuccess(MaxResponse<MerchantBusinessArea> merchantBusinessAreaMaxResponse) {
                loadingBar.setVisibility(View.GONE);
                businessAreas = merchantBusinessAreaMaxResponse.getResults();
                if(businessAreas == null || businessAreas.isEmpty()) {
                    sellAreaLayout.removeAllViews();
                    activity.getMerchantSettled().setSellArea(null);
                    return;
                }
                List<MerchantSettled.BusinessArea> areas = activity.getMerchantSettled().getSellArea();
                if (businessAreas != null && businessAreas.size() > 0 && areas != null && areas.size() > 0) {
                    for (MerchantBusinessArea area : businessAreas) {
                        String id = area.getObjectId();
                        boolean isSelected = false;
                        for (MerchantSettled.BusinessArea businessArea : areas) {
                            // Matching is by objectId only; the inner loop keeps scanning after a
                            // hit, which does not change the outcome.
                            if (id.equals(businessArea.getObjectId())) {
                                isSelected = true;
                            }
                        }
                        area.setSelected(isSelected);
                    }
                }
                // The adapter wraps this same list, so taps in the sheet change the flags that
                // confirmAreaSelection later reads.
                areaList.setAdapter(new BusinessAreaAdapter(businessAreas));
            }

            @Override
            public void onFail(Throwable t) {
                loadingBar.setVisibility(View.GONE);
                MessageUtil.showErrorToast(activity, t);
            }
        });
    }


    /**
     * Puts the page number in the argument bundle, where onCreate reads it back; the bundle is
     * kept when the system recreates the fragment.
     */
    public static MerchantSettledStepFragment newInstance(int step) {
        MerchantSettledStepFragment fragment = new MerchantSettledStepFragment();
        Bundle args = new Bundle();
        args.putInt("step", step);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the agreement text behind a progress dialog and opens it in WebViewActivity under
     * the title and content extras. Both lawAlias and content must be present and non-empty;
     * getString throws when a key is missing, and that lands in the catch, which shows the same
     * protocol-error toast as the empty check.
     */
    private void showProtocol() {
        final Dialog dialog = DialogHelper.createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        AccountApiClient.getInstance().getAgreement(new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        dialog.dismiss();
                        try {
                            String json = responseBody.string();
                            JSONObject object = new JSONObject(json);
                            String title = object.getString("lawAlias");
                            String content = object.getString("content");
                            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                                MessageUtil.showToastText(activity, getString(R.string.merchant_protocol_error));
                                return;
                            }
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("intent_key_title", title);
                            intent.putExtra("intent_key_content", content);
                            startActivity(intent);
                        } catch (Exception e) {
                            MessageUtil.showToastText(activity, getString(R.string.merchant_protocol_error));
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        dialog.dismiss();
                        MessageUtil.showErrorToast(activity, e);
                    }
                }
        );
    }

    /**
     * Connects the send-code and next buttons to onClick and, when the record already holds a
     * verified phone number, puts it back with the cursor at its end. The SMS code box is never
     * refilled, so returning to this page needs a fresh code before verifying again.
     */
    private void bindPhoneStep() {
        phoneInput = rootView.findViewById(R.id.et_phone);
        smsCodeInput = rootView.findViewById(R.id.et_sms_code);
        sendCodeButton = rootView.findViewById(R.id.tv_send_code);
        verifyButton = rootView.findViewById(R.id.btn_next_phone);
        sendCodeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        MerchantSettled settled = activity.getMerchantSettled();
        if (!TextUtils.isEmpty(settled.getPhoneNumber())) {
            phoneInput.setText(settled.getPhoneNumber());
            phoneInput.setSelection(settled.getPhoneNumber().length());
        }
    }

    /**
     * Wires the logo grid, sell-scope row and next button, then refills each field from the record
     * when it holds a non-empty value. The recommend-code row is shown only when the enabling
     * integer resource equals 1, and its saved code is restored only in that case. The last step,
     * loadShopProtocol, may add the category section later, once its network call returns.
     */
    private void bindShopInfoStep() {
        logoPics = rootView.findViewById(R.id.rv_logo);
        shopNameInput = rootView.findViewById(R.id.et_shop_name);
        sellScopeRow = rootView.findViewById(R.id.layout_sell_scope);
        recommendRow = rootView.findViewById(R.id.layout_recommend_code);
        sellScopeText = rootView.findViewById(R.id.tv_sell_scope);
        shopDescInput = rootView.findViewById(R.id.et_shop_desc);
        recommendCodeInput = rootView.findViewById(R.id.et_recommend_code);
        submitShopButton = rootView.findViewById(R.id.btn_next_shop);
        sellScopeRow.setOnClickListener(this);
        logoPics.setUploadName(getString(R.string.merchant_upload_logo));
        // Refreshing after setting the upload label makes an empty grid show that label; the grid
        // is refreshed again after pictures are set.
        logoPics.refresh();
        submitShopButton.setOnClickListener(this);
        MerchantSettled settled = activity.getMerchantSettled();
        if (!TextUtils.isEmpty(settled.getLogo())) {
            // The record holds a single logo path, wrapped here as a one-item list for the grid.
            logoPics.setPics(Arrays.asList(settled.getLogo()));
            logoPics.refresh();
        }
        if (!TextUtils.isEmpty(settled.getShopName())) {
            shopNameInput.setText(settled.getShopName());
        }
        if (!TextUtils.isEmpty(settled.getSellScope())) {
            sellScopeText.setText(settled.getSellScope());
        }
        if (!TextUtils.isEmpty(settled.getShopDesc())) {
            shopDescInput.setText(settled.getShopDesc());
        }
        // The next button checks recommendRow.isShown(), so hiding the row here also switches off
        // the required-code check.
        if(1 == getResources().getInteger(R.integer.merchant_recommend_code_enabled)) {
            recommendRow.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(settled.getRecommendCode())) {
                recommendCodeInput.setText(settled.getRecommendCode());
            }
        } else {
            recommendRow.setVisibility(View.GONE);
        }

        loadShopProtocol(settled);
    }

    /**
     * Wires the address row, area picker and next button, caps shop photos at 9, and refills the
     * address, detail, operator and photos from the record. It then rebuilds one deletable tag per
     * saved sales area, and each delete removes both the tag and that entry from the list the
     * record returns.
     */
    private void bindAddressStep() {
        addressRow = rootView.findViewById(R.id.layout_shop_address);
        shopAddressText = rootView.findViewById(R.id.tv_shop_address);
        detailedAddressInput = rootView.findViewById(R.id.et_detailed_address);
        operatorInput = rootView.findViewById(R.id.et_operator);
        shopPics = rootView.findViewById(R.id.rv_shop_pics);
        shopPics.setUploadName(getString(R.string.merchant_upload_shop_pics));

        areaPickerButton = rootView.findViewById(R.id.tv_sell_area);
        sellAreaLayout = rootView.findViewById(R.id.layout_sell_area);

        nextAddressButton = rootView.findViewById(R.id.btn_next_address);
        addressRow.setOnClickListener(this);
        shopPics.setMaxSize(9);
        shopPics.refresh();

        nextAddressButton.setOnClickListener(this);

        areaPickerButton.setOnClickListener(this);

        MerchantSettled settled = activity.getMerchantSettled();
        // The compacted form is what gets shown, and the next button saves the shown text, so the
        // record ends up holding the compacted address.
        if (!TextUtils.isEmpty(CodeStringUtils.compactCode(settled.getShopAddress()))) {
            shopAddressText.setText(CodeStringUtils.compactCode(settled.getShopAddress()));
        }
        if (!TextUtils.isEmpty(settled.getDetailedAddress())) {
            detailedAddressInput.setText(settled.getDetailedAddress());
            // Places the cursor after the restored text so typing continues at its end.
            detailedAddressInput.setSelection(settled.getDetailedAddress().length());
        }
        if (!TextUtils.isEmpty(settled.getOperator())) {
            operatorInput.setText(settled.getOperator());
        }
        List<String> shopPicList = settled.getShopPics();
        if (shopPicList != null && shopPicList.size() > 0) {
            shopPics.setPics(shopPicList);
            shopPics.refresh();
        }
        List<MerchantSettled.BusinessArea> businessAreas = settled.getSellArea();
        if (businessAreas != null && businessAreas.size() > 0) {
            sellAreaLayout.removeAllViews();
            for (MerchantSettled.BusinessArea area : businessAreas) {
                final View row = LayoutInflater.from(activity).inflate(R.layout.item_merchant_tag, null);
                TextView name = row.findViewById(R.id.tv_tag_name);
                ImageView delete = row.findViewById(R.id.iv_tag_delete);
                name.setText(area.getName());
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sellAreaLayout.removeView(row);
                        // Removes the entry from the record's list through equals on the
                        // BusinessArea object captured by this row.
                        activity.getMerchantSettled().getSellArea().remove(area);
                    }
                });
                sellAreaLayout.addView(row);
            };
        }
    }

    /**
     * Sets up three upload grids: business licence at the default size, identity card capped at 2,
     * and additional material capped at 9 and allowed to take files. The agreement icon starts
     * ticked and tinted, and each tap flips agreed and swaps the icon. The protocol link opens the
     * agreement through showProtocol. Saved licence, identity and additional images are restored
     * from the record.
     */
    private void bindLicenseStep() {
        businessLicensePics = rootView.findViewById(R.id.rv_business_license);
        businessLicensePics.setUploadName(getString(R.string.merchant_upload_business_license));
        identityCardPics = rootView.findViewById(R.id.rv_identity_card);
        identityCardPics.setUploadName(getString(R.string.merchant_upload_identity_card));
        additionalPics = rootView.findViewById(R.id.rv_additional_pics);
        additionalPics.setUploadName(getString(R.string.merchant_upload_additional_pics));
        additionalPics.setSupportFile(true);

        agreeIcon = rootView.findViewById(R.id.iv_agree);
        protocolLink = rootView.findViewById(R.id.tv_protocol);
        nextLicenseButton = rootView.findViewById(R.id.btn_next_license);

        businessLicensePics.refresh();
        identityCardPics.setMaxSize(2);
        identityCardPics.refresh();
        additionalPics.setMaxSize(9);
        additionalPics.refresh();
        nextLicenseButton.setOnClickListener(this);
        agreeIcon.setImageResource(R.drawable.ic_checked);
        // mutate() gives this icon its own drawable state, so the colour filter does not spread to
        // other users of the same drawable resource.
        Drawable drawable = agreeIcon.getDrawable().mutate();
        drawable.setColorFilter(getResources().getColor(R.color.merchant_check_selected), PorterDuff.Mode.SRC_ATOP);
        agreeIcon.setImageDrawable(drawable);
        // Rebinding the page resets the choice, so a previous untick is not carried over.
        agreed = true;
        agreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    // The unticked image is set without a tint.
                    agreeIcon.setImageResource(R.drawable.ic_unchecked);
                } else {
                    agreed = true;
                    agreeIcon.setImageResource(R.drawable.ic_checked);
                    Drawable drawable = agreeIcon.getDrawable().mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.merchant_check_selected), PorterDuff.Mode.SRC_ATOP);
                    agreeIcon.setImageDrawable(drawable);
                }
            }
        });
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocol();
            }
        });
        MerchantSettled settled = activity.getMerchantSettled();
        String businessLicense = settled.getBusinessLicense();
        if (!TextUtils.isEmpty(businessLicense)) {
            businessLicensePics.setPics(Arrays.asList(businessLicense));
            businessLicensePics.refresh();
        }
        List<String> identityCard = settled.getIdentityCard();
        if (identityCard != null && identityCard.size() > 0) {
            identityCardPics.setPics(identityCard);
            identityCardPics.refresh();
        }
        List<String> additionalPicsList = settled.getAdditionalPics();
        if (additionalPicsList != null && additionalPicsList.size() > 0) {
            additionalPics.setPics(additionalPicsList);
            additionalPics.refresh();
        }
    }

    /**
     * Maps the page number to its binder; values other than 1 to 4 bind nothing.
     */
    private void bindStep() {
        switch (step) {
            case 1:
                bindPhoneStep();
                break;
            case 2:
                bindShopInfoStep();
                break;
            case 3:
                bindAddressStep();
                break;
            case 4:
                bindLicenseStep();
                break;
        }
    }

    /**
     * Starts the 60-second countdown before the request, so the send button is disabled at once.
     * Each tick shows whole seconds left. The raw phone text is sent; onClick only checked that it
     * was not blank. A success body with a non-empty errorMessage shows that message and restores
     * the button. A failure shows the rejected text when the error message contains 41702 and the
     * generic failure text otherwise, then restores the button.
     */
    private void sendSmsCode() {
        if (smsCountDown == null) {
            smsCountDown = new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    sendCodeButton.setEnabled(false);
                    // Integer division truncates, so 59400 ms left shows as "59s".
                    sendCodeButton.setText(millisUntilFinished / 1000 + "s");
                }

                public void onFinish() {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.get_sms_code);
                }

            };
        }
        // start() on an existing timer restarts the full 60 seconds.
        smsCountDown.start();

        String phone = phoneInput.getText().toString();

        AccountApiClient.getInstance().sendSms(phone, new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // An empty body counts as success: the countdown keeps running.
                            String json = responseBody.string();
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject object = new JSONObject(json);
                                String errorMessage = object.optString("errorMessage");
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    MessageUtil.showToastText(activity, errorMessage);
                                    // cancel() does not call onFinish, so the button's enabled
                                    // state and label are restored by hand here and in onFail.
                                    smsCountDown.cancel();
                                    sendCodeButton.setEnabled(true);
                                    sendCodeButton.setText(R.string.get_sms_code);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                        if (error.getMessage() != null && error.getMessage().contains(String.valueOf(41702))) {
                            MessageUtil.showToastRes(activity, R.string.sms_send_rejected);
                        }else{
                            MessageUtil.showToastRes(activity, R.string.sms_send_failed);
                        }
                        smsCountDown.cancel();
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(R.string.get_sms_code);
                    }
                }
        );
    }

    /**
     * Builds a new bottom sheet on every call and points areaList and loadingBar at its views
     * before loadBusinessAreas runs, because that method's callback writes to those fields. Only
     * the confirm button applies the selection. Closing the sheet any other way leaves the record
     * unchanged, and the next opening fetches a fresh list that replaces the flags.
     */
    private void showAreaPicker() {
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.setContentView(R.layout.dialog_business_area);
        sheet.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                confirmAreaSelection();
            }
        });
        areaList = sheet.findViewById(R.id.rv_business_area);
        loadingBar = sheet.findViewById(R.id.pb_loading);
        areaList.setLayoutManager(new LinearLayoutManager(activity));
        loadBusinessAreas();
        sheet.show();
    }

    /**
     * Rebuilds the selection from scratch: clears the tag row and the record's areas, then adds a
     * tag and a new BusinessArea, copying id and name, for each ticked fetched area. The new list
     * becomes the record's sell area. For example, fetched [A, B, C] with only B ticked yields one
     * tag B and a record holding [B]. With nothing fetched, the record is left with no areas.
     */
    private void confirmAreaSelection() {
        sellAreaLayout.removeAllViews();
        activity.getMerchantSettled().setSellArea(null);
        if(businessAreas == null || businessAreas.isEmpty()) {
            return;
        }
        // This local list shadows the field; the loop reads the fetched list through
        // this.businessAreas.
        List<MerchantSettled.BusinessArea> businessAreas = new ArrayList<>();
        for (MerchantBusinessArea area : this.businessAreas) {
            if (area.isSelected()) {
                final View row = LayoutInflater.from(activity).inflate(R.layout.item_merchant_tag, null);
                TextView name = row.findViewById(R.id.tv_tag_name);
                ImageView delete = row.findViewById(R.id.iv_tag_delete);
                name.setText(area.getName());
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sellAreaLayout.removeView(row);
                        List<MerchantSettled.BusinessArea> areas = activity.getMerchantSettled().getSellArea();
                        // Deleting through the iterator avoids a ConcurrentModificationException
                        // and removes every saved entry whose objectId matches this tag.
                        Iterator<MerchantSettled.BusinessArea> it = areas.iterator();
                        while (it.hasNext()) {
                            MerchantSettled.BusinessArea areaToDelete = it.next();
                            if (areaToDelete.getObjectId().equals(area.getObjectId())) {
                                it.remove();
                            }
                        }
                    }
                });
                sellAreaLayout.addView(row);
                MerchantSettled.BusinessArea businessArea = new MerchantSettled.BusinessArea();
                businessArea.setObjectId(area.getObjectId());
                businessArea.setName(area.getName());
                businessAreas.add(businessArea);
            }
        }
        activity.getMerchantSettled().setSellArea(businessAreas);
    }

    /**
     * Handles only RESULT_OK results. Request 10 is the address picker, 3 is the business-range
     * screen and 2 is the category picker, matching the codes passed in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Builds the display address from province, city and district. The city is skipped
            // when it equals the text built so far, so province "A", city "A", district "B" gives
            // "AB". If all three parts are empty, the street is shown instead.
            StringBuilder fullAddress = new StringBuilder("");
            if (requestCode == 10) {
                selectedAddress = (Address) data.getSerializableExtra("address");
                if (selectedAddress != null) {
                    latitude = selectedAddress.getLatitude();
                    longitude = selectedAddress.getLongitude();
                    String provinceName = selectedAddress.getProvinceName();
                    String cityName = selectedAddress.getCityName();
                    String directionName = selectedAddress.getDirectionName();
                    if (!TextUtils.isEmpty(provinceName)) {
                        fullAddress.append(provinceName);
                    }
                    if (!TextUtils.isEmpty(cityName) && !fullAddress.toString().equals(cityName)) {
                        fullAddress.append(cityName);
                    }
                    if (!TextUtils.isEmpty(directionName)) {
                        fullAddress.append(directionName);
                    }
                    if (!TextUtils.isEmpty(fullAddress.toString())) {
                        shopAddressText.setText(fullAddress.toString());
                    } else {
                        shopAddressText.setText(selectedAddress.getStreet());
                    }
                    // The detail box is always overwritten with the picked street, replacing
                    // anything typed earlier.
                    detailedAddressInput.setText(selectedAddress.getStreet());
                } else {
                    // With no address returned, the coordinates fall back to 0 and both boxes are
                    // cleared, so the page's empty-address check will stop the next step.
                    latitude = 0;
                    longitude = 0;
                    shopAddressText.setText("");
                    detailedAddressInput.setText("");
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    // The returned text is what the shop page later checks for emptiness and saves
                    // as the sell scope.
                    String businessRange = data.getStringExtra("business_range");
                    sellScopeText.setText(businessRange);
                }
            } else if (requestCode == 2) {
                AppLog.trace();
                if (data != null) {
                    AppLog.trace();
                    // The picker result replaces the current list; tags are rebuilt and the hint
                    // cleared only when the new list is non-empty.
                    selectedCategories = (ArrayList<CategorySelectedEvent>) data.getSerializableExtra("selected_categorys");
                    if (selectedCategories != null && selectedCategories.size() > 0) {
                        categoryTags.removeAllViews();
                        for (final CategorySelectedEvent category : selectedCategories) {
                            final View row = LayoutInflater.from(activity).inflate(R.layout.item_merchant_tag, null);
                            TextView name = row.findViewById(R.id.tv_tag_name);
                            ImageView delete = row.findViewById(R.id.iv_tag_delete);
                            name.setText(category.getName());
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    categoryTags.removeView(row);
                                    // Once the last tag is removed, the placeholder hint comes
                                    // back.
                                    selectedCategories.remove(category);
                                    if (selectedCategories == null || selectedCategories.size() == 0) {
                                        categoryHint.setHint(getString(R.string.merchant_shop_category_hint));
                                    }
                                }
                            });
                            categoryTags.addView(row);
                        }
                        categoryTags.setVisibility(View.VISIBLE);
                        categoryHint.setHint("");
                    }
                }

            }
        }
    }

    /**
     * Hides the keyboard first, then dispatches on the clicked view's id. Every validation failure
     * shows a toast and returns before anything is written to the record.
     */
    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(activity);
        int id = v.getId();
        if (id == R.id.layout_sell_scope) {
            // the business types are the mall categories, their subcategories the subtypes
            AccountApiClient.getInstance().findMallCategory(new ApiCallback<MaxResponse<MallCategory>>() {
                @Override
                public void onSuccess(MaxResponse<MallCategory> result) {
                    ArrayList<MerchantType> types = new ArrayList<>();
                    for (MallCategory category : result.getResults()) {
                        types.add(new MerchantType(category));
                    }
                    Intent intent = new Intent(activity, BusinessRangeActivity.class);
                    intent.putExtra("merchant_types", types);
                    startActivityForResult(intent, 3);
                }

                @Override
                public void onFail(Throwable t) {
                    MessageUtil.showErrorToast(activity, t);
                }
            });
        } else if (id == R.id.layout_shop_address) {
            Intent intent = new Intent(activity, ChooseAddressActivity.class);
            intent.putExtra("enableSearch", true);
            startActivityForResult(intent, 10);
        } else if (id == R.id.tv_send_code) {
            // 发送短信验证码
            String phone = phoneInput.getText().toString();
            // Null, empty and whitespace-only input are all rejected; the same pattern is used for
            // the other required text fields below.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_phone_empty));
                return;
            }
            sendSmsCode();
        } else if (id == R.id.btn_next_phone) {
            // 校验短信验证码
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_phone_empty));
                return;
            }
            String smsCode = smsCodeInput.getText().toString();
            if (TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(smsCode.trim())) {
                MessageUtil.showToastText(activity, getString(R.string.sms_code_empty));
                return;
            }
            verifySmsCode(phone, smsCode);
        } else if (id == R.id.btn_next_shop) {
            // The logo is required; when the grid is empty, the record's logo is cleared as well
            // before the page is refused.
            if (logoPics.getList().size() < 1) {
                activity.getMerchantSettled().setLogo("");
                MessageUtil.showToastText(activity, getString(R.string.merchant_logo_empty));
                return;
            }
            String shopName = shopNameInput.getText().toString();
            if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(shopName.trim())) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_shop_name_empty));
                return;
            }

            String sellScope = sellScopeText.getText().toString();
            // Only emptiness is checked here, since this text comes from the business-range picker
            // rather than typing.
            if (TextUtils.isEmpty(sellScope)) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_sell_scope_empty));
                return;
            }

            String shopDesc = shopDescInput.getText().toString();
            if (TextUtils.isEmpty(shopDesc) || TextUtils.isEmpty(shopDesc.trim())) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_shop_desc_empty));
                return;
            }

            String recommendCode = recommendCodeInput.getText().toString();
            // isShown() is true only when the row and all its ancestors are visible, so a hidden
            // row never demands a code, and even a visible row requires one only when the
            // required-code integer resource is 1.
            if (recommendRow.isShown()) {
                if (getResources().getInteger(R.integer.merchant_recommend_code_required) == 1 && TextUtils.isEmpty(recommendCode)) {
                    MessageUtil.showToastText(activity, getString(R.string.merchant_recommend_code_empty));
                    return;
                }
            }

            // Text values go into the record before the upload, so they are kept even if the logo
            // upload fails. Categories are saved only when the protocol enables category selection
            // and the list is non-empty.
            final MerchantSettled settled = activity.getMerchantSettled();
            settled.setShopName(shopName);
            settled.setSellScope(sellScope);
            if(shopProtocol != null && shopProtocol.getSelectCategory()) {
                if (selectedCategories != null && selectedCategories.size() > 0) {
                    settled.setMallCategories(selectedCategories);
                }
            }
            settled.setShopDesc(shopDesc);
            if (!TextUtils.isEmpty(recommendCode)) {
                settled.setRecommendCode(recommendCode);
            }
            logoPics.upload(new PicRecyclerView.UploadListener() {
                @Override
                public void onUploadSuccess(List<String> imgPaths) {
                    // The first returned path becomes the logo; the page advances to index 2 even
                    // if no path comes back.
                    if (imgPaths != null && imgPaths.size() > 0) {
                        settled.setLogo(imgPaths.get(0));
                    }
                    activity.showStep(2);
                }

                @Override
                public void onUploadFail() {
                    MessageUtil.showToastRes(activity, R.string.upload_failed);
                }
            });

        } else if (id == R.id.btn_next_address) {
            // Shop photos are optional on this page: only the address, detail and operator are
            // checked.
            String shopAddress = shopAddressText.getText().toString();
            if (TextUtils.isEmpty(shopAddress)) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_shop_address_empty));
                return;
            }
            String detailedAddress = detailedAddressInput.getText().toString();
            if (TextUtils.isEmpty(detailedAddress) || TextUtils.isEmpty(detailedAddress.trim())) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_detailed_address_empty));
                return;
            }
            String operator = operatorInput.getText().toString();
            if (TextUtils.isEmpty(operator) || TextUtils.isEmpty(operator.trim())) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_operator_empty));
                return;
            }
            final MerchantSettled settled = activity.getMerchantSettled();
            settled.setShopAddress(shopAddress);
            settled.setDetailedAddress(detailedAddress);
            settled.setOperator(operator);
            settled.setLongitude(longitude);
            settled.setLatitude(latitude);
            shopPics.upload(new PicRecyclerView.UploadListener() {
                @Override
                public void onUploadSuccess(List<String> imgPaths) {
                    // The returned paths replace the record's shop photos before the page advances
                    // to index 3.
                    settled.setShopPics(imgPaths);
                    activity.showStep(3);
                }

                @Override
                public void onUploadFail() {
                }
            });

        } else if (id == R.id.btn_next_license) {
            if (businessLicensePics.getList().size() < 1) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_business_license_empty));
                return;
            }
            // At least two identity images are required, which together with the grid's cap of 2
            // means exactly two.
            if (identityCardPics.getList().size() < 2) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_identity_card_empty));
                return;
            }
            if (!agreed) {
                MessageUtil.showToastText(activity, getString(R.string.merchant_protocol_not_agreed));
                return;
            }
            // Starts the licence, identity and additional-image upload chain, which ends in the
            // activity's submit.
            uploadBusinessLicense();
        } else if (id == R.id.tv_sell_area) {
            showAreaPicker();
        } else if(id == R.id.layout_shop_category) {
            // This row has a listener only after loadShopProtocol has stored a non-null protocol
            // with category selection enabled, so shopProtocol is set whenever this branch runs.
            // The current selection is passed along so the picker can show it, and the answer
            // returns under request code 2.
            Intent intent = new Intent(activity, MerchantShopCategoryActivity.class);
            intent.putExtra("categoryNum", shopProtocol.getCategoryNum());
            if (selectedCategories != null) {
                intent.putExtra("selected_categorys", selectedCategories);

            }
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle that newInstance sets.
        step = getArguments().getInt("step");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-read on every view creation so callbacks use the current host activity.
        activity = (MerchantSettledActivity) getActivity();
        if (rootView == null) {
            // Defaults to the step-1 layout for any page number outside 1 to 4.
            int layoutFile = R.layout.fragment_merchant_settled_step1;
            switch (step) {
                case 1:
                    layoutFile = R.layout.fragment_merchant_settled_step1;
                    break;
                case 2:
                    layoutFile = R.layout.fragment_merchant_settled_step2;
                    break;
                case 3:
                    layoutFile = R.layout.fragment_merchant_settled_step3;
                    break;
                case 4:
                    layoutFile = R.layout.fragment_merchant_settled_step4;
                    break;
            }
            rootView = inflater.inflate(layoutFile, container, false);
        }
        // Runs even when the cached view is reused, so fields and listeners are bound again and
        // values reloaded from the record.
        bindStep();
        return rootView;
    }

    private void uploadIdentityCard() {
        identityCardPics.upload(new PicRecyclerView.UploadListener() {
            @Override
            public void onUploadSuccess(List<String> imgPaths) {
                // Saves the identity paths before moving on to the additional images.
                activity.getMerchantSettled().setIdentityCard(imgPaths);
                uploadAdditionalPics();
            }

            @Override
            public void onUploadFail() {

            }
        });
    }

    /**
     * First link of the upload chain: licence, then identity card, then additional images, then
     * submit. Each link saves its uploaded paths in the record before starting the next, so submit
     * sees all three. No later link starts unless the previous upload succeeds.
     */
    private void uploadBusinessLicense() {
        businessLicensePics.upload(new PicRecyclerView.UploadListener() {
            @Override
            public void onUploadSuccess(List<String> imgPaths) {
                // The page check ensured at least one licence image; only the first returned path
                // is stored.
                activity.getMerchantSettled().setBusinessLicense(imgPaths.get(0));
                uploadIdentityCard();
            }

            @Override
            public void onUploadFail() {

            }
        });
    }

    private void uploadAdditionalPics() {
        additionalPics.upload(new PicRecyclerView.UploadListener() {
            @Override
            public void onUploadSuccess(List<String> imgPaths) {
                // With all uploads saved in the record, the activity's submit sends the
                // application.
                activity.getMerchantSettled().setAdditionalPics(imgPaths);
                activity.submit();
            }

            @Override
            public void onUploadFail() {

            }
        });
    }

    /**
     * Lists the fetched sales areas with a tinted tick or an empty box. A tap flips the area's
     * flag in the same list the fragment holds and redraws just that row, so the confirm button
     * sees every change without copying.
     */
    public class BusinessAreaAdapter extends RecyclerView.Adapter<BusinessAreaAdapter.AreaViewHolder> {
        private List<MerchantBusinessArea> areas;

        public BusinessAreaAdapter(List<MerchantBusinessArea> areas) {
            this.areas = areas;
        }

        @Override
        public void onBindViewHolder(AreaViewHolder holder, int position) {
            MerchantBusinessArea category = areas.get(position);
            holder.nameText.setText(category.getName());
            if (category.isSelected()) {
                // A fresh mutated drawable on every bind keeps one row's tint from affecting the
                // others.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_checked).mutate();
                drawable.setColorFilter(getResources().getColor(R.color.merchant_check_selected), PorterDuff.Mode.SRC_ATOP);
                holder.iconView.setImageDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_unchecked).mutate();
                drawable.setColorFilter(getResources().getColor(R.color.merchant_check_normal), PorterDuff.Mode.SRC_ATOP);
                holder.iconView.setImageDrawable(drawable);
            }
        }

        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(getLayoutInflater().inflate(R.layout.item_business_area, null));
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty.
            return areas == null ? 0 : areas.size();
        }

        public class AreaViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView iconView;

            public AreaViewHolder(final View view) {
                super(view);

                nameText = view.findViewById(R.id.tv_area_name);
                iconView = view.findViewById(R.id.iv_area_check);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the row's current position at tap time, not a value captured when
                        // the row was created.
                        int pos = getLayoutPosition();
                        MerchantBusinessArea area = areas.get(pos);
                        area.setSelected(!area.isSelected());
                        notifyItemChanged(pos);
                    }
                });
            }
        }
    }

    /**
     * Fetches the shop protocol and stores it. When it enables category selection, it inflates the
     * category stub once, looks up the section's views, routes the row's clicks to onClick, and
     * rebuilds one deletable tag per category already saved in the record. When the call fails,
     * the section stays hidden and shopProtocol keeps its previous value.
     */
    private void loadShopProtocol(final MerchantSettled settled) {
        AccountApiClient.getInstance().getShopProtocol(new ApiCallback<ShopProtocol>() {
            @Override
            public void onSuccess(com.ixdelin.mobile.module.account.models.ShopProtocol shopProtocolMaxResponse) {
                shopProtocol = shopProtocolMaxResponse;
                AppLog.trace();
                if(shopProtocol != null && shopProtocol.getSelectCategory()) {
                    ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_shop_category);
                    // Once inflated, a ViewStub is replaced in the hierarchy, so on a rebind of
                    // the cached view this lookup returns null and the section that is already
                    // there is reused.
                    if (stub != null) {
                        stub.inflate();
                    }
                    categoryHint = (TextView) rootView.findViewById(R.id.tv_shop_category);
                    categoryLayout = rootView.findViewById(R.id.layout_shop_category);
                    categoryLayout.setOnClickListener(MerchantSettledStepFragment.this);
                    categoryTags = (AutoNextLineLayout) rootView.findViewById(R.id.layout_category_tags);
                    if(settled.getMallCategories() != null && settled.getMallCategories().size() > 0) {
                        // The cast needs the record to hold an ArrayList; any other list type
                        // throws ClassCastException here.
                        selectedCategories = (ArrayList<CategorySelectedEvent>) settled.getMallCategories();
                        categoryHint.setHint("");
                        categoryTags.removeAllViews();
                        for(final CategorySelectedEvent category : selectedCategories) {
                            final View categoryTag = LayoutInflater.from(activity).inflate(R.layout.item_merchant_tag, null);
                            TextView name = categoryTag.findViewById(R.id.tv_tag_name);
                            ImageView delete = categoryTag.findViewById(R.id.iv_tag_delete);
                            name.setText(category.getName());
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    categoryTags.removeView(categoryTag);
                                    selectedCategories.remove(category);
                                    if(selectedCategories == null || selectedCategories.size() == 0){
                                        categoryHint.setHint(getString(R.string.merchant_shop_category_hint));
                                    }
                                }
                            });
                            categoryTags.addView(categoryTag);
                        }
                        categoryTags.setVisibility(View.VISIBLE);
                    }
                }
                }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
