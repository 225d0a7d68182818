/*
 * Builds a month-by-month calendar grid for a date range. The constructor parses both range ends
 * and, for coupons, moves the start up to a day offset from now. It then walks from the start
 * month to the month holding the end date and fills each month with one Day per calendar day. Each
 * Day carries its weekday and a padding flag for days outside the selectable span, and getMonths
 * returns the result.
 */
package app.util;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarMonths {
    /**
     * One inner list per month, in order; each holds every day of that month, so day d sits at
     * index d-1.
     */
    private ArrayList<ArrayList<Day>> months;

    /**
     * weekDay is 0 for Sunday through 6 for Saturday.
     */
    public class Day{
        private int year, month, day, weekDay;
        private boolean padding;

        public Day(int year, int month, int day, int weekDay, boolean padding) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.weekDay = weekDay;
            this.padding = padding;
        }

        public Day(int year, int month, int day, int weekDay) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.weekDay = weekDay;
        }

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getWeekDay() {
            return weekDay;
        }

        public int getYear() {
            return year;
        }

        public boolean isPadding() {
            return padding;
        }
    }

    int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    int[] LEAP_DAYS_IN_MONTH = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * from and to are dash-separated year-month-day strings that become yyyyMMdd integers once the
     * dashes are removed; today shifts "now" by that many days.
     */
    public CalendarMonths(String from, String to, boolean forCoupon,int today){
        String fromStr = from.replaceAll("-", "");
        int fromint = Integer.valueOf(fromStr);

        String toStr = to.replaceAll("-", "");
        int toint = Integer.valueOf(toStr);

        months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,today);
        // Packing the date as yyyyMMdd lets plain integer comparison order dates.
        int currentDay = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);


        //  if coupon today is valid
        if(forCoupon && currentDay > fromint){
            fromint = currentDay;
        }

        // Returns with months left as an empty list.
        if(forCoupon && currentDay > toint){
            // 优惠券当天有效，如果结束日期小于当天则不能加入
           return;
        }

        int fromDay = fromint % 100;
        int fromMonth = fromint / 100 % 100;
        int fromYear = fromint / 10000;
        calendar.set(fromYear, fromMonth-1, fromDay);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH)+1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        int startWeekDay = calendar.get(Calendar.DAY_OF_WEEK);

        // Wraps once across a year end: start month 11 and end month 2 give 2-11+1 = -8, plus 12 =
        // 4 months.
        int totalMonth = startDay == 1 ? toint / 100 % 100 - startMonth + 1 : toint / 100 % 100 - fromMonth + 1;
        totalMonth = totalMonth <= 0 ? totalMonth + 12 : totalMonth;

        // Weekday of the 1st, with 0 for Sunday: day 10 falling on a Tuesday (3) gives
        // (3+35-10+1)%7-1 = 0.
        int weekDay = (startWeekDay + 35 - startDay + 1) % 7 - 1;
        weekDay = weekDay < 0 ? weekDay+7 : weekDay;

        for(int m=1;m<=totalMonth;m++){
            int daysInMonth = (startYear%4==0?LEAP_DAYS_IN_MONTH[startMonth-1]:DAYS_IN_MONTH[startMonth-1]);

            ArrayList<Day> days = new ArrayList<>();
            boolean findEnd = false;
            for(int d=1;d<=daysInMonth;d++){
                // Days before now are padded even when forCoupon is false.
                if(currentDay > startYear * 10000 + startMonth * 100 + d || m==1 && d < startDay || m==13 && d >= startDay || findEnd){
                    days.add(new Day(startYear, startMonth, d, weekDay,true));
                }else{
                    days.add(new Day(startYear, startMonth, d, weekDay));
                }
                weekDay++;
                weekDay %= 7;


                // Set after the end day is added, so the end day stays selectable and only the
                // later days are padded.
                if(startYear == toint/10000 && startMonth == toint / 100 % 100 && d == toint % 100 ){
                    findEnd = true;
                }
            }
            months.add(days);
            if(findEnd){
                break;
            }else{
                // Month 11 becomes 12 through the zero case; month 12 wraps to 1 and the year goes
                // up by one.
                startMonth = (startMonth + 1) % 12;
                if(startMonth==0){
                    startMonth = 12;
                }else if(startMonth==1){
                    startYear++;
                }
            }
        }
    }

    public ArrayList<ArrayList<Day>> getMonths() {
        return months;
    }
}
