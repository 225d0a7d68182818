/*
 * Reads the language of the context's current locale. getLanguageForDb returns it and writes it to
 * the trace log, while detectLanguageCode maps it to a small code cached in the static
 * languageCode. getLanguageCode returns that cached value, which stays 0 until detectLanguageCode
 * has run.
 */
package app.util;

import android.content.Context;

public class LanguageUtil {

    public static int languageCode;

    public static String getLanguageForDb(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        MessageUtil.logTrace("getLanguageForDB : " + language);

        return language;
    }

    // 1: en/fr, 2: ja, 0: others
    public static int detectLanguageCode (Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();

        if (language.equals("en") || language.equals("fr")) {
            languageCode = 1;
        } else if (language.equals("ja")) {
            languageCode = 2;
        } else {
            languageCode = 0;
        }
        return languageCode;
    }

    public static int getLanguageCode () {
        return languageCode;
    }
}
