/*
 * Turns timestamps into display strings. formatMessageTime parses a server timestamp string and
 * chooses "just now", a today or yesterday prefix, or a full date and time. formatShortTimeAgo and
 * formatLongTimeAgo sort the absolute gap between two epoch-millisecond values into localized
 * "ago" buckets. The static formatters are shared across all calls.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.ixdelin.mobile.module.common.CommonStringRes;

public class TimeFormatUtils {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Created on first use, by the date fallback in formatShortTimeAgo.
     */
    private static SimpleDateFormat dateFormat;

    public static String formatMessageTime(Context context, String timeStampString) {


        /*先把 yyyy-MM-dd'T'HH:mm:ss.SSS 格式转换成 yyyy-MM-dd HH:mm:ss，再进行解析*/
        timeStampString = TimeFormatter.convertDateFormat(timeStampString, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");



        Long timestamp = 0l;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date msgDate = null;
        try {
            msgDate = simpleDateFormat.parse(timeStampString);

            timestamp = msgDate.getTime();

            long now = System.currentTimeMillis();
            Date date = new Date(now);

            // A timestamp in the future gives a negative difference, so it also shows as "just
            // now".
            if ((now - timestamp) <= 60 * 1000) {
                return context.getString(CommonStringRes.msgTimeJustNow);
            }

            Calendar msgDay = Calendar.getInstance();
            msgDay.setTime(msgDate);
            Calendar day = Calendar.getInstance();
            day.setTime(date);

            // Days are compared by year and day-of-year in the default time zone.
            if (isSameDay(msgDay, day)) {
                return context.getString(CommonStringRes.msgTimeTodayPrefix).concat(timeFormat.format(msgDate));
            }

            // Going back from the current time handles year rollover. Example: on 1 January, one
            // day back is 31 December of the previous year, which still matches.
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(msgDay, day)) {
                return context.getString(CommonStringRes.msgTimeYesterdayPrefix).concat(timeFormat.format(msgDate));
            }

            return dateTimeFormat.format(msgDate);
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the caller gets the converted string back instead of a formatted
            // time.
            return timeStampString;
        }
    }

    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatShortTimeAgo(Context context, long timestampTime, long currentTimeMillis)
    {
        Resources res = context.getResources();
        String tuStr = "";

        // The long division runs before the conversion to double, so diff is in whole seconds.
        // Example: 59999 ms gives 59 and falls into "just now".
        double diff = Math.abs(timestampTime - currentTimeMillis) / 1000;

        double minD = diff / 60;
        double hourD = minD / 60;

        if (diff < 60)
            tuStr = res.getString(CommonStringRes.timeAgoJustNow);
        else if (minD < 60)
            tuStr = res.getString(CommonStringRes.timeAgoMinutes, (int) Math.floor(minD));
        else if (hourD < 24)
            tuStr = res.getString(CommonStringRes.timeAgoHours, (int) Math.floor(hourD));
        else {
            if (dateFormat == null)
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Gaps of 24 hours or more show the date of timestampTime, even when it lies in the
            // future.
            tuStr = dateFormat.format(new Date(timestampTime));
        }
        return tuStr;
    }

    public static String formatLongTimeAgo(Context context, long ts, long currentTimeMillis)
    {
        Resources res = context.getResources();
        String tuStr;

        double diff = Math.abs(ts - currentTimeMillis) / 1000;

        double minD = diff / 60;
        double hourD = minD / 60;
        double dayD = hourD / 24;
        double monthD = dayD / 30;

        if (diff < 60)
            tuStr = res.getString(CommonStringRes.timeAgoJustNow);
        else if (minD < 60)
            tuStr = res.getString(CommonStringRes.timeAgoMinutes, (int) Math.floor(minD));
        else if (hourD < 24)
            tuStr = res.getString(CommonStringRes.timeAgoHours, (int) Math.floor(hourD));
        else if (hourD < 48)
            tuStr = res.getString(CommonStringRes.timeAgoYesterday);
        else if (dayD < 30)
            tuStr = res.getString(CommonStringRes.timeAgoDays, (int) Math.floor(dayD));
        else if (monthD < 12)
            tuStr = res.getString(CommonStringRes.timeAgoMonths, (int) Math.floor(monthD));
        else {
            // Years are counted as 365-day blocks. Example: 400 days gives monthD 13.3, so this
            // branch runs with yearI 1.
            int yearI = (int) Math.floor(dayD / 365);
            tuStr = res.getString(CommonStringRes.timeAgoYears, yearI);
        }

        return tuStr;
    }
}
