/*
 * Plain JUnit tests of CalendarMonths, which turns a start and end date into one list per month
 * with an entry for every day of that month. Days outside the range stay in the list but are
 * marked as padding. The dates are accepted with or without dashes, and a range wholly in the past
 * gives no months when the boolean argument is true.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** The booking calendar: which days of the range can be picked, weekdays and month/year steps. */
public class CalendarMonthsTest {

    @Test
    public void daysOutsideTheRangeArePadding() {
        // 10 January to 5 February gives two months. January index 8, the 9th, is padding and
        // index 9, the 10th, is the first day that can be picked. February index 4, the 5th, is
        // the last such day.
        ArrayList<ArrayList<CalendarMonths.Day>> months = new CalendarMonths("2030-01-10", "2030-02-05", false, 0).getMonths();
        assertEquals(2, months.size());
        ArrayList<CalendarMonths.Day> january = months.get(0);
        assertEquals(31, january.size());
        assertEquals(2, january.get(0).getWeekDay()); // 1 January 2030 is a Tuesday
        assertTrue(january.get(8).isPadding());
        assertFalse(january.get(9).isPadding());
        ArrayList<CalendarMonths.Day> february = months.get(1);
        assertFalse(february.get(4).isPadding());
        assertTrue(february.get(5).isPadding());
    }

    @Test
    public void rangeOverTheYearEndStepsIntoTheNextYear() {
        // The same range format without dashes, crossing from December into January of the next
        // year.
        ArrayList<ArrayList<CalendarMonths.Day>> months = new CalendarMonths("20301220", "20310110", false, 0).getMonths();
        assertEquals(2, months.size());
        assertEquals(12, months.get(0).get(0).getMonth());
        assertEquals(1, months.get(1).get(0).getMonth());
        assertEquals(2031, months.get(1).get(0).getYear());
    }

    @Test
    public void expiredCouponRangeHasNoMonths() {
        assertTrue(new CalendarMonths("2000-01-01", "2000-02-01", true, 0).getMonths().isEmpty());
    }

    @Test
    public void rangeStartingOnTheFirstReachesItsEndMonth() {
        // A range that starts on a month's first day still runs through to its end month, so March
        // appears, and its 5th is the day at index 4.
        ArrayList<ArrayList<CalendarMonths.Day>> months = new CalendarMonths("2030-01-01", "2030-03-05", false, 0).getMonths();
        assertEquals(3, months.size());
        assertFalse(months.get(2).get(4).isPadding()); // 5 March can be picked
    }
}
