/*
 * Checks whether an 18-character identity number is well formed. isValidIdCard tests the length
 * and the two-digit region prefix, looked up in a table built on first use. It then checks the
 * ranges of the birth year, month and day. Finally it recomputes the check character from the
 * first 17 digits with a weighted sum modulo 11 and compares it with the last one. Any failed
 * step, including a parse error, yields false.
 */
package app.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * 校验身份证是否有效、准确。
 */

public class IdCardUtils {
    /**
     * Built lazily by getCityCodes; only its keys take part in validation.
     */
    private static Hashtable<String, String> cityCodes;

    private static Pattern digitPattern = Pattern.compile("^[\\d]*$");


    /**
     * Indexed by the weighted sum modulo 11, so a remainder of 2 expects "X".
     */
    private static String[] checkCodes = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};

    public static boolean isValidIdCard(String strIdentity) {
        // TextUtils.isEmpty treats null like empty, so both reach the final false.
        if (!TextUtils.isEmpty(strIdentity)) {
            int strLen = strIdentity.length();
            if (strLen != 18) {
                return false;
            }
            String code = strIdentity.substring(0, 2);
            boolean cityFlag = isValidCityCode(code);
            if (!cityFlag) {
                return false;
            }
            int year, month, day;
            try {
                year = Integer.parseInt(strIdentity.substring(6, 10));
                Calendar cal = Calendar.getInstance();
                int yearNow = cal.get(Calendar.YEAR);
                // Year must lie between 1900 and the current year inclusive; a non-numeric slice
                // throws, and the catch below returns false.
                if (year < 1900 || year > yearNow) {
                    return false;
                }

                month = Integer.parseInt(strIdentity.substring(10, 12));
                if ((month == 0) || (month > 12)) {
                    return false;
                }

                day = Integer.parseInt(strIdentity.substring(12, 14));
                // Day is only bounded to 1..31, whatever the month.
                if ((day == 0) || (day > 31)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            String checkCode = strIdentity.substring(17, 18);
            // 18位
            String checkCode18 = computeCheckCode(strIdentity.substring(0, 17));
            // equalsIgnoreCase lets a lowercase x match "X".
            return checkCode18.equalsIgnoreCase(checkCode);
        }
        return false;
    }

    private static boolean isValidCityCode(String code) {
        final Hashtable<String, String> cityCodes = getCityCodes();
        return cityCodes.containsKey(code);
    }

    private static Hashtable<String, String> getCityCodes() {
        if (cityCodes == null) {
            cityCodes = new Hashtable<String, String>();
            cityCodes.put("11", "北京");
            cityCodes.put("12", "天津");
            cityCodes.put("13", "河北");
            cityCodes.put("14", "山西");
            cityCodes.put("15", "内蒙古");
            cityCodes.put("21", "辽宁");
            cityCodes.put("22", "吉林");
            cityCodes.put("23", "黑龙江");
            cityCodes.put("31", "上海");
            cityCodes.put("32", "江苏");
            cityCodes.put("33", "浙江");
            cityCodes.put("34", "安徽");
            cityCodes.put("35", "福建");
            cityCodes.put("36", "江西");
            cityCodes.put("37", "山东");
            cityCodes.put("41", "河南");
            cityCodes.put("42", "湖北");
            cityCodes.put("43", "湖南");
            cityCodes.put("44", "广东");
            cityCodes.put("45", "广西");
            cityCodes.put("46", "海南");
            cityCodes.put("50", "重庆");
            cityCodes.put("51", "四川");
            cityCodes.put("52", "贵州");
            cityCodes.put("53", "云南");
            cityCodes.put("54", "西藏");
            cityCodes.put("61", "陕西");
            cityCodes.put("62", "甘肃");
            cityCodes.put("63", "青海");
            cityCodes.put("64", "宁夏");
            cityCodes.put("65", "新疆");
            cityCodes.put("71", "台湾");
            cityCodes.put("81", "香港");
            cityCodes.put("82", "澳门");
        }
        return cityCodes;
    }


    private static String computeCheckCode(String strIdentity17) {
        int n = 0;
        int sum = 0;
        String[] Val = new String[17];
        for (int i = 0; i < 17; i++) {
            String subStr = strIdentity17.substring(i, i + 1);
            boolean bool = digitPattern.matcher(subStr).matches();
            if (bool) {
                Val[i] = subStr;
            } else {
                // A non-digit among the first 17 characters returns "", which never equals the
                // one-character check code.
                return "";
            }
        }
        // 加权运算
        for (int i = 0; i < 17; i++) {
            // Weights count from the right: the 17th digit (i=0) gets 2, and the 1st digit (i=16)
            // gets 2^17 mod 11 = 7.
            n = powerOfTwo((i + 1)) % 11;
            sum += (Integer.parseInt(Val[17 - i - 1]) * n);
        }
        return checkCodes[sum % 11];
    }

    /**
     * Computes 2^a by shifting; a is at most 17 here, well inside int range, and a of zero or less
     * yields 1.
     */
    public static int powerOfTwo(int a) {
        int result = 1;
        for (int i = 0; i < a; i++) {
            result <<= 1;
        }
        return result;
    }
}
