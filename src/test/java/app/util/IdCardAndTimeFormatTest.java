/*
 * Robolectric tests of IdCardUtils, with valid, corrupted, short, dashed and null numbers, and of
 * TimeFormatUtils. The time-ago tests pass a fixed now, so results do not depend on the clock, and
 * compare against the app's own string resources, so they hold in any locale. A timestamp string
 * without milliseconds gives an empty result rather than an exception.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixdelin.mobile.module.common.CommonStringRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Time formatting and the ID-card check. */
@RunWith(RobolectricTestRunner.class)
public class IdCardAndTimeFormatTest {
    /**
     * The application context supplies the resource strings that the formatters return.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void idCardNumbers() {
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        assertFalse(IdCardUtils.isValidIdCard("110105194912310021")); // wrong check code
        assertFalse(IdCardUtils.isValidIdCard("99010519491231002X")); // unknown region
        assertFalse(IdCardUtils.isValidIdCard("1101051949123100")); // too short
        // A null number is rejected rather than throwing.
        assertFalse(IdCardUtils.isValidIdCard(null));
    }

    @Test
    public void idCardNumberWithATypedDashIsInvalid() {
        assertFalse(IdCardUtils.isValidIdCard("11010519491231-02X"));
    }

    @Test
    public void timeAgoBoundaries() {
        long now = 1_700_000_000_000L;
        long minute = 60_000L, hour = 60 * minute;
        // The short form has these boundaries: 59,999 ms is "just now" and 60,000 ms is 1 minute.
        // One second short of 24 hours gives 23 hours, so partial hours are dropped.
        assertEquals(context.getString(CommonStringRes.timeAgoJustNow), TimeFormatUtils.formatShortTimeAgo(context, now - 59_999, now));
        assertEquals(context.getString(CommonStringRes.timeAgoMinutes, 1), TimeFormatUtils.formatShortTimeAgo(context, now - minute, now));
        assertEquals(context.getString(CommonStringRes.timeAgoHours, 23), TimeFormatUtils.formatShortTimeAgo(context, now - 24 * hour + 1000, now));
        // a day or more shows the day of the time itself, not of now
        long twoDaysAgo = now - 48 * hour;
        // The expected date uses the default time zone, the same way the day of the time itself is
        // formatted.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(twoDaysAgo)), TimeFormatUtils.formatShortTimeAgo(context, twoDaysAgo, now));

        // The long form counts whole periods: exactly 24 hours is "yesterday", 48 hours is 2 days,
        // 30 days is 1 month and 365 days is 1 year. The products are long because hour is a long.
        assertEquals(context.getString(CommonStringRes.timeAgoYesterday), TimeFormatUtils.formatLongTimeAgo(context, now - 24 * hour, now));
        assertEquals(context.getString(CommonStringRes.timeAgoDays, 2), TimeFormatUtils.formatLongTimeAgo(context, twoDaysAgo, now));
        assertEquals(context.getString(CommonStringRes.timeAgoMonths, 1), TimeFormatUtils.formatLongTimeAgo(context, now - 30 * 24 * hour, now));
        assertEquals(context.getString(CommonStringRes.timeAgoYears, 1), TimeFormatUtils.formatLongTimeAgo(context, now - 365 * 24 * hour, now));
    }

    /** A post time without milliseconds leaves the time empty instead of crashing the row. */
    @Test
    public void messageTimeWithoutMillis() {
        assertEquals("", TimeFormatUtils.formatMessageTime(context, "2024-01-01T12:00:00Z"));
    }
}
