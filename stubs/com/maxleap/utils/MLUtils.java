// Plain stand-in for the MaxLeap SDK's MLUtils (com.maxleap.utils): reads the server's ISO 8601 UTC dates.
package com.maxleap.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MLUtils {
    /** "2016-05-04T03:02:01.123Z" as a Date; null when the text is not such a date. */
    public static Date stringToDate(String dateString) {
        if (dateString == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }
}
