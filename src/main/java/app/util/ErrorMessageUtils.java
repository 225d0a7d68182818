/*
 * Turns a numeric error code into a localized message by picking one string resource per known
 * code and resolving it through the given Context.
 */
package app.util;

import android.content.Context;

import com.ixdelin.mobile.module.common.CommonStringRes;

public class ErrorMessageUtils {
    /**
     * Known codes are -10 and -2 through 7; each case reads exactly one resource and then breaks,
     * so cases never fall through into each other.
     */
    public static String getErrorMessage(Context context, int code) {
        // Starts empty so an unknown code such as 8 or -3 returns an empty string instead of null,
        // and no resource is read for it.
        String message = "";
        switch (code){
            case -2:
                message = context.getString(CommonStringRes.errorMessageMinus2);
                break;
            case -1:
                message = context.getString(CommonStringRes.errorMessageMinus1);
                break;
            case 0:
                message = context.getString(CommonStringRes.errorMessage0);
                break;
            case 1:
                message = context.getString(CommonStringRes.errorMessage1);
                break;
            case 2:
                message = context.getString(CommonStringRes.errorMessage2);
                break;
            case 3:
                message = context.getString(CommonStringRes.errorMessage3);
                break;
            case 4:
                message = context.getString(CommonStringRes.errorMessage4);
                break;
            case 5:
                message = context.getString(CommonStringRes.errorMessage5);
                break;
            case 6:
                message = context.getString(CommonStringRes.errorMessage6);
                break;
            case 7:
                message = context.getString(CommonStringRes.errorMessage7);
                break;
            case -10:
                message = context.getString(CommonStringRes.errorMessageMinus10);
                break;
        }
        return message;
    }
}
