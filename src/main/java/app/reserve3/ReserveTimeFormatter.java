/*
 * Chooses a label by timeFormat: 0 and 1 give fixed date and time labels, 2 formats totalMin in
 * the largest whole unit, and any other value gives an empty string.
 */
package app.reserve3;

import android.content.Context;

import app.res.StringIds;

public class ReserveTimeFormatter {

    public static String formatLabel(Context context, int timeFormat, long totalMin, int timeInterval,
                               long minIntervalTime) {
        if (timeFormat == 0) {
            return context.getResources().getString(StringIds.timeLabelDate);
        } else if (timeFormat == 1) {
            return context.getResources().getString(StringIds.timeLabelTime);
        } else if (timeFormat == 2) {

            // Example: 2880 minutes gives 2 days, 180 gives 3 hours, 90 stays 90 minutes; 0
            // divides evenly by a day, so it reads as 0 days.
            if (totalMin % (24 * 60) == 0) {
                return String.format(context.getResources().getString(StringIds.durationDaysFormat), String.valueOf(totalMin / 24 / 60));
            } else if (totalMin % 60 == 0) {
                return String.format(context.getResources().getString(StringIds.durationHoursFormat), String.valueOf(totalMin / 60));
            } else {
                return String.format(context.getResources().getString(StringIds.durationMinutesFormat), String.valueOf(totalMin));
            }
        }
        return "";
    }
}
