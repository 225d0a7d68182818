/*
 * Chooses and queues a promotional voucher dialog for an Activity. show() asks the API for a home
 * voucher. A non-empty response with popupType 1 shows the member dialog; every other successful
 * response falls back to the policy-voucher check. That check is throttled by the last show time
 * and an interval kept in the "popupVoucher" preferences. The policy dialog records the voucher's
 * object id and the current time when it is queued, and API failures show nothing.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.dialog.CommonDialog;
import app.dialog.DialogQueue;
import app.dialog.DialogRequest;
import com.ixdelin.mobile.module.common.CommonDrawableRes;
import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.CommonStyleRes;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.activities.NewMemberVoucherActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.HomeNewPolicyVoucher;
import com.ixdelin.mobile.module.common.models.HomeVoucherResponse;

public class VoucherPopup {

    private Activity activity;
    /**
     * A single field shared by both dialogs' action handlers and overwritten on each click.
     */
    private Intent intent;

    public VoucherPopup(Activity activity) {
        this.activity = activity;
    }

    private void checkPopupVoucher() {
        final long lastTime = PrefsUtil.getLong(activity , "popupVoucher", "popupTime", 0L );
        // With no stored interval, the default is toMillis(24, 2) = 24 × 3,600,000 = 86,400,000
        // ms, which is one day.
        final long defaultSecond = toMillis(24L, 2);
        final long intervalTime = PrefsUtil.getLong(activity , "popupVoucher", "popupDiscountTime",defaultSecond);
        final String oldVoucherObjectId = PrefsUtil.getString2( activity, "popupVoucher", "popupObjectId", "" );
        // The last shown object id goes to the API with the request.
        CommonApiManager.getInstance().getNewPolicyVoucher( oldVoucherObjectId, new ApiCallbacks.ApiCallback<HomeNewPolicyVoucher>() {
            @Override
            public void onSuccess(HomeNewPolicyVoucher result) {
                if ( result != null ) {
                    final HomeNewPolicyVoucher.SettingResult settingResult = result.getSettingResult();
                    if( settingResult != null ) {
                        // A new interval from the response is saved, but intervalTime was read
                        // before the request, so the new value only affects the next check.
                        final long second = toMillis( settingResult.getIntervalTime() , settingResult.getTimeUnit() );
                        PrefsUtil.putLong2(activity, "popupVoucher", "popupDiscountTime", second );
                    }
                    // A stored time of 0 means no policy dialog has been queued yet, so it shows
                    // at once. For example, if the last show was at T and the interval is
                    // 86,400,000, it shows again once now − T reaches that value.
                    if( lastTime == 0 ) {
                        showPolicyVoucherDialog( result );
                    } else if ( ( System.currentTimeMillis() - lastTime ) >= intervalTime ) {
                        showPolicyVoucherDialog( result );
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
            }
        } );
    }

    /**
     * This dialog writes nothing to the preferences, so it is never throttled and is offered on
     * every show() whose response qualifies.
     */
    private void showMemberVoucherDialog(final HomeVoucherResponse voucher) {
        if (activity == null) {
            return;
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder( activity, CommonStyleRes.dialogTheme)
                .setLayout( CommonLayoutRes.voucherDialog)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnReadyCallback(new CommonDialog.OnReadyCallback() {
                    @Override
                    public void onReady(final CommonDialog dialog) {
                        dialog.findView(ResourceIds.closeView).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        final ImageView pic = (ImageView) dialog.findView(ResourceIds.voucherImage);
                        ImageLoaderHelper.builder(activity)
                                .url(ImageUrlUtils.addHttpScheme(voucher.getNewUserPopupImage()))
                                .sizeAll(CommonDrawableRes.defaultImage)
                                .cacheInMemory(true)
                                .loadingResource(CommonDrawableRes.defaultImage)
                                .into(pic);

                        dialog.findView(ResourceIds.actionView).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // A user who still needs to sign in is sent to the login flow
                                // instead of the voucher screen, after the dialog has already been
                                // dismissed.
                                if (AccountManager.getInstance().needLogin(activity)) {
                                    LoginNavigator.loginWithSecondaryAction(activity);
                                } else {
                                    intent = new Intent(activity, NewMemberVoucherActivity.class);
                                    intent.putExtra("member_voucher", voucher);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                });

        DialogQueue.getInstance().enqueue(new DialogRequest(builder));
    }

    private void showPolicyVoucherDialog(final HomeNewPolicyVoucher voucher ) {
        if( activity == null ) {
            return;
        }
        if( voucher == null ) {
            return;
        }

        // Type 2 needs a non-empty voucher list and type 1 a non-empty product list. Any other
        // type passes this check, but its action button then does nothing apart from dismissing.
        if( voucher.getType() == 2 ) {
            if ( voucher.getVouchers() == null || voucher.getVouchers().isEmpty() ) {
                return;
            }
        } else if( voucher.getType() == 1 ) {
            if ( voucher.getProducts() == null || voucher.getProducts().isEmpty() ) {
                return;
            }
        }

        final CommonDialog.Builder builder = new CommonDialog.Builder(activity, CommonStyleRes.dialogTheme)
                .setLayout( CommonLayoutRes.voucherDialog)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnReadyCallback(new CommonDialog.OnReadyCallback() {
                    @Override
                    public void onReady(final CommonDialog dialog) {
                        dialog.findView( ResourceIds.closeView ).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        final ImageView pic = (ImageView) dialog.findView(ResourceIds.voucherImage);
                        ImageLoaderHelper.builder(activity)
                                .url(ImageUrlUtils.addHttpScheme(voucher.getImage()))
                                .sizeAll(CommonDrawableRes.defaultImage)
                                .cacheInMemory(true)
                                .loadingResource(CommonDrawableRes.defaultImage)
                                .into(pic);

                        dialog.findView(ResourceIds.actionView).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                if (voucher.getType() == 1) {//product
                                    intent = new Intent();
                                    // The intent has no component, so Android resolves it by
                                    // matching the data URI built from the app-scheme string. If
                                    // no activity matches, startActivity throws
                                    // ActivityNotFoundException.
                                    intent.setData(Uri.parse(activity.getString(CommonStringRes.appScheme).concat("://module.business.policy.product")));
                                    intent.putExtra("productData", voucher );
                                    activity.startActivity(intent);
                                } else if (voucher.getType() == 2 ) {
                                    if (AccountManager.getInstance().needLogin(activity)) {
                                        LoginNavigator.loginWithSecondaryAction(activity);
                                    } else {
                                        intent = new Intent( activity, NewMemberVoucherActivity.class);
                                        intent.putExtra("policy_voucher", voucher );
                                        intent.putExtra("is_policy", true);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                });

        // The object id and time are saved when the dialog is queued, not when it appears, so the
        // throttle interval counts from enqueue time.
        DialogQueue.getInstance().enqueue(new DialogRequest(builder));
        PrefsUtil.putString2(activity, "popupVoucher", "popupObjectId", voucher.getObjectId() );
        PrefsUtil.putLong2(activity, "popupVoucher", "popupTime", System.currentTimeMillis() );
    }

    // type 2 means hours, anything else minutes
    private long toMillis( long second, int type ) {
        // One minute is 60,000 ms; type 2 multiplies that by 60. So toMillis(30, 1) = 1,800,000
        // and toMillis(24, 2) = 86,400,000.
        long num = 60 * 1000;
        if( type == 2 ) {
            num = num * 60;
        }
        return num * second;
    }

    private void loadPopupVoucher() {
        CommonApiManager.getInstance().getHomeVoucher( new ApiCallbacks.ApiCallback<HomeVoucherResponse>() {
            @Override
            public void onSuccess(HomeVoucherResponse result) {
                // An empty or null voucher list, like a non-1 popupType, goes to the policy check.
                // A failed request ends here with no dialog at all.
                if (result != null && result.getVouchers() != null && result.getVouchers().size() > 0 ) {
                    if ( result.getPopupType() == 1 ) {
                        showMemberVoucherDialog( result );
                    } else {
                        checkPopupVoucher();
                    }
                } else {
                    checkPopupVoucher();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        } );
    }

    /**
     * Returns at once; any dialog is queued later from the API callbacks, so the Activity must
     * still be valid when they run.
     */
    public void show() {
        loadPopupVoucher();
    }
}
