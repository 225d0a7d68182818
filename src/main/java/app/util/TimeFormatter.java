/*
 * Turns epoch-millisecond times and durations into display strings, and converts UTC text
 * timestamps to other formats or to milliseconds. formatRelativeDay chains the helpers:
 * compareToToday classifies the date against today's midnight, and older dates pass to
 * formatSmartTime, which relies on isWithinDays and weekdayName. Formatters use the device's
 * default locale and time zone unless a method sets UTC for parsing.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonStringRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter {

    /**
     * 生成格式化日期
     *
     * @param date    毫秒时间
     */
    public static String format2(long date, String pattern) {
        // Each call builds its own formatter in the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(new Date(date));
    }

    /**
     * Formats a millisecond duration as an optional localized day prefix followed by HH:mm:ss,
     * with hours wrapped at 24. For 90061000 ms, 90061 s gives 01 seconds, 1501 minutes give 01,
     * 25 hours give 01, and 1 day fills dayFormat, so the result is that day text followed by
     * 01:01:01. 5000 ms gives 00:00:05.
     */
    public static String formatDuration(Context context, long duration) {
        long seconds = duration / 1000;

        String second = String.valueOf(seconds % 60);
        if (seconds % 60 < 10) {
            second = "0" + second;
        }

        String min;
        // Under a minute, min stays null and the final concatenation prints 00 in its place; hour
        // and day follow the same rule.
        if ((seconds / 60) > 0) {
            min = String.valueOf((seconds / 60) % 60);
            if ((seconds / 60) % 60 < 10) {
                min = "0" + min;
            }
        } else {
            min = null;
        }

        String hour;
        if ((seconds / 60 / 60) > 0) {
            if ((seconds / 60 / 60) % 24 < 10) {
                hour = "0" + String.valueOf((seconds / 60 / 60) % 24);
            } else {
                hour = String.valueOf((seconds / 60 / 60) % 24);
            }
        } else {
            hour = null;
        }

        String day;

        if ((seconds / 60 / 60 / 24) > 0) {
            day = String.format(context.getString(CommonStringRes.dayFormat), (seconds / 60 / 60 / 24));
        } else {
            day = null;
        }

        return (TextUtils.isEmpty(day) ? "" : day)
                + (TextUtils.isEmpty(hour) ? "00" : hour)
                + ":"
                + (TextUtils.isEmpty(min) ? "00" : min)
                + ":"
                + (TextUtils.isEmpty(second) ? "00" : second);
    }

    /**
     * 判断日期距今天结束的天数：day 为 1 时是否在 1 到 7 天内，为 2 时是否超过 7 天
     */
    public static boolean isWithinDays(Date date, int day) {
        // End of today is built by setting the clock fields of now in the default zone, keeping
        // now's milliseconds. Dates after that clamp to a zero difference, which fails both
        // checks. A date three and a half days before it gives 3 whole days by truncating
        // division, so day 1 returns true.
        Date currTime = new Date();
        currTime.setHours(23);
        currTime.setMinutes(59);
        currTime.setSeconds(59);

        // 时间差：今天结束时刻与给定日期的毫秒差
        long time1 = (currTime.getTime() - date.getTime());
        time1 = time1 < 0 ? 0 : time1;

        long time2 = time1 / (1000 * 60 * 60 * 24);
        if (day == 1 && time2 > 0 && time2 <= 7) {
            return true;
        }
        return day == 2 && time2 > 7;
    }

    public static String formatSmartTime(long date) {
        if (isWithinDays(new Date(date), 1)) {
            return weekdayName(new Date(date)) + " " + format2(date, "HH:mm");
        } else {
            return format2(date, "yyyy-MM-dd HH:mm:ss");
        }
    }

    public static String weekdayName(Date date){
        String[] weekdays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array starting at Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekdays[w];
    }

    /**
     * 接收一个Date类型的参数
     * 判断跟今天差了几天
     *
     * @return 0-->昨天
     * -1-->今天及以后
     * 1-->昨天以前
     * @throws ParseException
     */
    private static int compareToToday(Date date) throws ParseException {
        int day = 0;

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting then parsing with a date-only pattern yields midnight at the start of today
        // in the default zone.
        Date today = fmt.parse(fmt.format(new Date()));

        // The gap includes one full day of 86400000 ms, so yesterday at exactly 00:00 still counts
        // as yesterday, while anything at or after today's midnight gives -1.
        if (today.getTime() - date.getTime() > 0 && today.getTime() - date.getTime() <= 86400000) {
            day = 0;
        } else if (today.getTime() - date.getTime() <= 0) {
            day = -1;
        } else {
            day = 1;
        }

        return day;
    }

    /**
     * 显示今天、昨天或具体的日期时间
     *
     * @throws ParseException
     */
    public static String formatRelativeDay(Context context, long mtime) throws ParseException {
        String currentTime = "";
        long todayMS = mtime / 1000 / 60 / 60 / 24;//将毫秒转换为天数
        int day = compareToToday(new Date(mtime));
        // Dates before yesterday go to formatSmartTime, which shows a weekday and HH:mm when the
        // date is one to seven whole days before the end of today, and the full date and time
        // otherwise.
        if (day == -1) {
            currentTime = "今天 " + format2(mtime, "HH:mm");
        } else if (day == 0) {
            currentTime = "昨天 " + format2(mtime, "HH:mm");
        } else {
            currentTime = formatSmartTime(mtime);
        }
        return currentTime;
    }


    /**
     * Reads time as UTC using oldFormat and prints it in the device zone using newFormat. For
     * example, 00:00 UTC prints as 08:00 on a UTC+8 device. Empty input, or text that
     * oldFormat cannot read, returns "".
     */
    public static String convertDateFormat(String time, String oldFormat, String newFormat) {
        if (TextUtils.isEmpty(time)) return "";
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(newFormat);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        // format receives a Long here, which DateFormat accepts as milliseconds since the epoch.
        String targetTime = simpleDateFormat.format(date.getTime());
        return targetTime;
    }

    /**
     * Returns the epoch milliseconds of time read as UTC with oldFormat. Empty input returns 0,
     * and text that oldFormat cannot read throws ParseException.
     */
    public static long parseToMillis(String time, String oldFormat, String newFormat) throws ParseException {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = sdf.parse(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(newFormat);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return date.getTime();
    }
}
