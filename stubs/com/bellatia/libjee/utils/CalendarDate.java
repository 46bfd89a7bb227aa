/* Stand-in for the missing library com.bellatia.libjee: a point in time counted in calendar days. */
package com.bellatia.libjee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarDate implements Comparable<CalendarDate> {
    /** The text form written by toString and read back by the String constructor. */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Calendar calendar = Calendar.getInstance();

    /** Now. */
    public CalendarDate() {
    }

    public CalendarDate(long millis) {
        calendar.setTimeInMillis(millis);
    }

    /** Midnight of a date stored as yyyyMMdd, e.g. 20240131. */
    public CalendarDate(int yyyymmdd) {
        calendar.clear();
        calendar.set(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100);
    }

    /** Reads the toString form; null, empty or unreadable text gives now. */
    public CalendarDate(String text) {
        if (text != null && text.length() > 0) {
            try {
                calendar.setTime(format().parse(text));
            } catch (ParseException e) {
                // keeps now
            }
        }
    }

    public CalendarDate copy() {
        return new CalendarDate(getTimeInMillis());
    }

    /** month is 0-based, as a DatePicker gives it; the time of day is kept. */
    public void set(int year, int month, int day) {
        calendar.set(year, month, day);
    }

    /** As Calendar.add. */
    public void add(int field, int amount) {
        calendar.add(field, amount);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /** The date as yyyyMMdd, read back by CalendarDate(int). */
    public int getDateValue() {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Whole calendar days from other to this, ignoring the time of day: tomorrow minus today is 1. */
    public int diffDays(CalendarDate other) {
        return (int) (dayNumber() - other.dayNumber());
    }

    @Override
    public int compareTo(CalendarDate other) {
        return Long.compare(getTimeInMillis(), other.getTimeInMillis());
    }

    @Override
    public String toString() {
        return format().format(calendar.getTime());
    }

    /** Days since 1970-01-01 in local time. */
    private long dayNumber() {
        long local = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return Math.floorDiv(local, DAY_MS);
    }

    private SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format;
    }
}
