/*
 * Sends the user to a login screen: either the one-key phone login run by OneKeyLoginManager, or
 * the app's own login activity opened by an implicit intent. That intent's URI is built from the
 * app scheme string plus a fixed login path. The public entry points differ in three ways: whether
 * they consult AccountManager.needLogin, which login action code they pass (10 or 11), and which
 * fallback they ask OneKeyLoginManager to use if the one-key flow fails. One-key login is tried
 * only when the resource flag enables it and hasSimCard reports a SIM; otherwise the login
 * activity is started directly.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonStringRes;

public class LoginNavigator {

    /**
     * Opens the login page with no login action extra. Starting an activity from a non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK, which is why the flag is added only in that case. Any
     * exception, such as no activity matching the URI, is printed and replaced by a toast, so
     * callers never see it.
     */
    public static void goToLogin(Context context) {
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse(context.getString(CommonStringRes.app_scheme).concat("://module.account.login"));
            intent.setData(uri);
            intent.setAction("ixdelin.action.goto");
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageUtil.showToastRes(context, CommonStringRes.login_page_open_failed);
        }
    }


    public static void loginIfNeeded(Context context) {
    	// All three conditions must hold for the one-key flow. When the account does not need
    	// login, the else branch still opens the regular login page.
    	if(AccountManager.getInstance().needLogin(context) && context.getResources().getBoolean(BoolResources.one_key_login_enabled) && hasSimCard(context)) {
    		OneKeyLoginManager.getInstance(context).setLoginAction(10);
    		// The second getInstance call returns the same singleton, so the action 10 set just
    		// before is kept; getInstance resets only the callback. With gotoLoginOnFail set to
    		// true, a token failure falls back to goToLogin, because that flag is checked first.
    		OneKeyLoginManager.getInstance(context).startLogin(true, true);
    	}else{
    	    goToLogin(context);
    	}
    }

	public static void loginWithVisitorCheck(Context context) {
        // Unlike the other two entry points, this one does not consult needLogin, so the one-key
        // flow can start for an account that is already logged in.
        if(context.getResources().getBoolean(BoolResources.one_key_login_enabled) && hasSimCard(context)) {
            OneKeyLoginManager.getInstance(context).setLoginAction(10);
            // With false and true, a token failure falls back to goToLoginWithAction using the
            // stored action 10, which can add the visitor tag.
            OneKeyLoginManager.getInstance(context).startLogin(false, true);
        }
        else {
            goToLoginWithAction(context, 10);
        }
    }
    public static void loginWithSecondaryAction(Context context) {
        if(AccountManager.getInstance().needLogin(context) && context.getResources().getBoolean(BoolResources.one_key_login_enabled) && hasSimCard(context)) {
            OneKeyLoginManager.getInstance(context).setLoginAction(11);
            OneKeyLoginManager.getInstance(context).startLogin(false, true);
        }else{
            goToLoginWithAction(context, 11);
        }
    }
    /**
     * Shared by the action-carrying entry points. It passes the action code as an extra, and sets
     * FLAG_ACTIVITY_NEW_TASK whatever the context type.
     */
    private static void startLoginActivity(Context context, int loginAction) {
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse(context.getString(CommonStringRes.app_scheme).concat("://module.account.login"));
            intent.setData(uri);
            intent.setAction("ixdelin.action.goto");
            intent.putExtra("intent_key_login_action", loginAction);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The visitor tag is added only when visitor login is enabled in resources and the
            // current account is a visitor.
            if(context.getResources().getBoolean(BoolResources.visitor_login_enabled) && AccountManager.getInstance().isVisitor(context)) {
                intent.putExtra("INTENT_KEY_VISITOR_TAG", true);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageUtil.showToastRes(context, CommonStringRes.login_page_open_failed);
        }
    }


	public static void goToLoginWithAction(Context context, int loginAction) {
        startLoginActivity(context, loginAction);
    }

    /**
     * Used as a gate before trying one-key login, which needs a card.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE );
        int simState = telephonyManager.getSimState();
        // Only the ABSENT and UNKNOWN states count as no SIM. Any other state, such as a card that
        // is locked or not ready, returns true.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return false;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return false;
        }
        return true;

    }

}
