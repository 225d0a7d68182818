/*
 * Maps string resource ids onto named int constants, each taken from the R.string field of the
 * same name. Field names copy the resource names exactly, camelCase and snake_case alike, so a
 * resource rename has to be mirrored on both sides of the assignment.
 */
package app.ids2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CmsStrings; each equals the app's R field.
 */
public final class CmsStrings {
    public static final int appScheme = R.string.appScheme;
    /**
     * The minute and second countdown texts are separate resources; these constants hold only the
     * ids, so picking the form and filling in any placeholder happens wherever they are used.
     */
    public static final int browseCountdownMinutes = R.string.browseCountdownMinutes;
    public static final int browseCountdownSeconds = R.string.browseCountdownSeconds;
    public static final int browseGainIntegralLoginTip = R.string.browseGainIntegralLoginTip;
    public static final int browseGainIntegralToast = R.string.browseGainIntegralToast;
    /**
     * The cancel and confirm ids are separate resources, one per button label.
     */
    public static final int cancel = R.string.cancel;
    public static final int cmsUnavailable = R.string.cmsUnavailable;
    public static final int confirm = R.string.confirm;
    public static final int defaultNickname = R.string.defaultNickname;
    /**
     * Success and failure messages come as separate ids for each action: enshrine, unenshrine and
     * unzan here, and zan below. Each outcome therefore has its own resource.
     */
    public static final int enshrineFailed = R.string.enshrineFailed;
    public static final int enshrineSuccess = R.string.enshrineSuccess;
    public static final int exitReading = R.string.exitReading;
    /**
     * The three expiry ids split the remaining time by unit: days, hours and minutes, one resource
     * each.
     */
    public static final int expireInDays = R.string.expireInDays;
    public static final int expireInHours = R.string.expireInHours;
    public static final int expireInMinutes = R.string.expireInMinutes;
    public static final int freeText = R.string.freeText;
    public static final int goLevelBuy = R.string.goLevelBuy;
    public static final int goLogin = R.string.goLogin;
    /**
     * The integral ids cover a format, a label and the deducted and not-enough messages; the pay
     * ids below add the required, failed, forever and validity texts.
     */
    public static final int integralFormat = R.string.integralFormat;
    public static final int integralLabel = R.string.integralLabel;
    public static final int integral_deducted = R.string.integral_deducted;
    public static final int integral_not_enough = R.string.integral_not_enough;
    public static final int payIntegral = R.string.payIntegral;
    public static final int payRequired = R.string.payRequired;
    public static final int pay_failed = R.string.pay_failed;
    public static final int pay_integral_forever = R.string.pay_integral_forever;
    public static final int pay_integral_validity = R.string.pay_integral_validity;
    public static final int read_free = R.string.read_free;
    public static final int tipTitle = R.string.tipTitle;
    public static final int unenshrineFailed = R.string.unenshrineFailed;
    public static final int unenshrineSuccess = R.string.unenshrineSuccess;
    public static final int unzanFailed = R.string.unzanFailed;
    public static final int user_not_login = R.string.user_not_login;
    public static final int zanFailed = R.string.zanFailed;
    public static final int zanText = R.string.zanText;
}
