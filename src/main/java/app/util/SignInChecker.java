/*
 * Asks the server whether the current user has signed in and, if not, signs them in and shows the
 * count from the reply in a toast. checkSignStatus is the entry point and applies the guards, and
 * doSignIn is reached only from its callback. The static isChecking flag spans both requests, so
 * only one check-and-sign sequence runs at a time.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.IntResources;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SignInChecker {

    /**
     * Set before checkSign and cleared on each end path: a true result, a parse error, a failed
     * request, or the end of doSignIn's request either way. While it is true, further
     * checkSignStatus calls return at once.
     */
    private static boolean isChecking;

    private static void doSignIn(final Context context) {
        String userId = AccountManager.getInstance().getId(context);

        CommonApiManager.getInstance().signIn(userId, new ApiCallbacks.ApiCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody maxResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(maxResponse.bytes()));
                    // A reply without isSign, or with it false, shows nothing. A missing
                    // currentNum throws and is only logged.
                    if (jsonObject.optBoolean("isSign")) {
                        int currentNum = jsonObject.getInt("currentNum");
                        MessageUtil.showToastText(context, String.format(context.getResources().getString(CommonStringRes.sign_in_success), currentNum));
                    }
                } catch (Exception e) {
                    MessageUtil.logTrace("signIn exception: " + e.getMessage());
                }
                isChecking = false;
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.logTrace(error.getMessage());
                isChecking = false;
            }
        });
    }

    public static void checkSignStatus(final Context context) {
        String userId = AccountManager.getInstance().getId(context);

        // Checked in order: a nonzero sign_in_disabled resource, an empty user id, or an auto_sign
        // value other than 1 each end the check before the flag is set.
        if (context.getResources().getInteger(IntResources.sign_in_disabled) != 0) {
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        int autoSign = context.getResources().getInteger(IntResources.auto_sign);
        if (autoSign != 1) {
            return;
        }

        if (isChecking) {
            return;
        }
        isChecking = true;

        CommonApiManager.getInstance().checkSign(userId, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody maxResponse) {
                MessageUtil.logTrace("checkSign success");
                try {
                    JSONObject jsonObject = new JSONObject(new String(maxResponse.bytes()));
                    MessageUtil.logTrace(jsonObject.toString());
                    // A false result leaves isChecking set until doSignIn completes. A missing
                    // result key throws into the catch, which clears it.
                    if (jsonObject.getBoolean("result")) {
                        isChecking = false;
                    } else {
                        doSignIn(context);
                    }
                } catch (Exception e) {
                    MessageUtil.logTrace("checkSign exception");
                    isChecking = false;
                }
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.logTrace("checkSign fail");
                isChecking = false;
            }
        });
    }
}
