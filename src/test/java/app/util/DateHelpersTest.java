/*
 * Tests the friendly-time formatter and the begin, end and difference helpers of DateUtilsKt and
 * CalendarUtilsKt under Robolectric. The friendly-time test moves the default time zone so that
 * local time is mid-morning: a time five minutes old then falls on today, and 13:00 yesterday
 * falls 21 to 22 hours back. The saved zone is restored after each test. Dates built with
 * GregorianCalendar use the default zone on both sides, and bounds are compared in whole seconds,
 * so milliseconds never matter.
 */
package app.util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * Friendly times and day arithmetic of the date helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class DateHelpersTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A zone in which it is now between 10:00 and 11:00 in the morning. */
    private static void morningZone() {
        // At 03:20 UTC the offset is 7, giving 10:20 local; at 23:20 UTC it is -13, wrapped to
        // +11, which is 10:20 the next day. The -12 to +14 range keeps the offset a real one.
        int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        if (offset < -12) offset += 24;
        if (offset > 14) offset -= 24;
        // %+03d gives a sign and two digits, as in GMT+07:00 or GMT-10:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void friendlyTimeOfRecentAndYesterday() {
        morningZone();
        // Half a second past five minutes, so the age is at least five whole minutes when it is
        // formatted.
        Date fiveMinutesAgo = new Date(System.currentTimeMillis() - 5 * 60 * 1000 - 500);
        Calendar yesterdayAfternoon = Calendar.getInstance();
        yesterdayAfternoon.add(Calendar.DATE, -1);
        yesterdayAfternoon.set(Calendar.HOUR_OF_DAY, 13);
        yesterdayAfternoon.set(Calendar.MINUTE, 0);
        yesterdayAfternoon.set(Calendar.SECOND, 0);
        yesterdayAfternoon.set(Calendar.MILLISECOND, 0);

        assertEquals("5分钟前", DateUtilsKt.getFriendlyTime(fiveMinutesAgo));
        assertEquals("昨天", DateUtilsKt.getFriendlyTime(yesterdayAfternoon.getTime()));
    }

    @Test
    public void dayBoundsAndDifferences() {
        Date leapFebruary = new GregorianCalendar(2024, Calendar.FEBRUARY, 10, 8, 30, 15).getTime();
        // With Calendar.DATE the bounds are those of the month, 1 February to 29 February 23:59:59
        // in a leap year; with MONTH they are those of the year.
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 23, 59, 59).getTime().getTime() / 1000,
                DateUtilsKt.getEndTime(leapFebruary, Calendar.DATE).getTime() / 1000);
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 1).getTime().getTime() / 1000,
                DateUtilsKt.getBeginTime(leapFebruary, Calendar.DATE).getTime() / 1000);
        Date leapDay = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 8, 30, 15).getTime();
        assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime().getTime() / 1000,
                DateUtilsKt.getBeginTime(leapDay, Calendar.MONTH).getTime() / 1000);
        assertEquals(new GregorianCalendar(2024, Calendar.DECEMBER, 31, 23, 59, 59).getTime().getTime() / 1000,
                DateUtilsKt.getEndTime(leapDay, Calendar.MONTH).getTime() / 1000);

        Date november = new GregorianCalendar(2023, Calendar.NOVEMBER, 20).getTime();
        // Three, counted by calendar month, even though 10 February is earlier in its month than
        // 20 November is in its own.
        assertEquals(3, DateUtilsKt.getMonthsDiff(leapFebruary, november));

        Calendar morning = new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 0);
        Calendar yesterdayAfternoon = new GregorianCalendar(2024, Calendar.MARCH, 14, 13, 0);
        morning.set(Calendar.MILLISECOND, 100);
        yesterdayAfternoon.set(Calendar.MILLISECOND, 900);
        // Only 21 hours apart and with different milliseconds, yet one day: days are counted by
        // calendar date.
        assertEquals(1, CalendarUtilsKt.getDaysDiff(morning, yesterdayAfternoon));
    }
}
