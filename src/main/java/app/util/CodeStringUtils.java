/*
 * String helpers for underscore-separated codes whose first three parts are treated as segments.
 * Each helper returns an empty string for null or empty input.
 */
package app.util;

import android.text.TextUtils;

public class CodeStringUtils {

    /**
     * Joins the first three parts and skips any part that is exactly "0", so "11_0_5_x" gives
     * "115". Input with no underscore, or with fewer than three parts, comes back unchanged.
     */
    public static String compactCode(String codeStr) {
        String result = "";
        if (!TextUtils.isEmpty(codeStr)) {

            if (codeStr.contains("_")) {
                String[] strings = codeStr.split("_");
                if (strings.length < 3)
                    return codeStr;

                for (int i = 0; i < 3; i++) {
                    if (!"0".equals(strings[i])) {
                        result += strings[i];
                    }
                }
            } else {
                result = codeStr;
            }
        }
        return result;
    }

    public static String stripUnderscores(String codeStr) {
        String result = "";
        if (!TextUtils.isEmpty(codeStr)) {

            if (codeStr.contains("_0_")) {
                // Removing "_0_" first drops a zero segment together with its separators: "11_0_5"
                // gives "115", while "11_00_5" only loses its underscores and gives "11005".
                codeStr = codeStr.replaceAll("_0_", "");
            }

            if (codeStr.contains("_")) {
                codeStr = codeStr.replaceAll("_", "");
            }
            result = codeStr;
        }
        return result;
    }


    /**
     * Rebuilds the first three parts with trailing underscores and removes every occurrence of
     * that prefix, so "a_b_c_d" gives "d". With fewer than three parts the target is empty and the
     * input is returned unchanged; "a_b_c" is also unchanged, because "a_b_c_" never occurs in it.
     */
    public static String removeLeadingCode(String codeStr) {
        String target = "";
        if (!TextUtils.isEmpty(codeStr)) {
            String[] strings = codeStr.split("_");
            if (strings.length >= 3) {
                for (int i = 0; i < 3; i++) {
                    target += strings[i] + "_";
                }
            }
            return codeStr.replace(target, "");
        }
        return target;
    }

}
