/*
 * Masks user names and formats discount values into string resources, showing either the value as
 * given or 100 minus ten times it, depending on the language code.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public class TextFormatUtils {
    /**
     * Keeps the first character and, for names over 3 characters, the last one: "alice" gives
     * "a***e", "bob" gives "b***", and empty or null gives an empty string.
     */
    public static String maskString(String username) {
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        if (username.length() <= 3) {
            return username.substring(0, 1) + "***";
        }
        return username.substring(0, 1) + "***" + username.substring(username.length() - 1, username.length());
    }

    /**
     * When detectLanguageCode returns 1, the value shown is 100 - (int)(input * 10): 8.5 gives 85
     * and so 15, and 8.57 truncates to 85, also 15. Otherwise String.valueOf(input) is inserted,
     * e.g. "8.5".
     */
    public static String formatDiscount(Context context, int stringId, float input) {
        float result;
        if (LanguageUtil.detectLanguageCode(context) == 1) {
            result = 100 - (int) (input * 10f);
            return String.format(context.getString(stringId), String.valueOf((int) result));
        } else
            return String.format(context.getString(stringId), String.valueOf(input));
    }

    public static String formatDiscountWithArg(Context context, int stringId, Object arg, float input) {
        float result;
        if (LanguageUtil.detectLanguageCode(context) == 1) {
            result = 100 - (int) (input * 10f);
            return String.format(context.getString(stringId), arg, String.valueOf((int) result));
        }
        else
            return String.format(context.getString(stringId), arg, String.valueOf(input));
    }

    /**
     * Same as formatDiscountWithArg for a string input, which is parsed with Float.valueOf only in
     * the code-1 branch; otherwise the string is inserted unchanged.
     */
    public static String formatDiscountWithStringArg(Context context, int stringId, Object arg, String input) {
        float result;
        if (LanguageUtil.detectLanguageCode(context) == 1) {
            result = 100 - (int) (Float.valueOf(input) * 10f);
            return String.format(context.getString(stringId), arg, String.valueOf((int) result));
        }
        else
            return String.format(context.getString(stringId), arg, input);
    }

    /**
     * Single-argument form of formatDiscountWithStringArg, with the same parsing rule.
     */
    public static String formatStringDiscount(Context context, int stringId, String discount){
        float result;
        if (LanguageUtil.detectLanguageCode(context) == 1) {
            result = 100 - (int) (Float.valueOf(discount) * 10f);
            return String.format(context.getString(stringId), String.valueOf((int) result));
        }
        else
            return String.format(context.getString(stringId), discount);
    }
}
