/*
 * Runs the one-key phone-number login through the SDK's PhoneNumberAuthHelper, held in a
 * process-wide singleton whose context, callback and flags are rewritten on each use. startLogin
 * registers a token listener, then asks for location permission, then for phone-state and storage
 * permissions. Only when the latter are granted does it check the auth environment and call
 * launchAuthPage, which configures the auth UI, shows a spinner and requests a token. A success
 * with code 8000 is exchanged through CommonApiManager.loginByAuthToken, saved by AccountManager
 * and announced with an AMEvent.Logined event. Failures fall back to LoginNavigator or the
 * TokenCallback, depending on the two flags passed to startLogin.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonColorRes;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import okhttp3.ResponseBody;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class OneKeyLoginManager {

    /**
     * Overwritten by every getInstance call with the caller's context. startLogin does nothing
     * unless this is a FragmentActivity.
     */
    private Context context;

    private PhoneNumberAuthHelper authHelper;

    /**
     * The spinner from launchAuthPage. showProgress replaces this reference on each call, so
     * dismissProgress can reach only the latest dialog.
     */
    private ProgressDialog loadingDialog;

    /**
     * showAccountError becomes true only after a success callback with code 6000, and makes a
     * later failure with code -8001 show a toast. The two OnFail flags pick the failure fallback
     * and are checked in declaration order: regular login first, then login with the stored
     * action.
     */
    private boolean showAccountError, gotoLoginOnFail;
    private boolean gotoVisitorLoginOnFail;

    /**
     * Called only when both fallback flags are false. It receives the failure code, or null when
     * the account response could not be processed.
     */
    private TokenCallback callback;

    /**
     * Resource ids looked up by name. A value of 0 means no such mipmap exists, and that part of
     * the UI config is skipped.
     */
    private int logoImageId, bgImageId;

    private InitResult initResult;

    /**
     * Passed to LoginNavigator.goToLoginWithAction on fallback. It keeps its value across
     * getInstance calls, since only the callback is reset there.
     */
    private int loginAction = 10;

    private static volatile OneKeyLoginManager instance;

    private OneKeyLoginManager() {
    }

    /**
     * Creates the single instance lazily, then points it at the given context and clears callback.
     * A callback must therefore be set after this call, and any later getInstance call from
     * elsewhere drops it.
     */
    public static OneKeyLoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                instance = new OneKeyLoginManager();
            }
        }
        if (instance.context != context) {
            instance.context = context;
        }
        instance.callback = null;
        return instance;
    }

    private void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showProgress(String message) {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @SuppressLint("CheckResult")
    public void  startLogin(boolean gotoLoginOnFail, boolean gotoVisitorLoginOnFail) {
        // A context that is not a FragmentActivity makes this a no-op.
        if(context instanceof FragmentActivity){
            FragmentActivity activity = (FragmentActivity) context;
            // Reset for each attempt, so a 6000 code from an earlier attempt cannot trigger the
            // -8001 toast now.
            showAccountError = false;
            this.gotoLoginOnFail = gotoLoginOnFail;
            this.gotoVisitorLoginOnFail = gotoVisitorLoginOnFail;
            // A new listener is registered on each startLogin. It reads the manager's flags,
            // context and loginAction when a callback fires, not when it is registered.
            authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {


                @Override
                public void onTokenFailed(String result) {
                    TokenRet token ;
                    try {
                        // If the result cannot be parsed, or a null parse makes getCode throw, an
                        // empty TokenRet is used instead so the code checks below still run.
                        token = JSON.parseObject(result,TokenRet.class);
                        MessageUtil.logTrace("token.code" + "=====" +token.getCode());
                    }catch (Exception e){
                        token = new TokenRet();
                    }
                    // Code -72931 skips both fallbacks and the callback. The auth page is still
                    // closed and the spinner dismissed further down.
                    if (!"-72931".equals(token.getCode())) {
                        if (OneKeyLoginManager.this.gotoLoginOnFail) {
                            LoginNavigator.goToLogin(context);
                        }else if(OneKeyLoginManager.this.gotoVisitorLoginOnFail){
                            LoginNavigator.goToLoginWithAction(context, loginAction);
                        }else{
                            if(callback != null)
                                callback.onToken(token.getCode());
                        }
                    }
                    // The toast needs both conditions: a -8001 failure now, and a 6000 success
                    // callback earlier in this attempt.
                    if ("-8001".equals(token.getCode()) && showAccountError) {
                        MessageUtil.showToastRes(context, CommonStringRes.one_key_login_unavailable);
                    }
                    authHelper.quitAuthActivity();
                    dismissProgress();
                }

                @Override
                public void onTokenSuccess(final String result) {
                    //Token获取成功
                    MessageUtil.logTrace(result);
                    // If this parse throws, the spinner stays up, because every dismiss in this
                    // method comes after it.
                    TokenRet token= JSON.parseObject(result,TokenRet.class);
                    if(token!= null) {
                        MessageUtil.logTrace("token.code" + "=====" +token.getCode());
                        // Only code 8000 carries a token to exchange. Any other code just
                        // dismisses the spinner, and 6000 also sets showAccountError.
                        if(token.getCode().equals("8000")) {
                            String uuid = token.getToken();
                            // The exchange is asynchronous, and the auth page stays open until its
                            // callback calls quitAuthActivity.
                            CommonApiManager.getInstance().loginByAuthToken(uuid, new ApiCallbacks.ApiCallback<ResponseBody>() {

                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    try {
                                        // The whole body is read as one JSON object, and the
                                        // account is saved before the login hooks and the event
                                        // run. A parse or save failure goes to the catch.
                                        JSONObject object = new JSONObject(new String(responseBody.bytes()));
                                        AccountManager.getInstance().saveAccount(context, object);
                                        CommonLibApp.getInstance().onUserLogin();
                                        EventBus.getDefault().post(new AMEvent.Logined());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        // Same fallback order as onTokenFailed, but the callback
                                        // receives null instead of a code.
                                        if (OneKeyLoginManager.this.gotoLoginOnFail) {
                                            LoginNavigator.goToLogin(context);
                                        }else if(OneKeyLoginManager.this.gotoVisitorLoginOnFail){
                                            LoginNavigator.goToLoginWithAction(context, loginAction);
                                        }else if(callback != null){
                                            callback.onToken(null);
                                        }
                                    }finally {
                                        // Runs on both success and caught failure, so the spinner
                                        // and the auth page close once the response has been
                                        // handled.
                                        dismissProgress();
                                        authHelper.quitAuthActivity();
                                    }

                                }

                                @Override
                                public void onFail(Throwable error) {
                                    // A request failure closes the page without any fallback
                                    // navigation or callback.
                                    dismissProgress();
                                    authHelper.quitAuthActivity();
                                }
                            });
                        } else {
                            if(token.getCode().equals("6000"))
                                showAccountError = true;
                            dismissProgress();
                        }
                    } else {
                        dismissProgress();
                    }

                }
            });
            authHelper.setDebugMode(true);
            // Location is asked for first, and its result is only stored. A refusal does not stop
            // the login flow.
            PermissionHelper.requestLocationFromActivity(activity, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (aBoolean) {
                        PrefsUtil.putBoolean2(context, "", "local_Authority", true);
                    } else {
                        // After a refusal, the stored flag is true only if both location
                        // permissions are granted on their own. For example, coarse granted with
                        // fine denied stores false.
                        boolean coarseGranted = new RxPermissions(activity).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
                        boolean fineGranted = new RxPermissions(activity).isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
                        boolean hasPositionPermission = coarseGranted && fineGranted;
                        PrefsUtil.putBoolean2(context, "", "local_Authority", hasPositionPermission);
                    }
                    // These two permissions gate the one-key flow. RxPermissions emits true only
                    // if all requested permissions are granted; otherwise the regular login page
                    // opens.
                    new RxPermissions(activity).request(Manifest.permission.READ_PHONE_STATE
                            ,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // The environment check runs before launchAuthPage, and its result
                                // is kept in initResult.
                                initResult = authHelper.checkAuthEnvEnable();
                                launchAuthPage();
                            }else {
                                LoginNavigator.goToLogin(context);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the auth page from app resources, shows the spinner and requests a token. It relies
     * on authHelper, so it must run after startLogin has created it.
     */
    public void launchAuthPage(){
        String switchMethodText = "";
        // Switch text: the default text when switch login is disabled, the partial text when it is
        // enabled but not full, and the full text when both flags are true.
        if(!context.getResources().getBoolean(BoolResources.switch_login_enabled)) {
            switchMethodText = context.getString(CommonStringRes.switch_login_text_default);
        }else if(!context.getResources().getBoolean(BoolResources.switch_login_full)) {
            switchMethodText = context.getString(CommonStringRes.switch_login_text_partial);
        } else {
            switchMethodText = context.getString(CommonStringRes.switch_login_text_full);
        }
        //加载资源ID
        bgImageId = context.getResources().getIdentifier("common_account_bg", "mipmap", context.getPackageName());
        logoImageId = context.getResources().getIdentifier("common_account_logo", "mipmap", context.getPackageName());
        // Each privacy link replaces the maxh5 segment of UrlConfig.baseUrl with a rich-text path,
        // then passes the result through String.format with the app scheme. Any %s placeholder in
        // the URL receives that scheme.
        AuthUIConfig.Builder buildConfig = new AuthUIConfig.Builder()
                .setStatusBarColor(context.getResources().getColor(CommonColorRes.login_bar_color))
                .setNavColor(context.getResources().getColor(CommonColorRes.login_bar_color))
                .setNavText(context.getString(CommonStringRes.one_key_login_title))
                .setNavTextColor(context.getResources().getColor(CommonColorRes.login_nav_text_color))
                .setNavReturnImgPath("ic_system_back") //导航返回图标，传入资源图片名
                .setSloganHidden(true)
                .setLogoHidden(false)
                .setLogoScaleType(ImageView.ScaleType.CENTER_INSIDE)//控制icon缩放，传入ScaleType枚举值
                .setLogBtnText(context.getString(CommonStringRes.one_key_login_button))
                .setLogBtnBackgroundPath("btn_bg")
                .setSwitchAccText(switchMethodText)
                .setSwitchAccTextColor(context.getResources().getColor(CommonColorRes.login_accent_color))
                .setAppPrivacyOne(context.getString(CommonStringRes.register_agreement), String.format(UrlConfig.baseUrl.replace("maxh5", "spa/richtext/user/register"), context.getString(CommonStringRes.app_scheme)))
                .setAppPrivacyTwo(context.getString(CommonStringRes.privacy_policy), String.format(UrlConfig.baseUrl.replace("maxh5", "spa/richtext/user/privacy"), context.getString(CommonStringRes.app_scheme)))
                .setAppPrivacyColor(context.getResources().getColor(CommonColorRes.login_privacy_color), context.getResources().getColor(CommonColorRes.login_accent_color))
                .setNavColor(ContextCompat.getColor(context, CommonColorRes.login_nav_color));
        // The background image and its number color are applied only when the mipmap exists.
        if(bgImageId != 0) {
            buildConfig.setPageBackgroundPath("mipmap/common_account_bg");
            buildConfig.setNumberColor(ContextCompat.getColor(context, CommonColorRes.login_number_color));
        }
        // The logo is shown at 60 dp square, converted to pixels for the SDK.
        if(logoImageId != 0) {
            buildConfig.setLogoImgPath("mipmap/common_account_logo");
            buildConfig.setLogoHeight(PriceSpanUtils.dpToPx(context, 60));
            buildConfig.setLogoWidth(PriceSpanUtils.dpToPx(context, 60));
        }
        authHelper.setAuthUIConfig(buildConfig.create());
        showProgress(context.getString(CommonStringRes.one_key_login_loading));
        // Requests the token with a 5000 ms timeout. The outcome arrives in the listener
        // registered in startLogin.
        authHelper.getLoginToken(5000);
    }

    /**
     * Returns the singleton for chaining. Call it after getInstance, which clears the callback.
     */
    public OneKeyLoginManager setCallback(TokenCallback callback) {
        this.callback = callback;
        return instance;
    }

    public void setLoginAction(int loginAction) {
        this.loginAction = loginAction;
    }

    /**
     * Receives a failure code string, or null after an account response that could not be
     * processed.
     */
    public interface TokenCallback {
        void onToken(String token);
    }

}
