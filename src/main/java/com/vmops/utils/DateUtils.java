package com.vmops.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /**
     * The same day at 23:59:59.999.
     */
    public static Date setMaxTime(Date date) {
        return setMaxTime(getCalendarForDate(date)).getTime();
    }

    public static Calendar setMaxTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    /**
     * Zero-based, as Calendar.MONTH.
     */
    public static int getMonthFromDate(Date date) {
        return getCalendarForDate(date).get(Calendar.MONTH);
    }

    public static Calendar getCalendarForDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar getCalendarForDate(String date, DateFormat format) throws ParseException {
        return getCalendarForDate(format.parse(date));
    }

    public static Calendar getPreviousDayMaxTime(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return setMaxTime(calendar);
    }

    public static Date getPreviousDayMaxTime(Date date) {
        return getPreviousDayMaxTime(getCalendarForDate(date)).getTime();
    }

    public static Calendar getYesterdayMaxTime() {
        return getPreviousDayMaxTime(Calendar.getInstance());
    }

    /**
     * Elapsed time from start to end in days, a partial day counting whole.
     */
    public static int getDaysBetweenDatesInclusive(Date start, Date end) {
        return (int) Math.ceil((end.getTime() - start.getTime()) / (double) ONE_DAY);
    }

    /**
     * The number of calendar days from one date to the other, both days counted, in either order.
     */
    public static int getDifferenceInDaysInclusive(Date end, Date start) {
        long days = Math.round((truncate(end).getTime() - truncate(start).getTime()) / (double) ONE_DAY);
        return (int) Math.abs(days) + 1;
    }

    /**
     * Exactly 24 hours later, not a calendar day across a DST change.
     */
    public static Date addOneDay(Date date) {
        return new Date(date.getTime() + ONE_DAY);
    }

    public static Date addDays(Date date, int days) {
        return org.apache.commons.lang.time.DateUtils.addDays(date, days);
    }

    public static Date minusOneDay(Date date) {
        return new Date(date.getTime() - ONE_DAY);
    }

    /**
     * Sets the time of day to 00:00:00.000, in place.
     */
    public static Calendar truncate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Date truncate(Date date) {
        return truncate(getCalendarForDate(date)).getTime();
    }

    /**
     * The date with every field below the given Calendar field cleared.
     */
    public static Date truncate(Date date, int field) {
        return org.apache.commons.lang.time.DateUtils.truncate(date, field);
    }

    /**
     * Turns the date letters yyyy, MM and dd of a date format into regex digit classes; the rest
     * stays literal.
     */
    public static String getDateRegExPattern(String dateFormat) {
        return dateFormat.replace("yyyy", "[0-9]{4}").replace("MM", "[0-9]{2}").replace("dd", "[0-9]{2}");
    }

    /**
     * Adds calendar months, keeping the time of day and clamping the day to the length of the
     * target month (31 March + 1 gives 30 April).
     */
    public static Date addMonths(Date date, int months) {
        Calendar calendar = getCalendarForDate(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * @throws IllegalArgumentException if the value does not match the format
     */
    public static Date parseDate(String format, String value) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setLenient(false);
            return dateFormat.parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Cannot parse date " + value + " with format " + format, e);
        }
    }

    public static String getStringForCalendar(Calendar calendar, DateFormat format) {
        return format.format(calendar.getTime());
    }

    /**
     * yyyy-MM-dd, or null for a null date.
     */
    public static String getSimpleDateString(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss, or null for a null date.
     */
    public static String getSimpleDateTimeString(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
