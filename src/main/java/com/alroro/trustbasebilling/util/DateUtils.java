/*
 * Converts between epoch milliseconds and date text, re-formats date strings from one pattern to
 * another, and compares or measures the gap between two date strings. Every method is static and
 * builds its formatter per call, so no state is shared between calls. Formatting and parsing use
 * the device's default time zone and locale. Parsers are lenient except in isValidDate, so an
 * out-of-range day such as 32/01/2024 rolls over into 01/02/2024. The comparison helpers answer
 * false on a parse failure, while the re-formatting helpers print the ParseException and carry on
 * with a null Date.
 */
package com.alroro.trustbasebilling.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    /**
     * Formats epoch milliseconds as dd/MM/yyyy in the default time zone, so 0 gives 01/01/1970 in
     * a UTC zone. convertLongDateToStringDDMMYYYY and convertLongDateToStringddMMYYYY produce the
     * same output.
     */
    public static String convertLongDateToString(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }

    public static String convertLongDateToStringDDMMYYYY(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }

    /**
     * ISO-style date: 86400000 ms gives 1970-01-02 in a UTC zone.
     */
    public static String convertLongDateToStringYYYYMMDD(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static String convertLongDateToStringddMMYYYY(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }

    /**
     * Month-first with 24-hour time to the minute, e.g. 07/04/2024 14:05.
     */
    public static String convertLongDateTimeToString(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        return dateFormat.format(date);
    }

    /**
     * Day-first with 24-hour time and seconds, e.g. 04/07/2024 14:05:09.
     */
    public static String convertLongDateTimeDDMMYYToString(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Parses dd/MM/yyyy, lets Calendar.add carry across month and year ends, and formats back in
     * the same pattern. For example, (30/12/2023, 5) gives 04/01/2024, and a negative count moves
     * backwards. An unparsable string leaves date null, so setTime throws a NullPointerException.
     */
    public static String addDaysToDate(String dateString, int days) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        dateString = sdf.format(c.getTime());

        return dateString;
    }

    /**
     * Steps back the given number of days. It uses MM/dd/yyyy for both input and output.
     */
    public static String removeDaysToDate(String dateString, int days) {

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Negating days reuses Calendar.add: (03/01/2024, 5) crosses the leap day to 02/25/2024,
        // and a negative count moves forward.
        c.add(Calendar.DATE, -days);
        dateString = sdf.format(c.getTime());

        return dateString;
    }

    /**
     * Month-first to day-first: 07/04/2024 becomes 04/07/2024.
     */
    public static String changeDateFromat(String dateString) {

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                date = formatter.parse(dateString);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        dateString = sdf.format(c.getTime());

        return dateString;
    }

    /**
     * ISO to day-first: 2024-07-04 becomes 04/07/2024. parse reads from the start and ignores
     * trailing text, so 2024-07-04T10:00 gives the same result. changeDateFromat2 does the
     * identical conversion.
     */
    public static String changeDateFromat1(String dateString) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        dateString = sdf.format(c.getTime());

        return dateString;
    }

    public static String changeDateFromat2(String dateString) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        dateString = sdf.format(c.getTime());

        return dateString;
    }

    /**
     * Day-first to month-first: 04/07/2024 becomes 07/04/2024.
     */
    public static String changeDateFromat3(String dateString) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        dateString = sdf.format(c.getTime());

        return dateString;
    }

    /**
     * ISO to day-first with a two-digit year: 2024-07-04 becomes 04/07/24.
     */
    public static String changeDateFromat4(String dateString) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        dateString = sdf.format(c.getTime());

        return dateString;
    }

    /**
     * General form of the conversions above, parsing with pattern and printing with newpattern:
     * (yyyy-MM-dd, dd/MM/yy, 2024-07-04) gives 04/07/24. Text that does not fit pattern leaves
     * date null, and setTime throws.
     */
    public static String changeDateFromat(String pattern, String newpattern, String dateString) {

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat(newpattern);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        dateString = sdf.format(c.getTime());

        return dateString;
    }

    /**
     * Both dates use dd/MM/yy. An exactly two-digit year is placed within 80 years before and 20
     * years after now, and a longer year is taken literally, so 04/07/24 and 04/07/2024 parse
     * alike. For example, (01/03/24, 04/03/24) gives 3.
     */
    public static int dateDifferenceInDays(String strdate1, String strdate2) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yy");
        Date date1 = null;
        try {
            date1 = myFormat.parse(strdate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date date2 = null;
        try {
            date2 = myFormat.parse(strdate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = date2.getTime() - date1.getTime();
        // A day is 86400000 ms; the result is negative if strdate2 is earlier. Rounding keeps the
        // count whole across a 23- or 25-hour daylight-saving day.
        return (int) Math.round(diff / (1000.0 * 60 * 60 * 24));

    }

    /**
     * Parses yyyy-MM-dd, truncates the gap to whole days and then to whole 30-day blocks, and
     * turns a result of 0 into 1. So 2024-01-01 to 2024-03-15 is 74 days, giving 2, while a
     * same-day gap, any gap under 30 days, and a backwards gap of up to 29 days all give 1.
     */
    public static int dateDifferenceInMonths(String strdate1, String strdate2) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = myFormat.parse(strdate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date date2 = null;
        try {
            date2 = myFormat.parse(strdate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = date2.getTime() - date1.getTime();
        return (int) ((diff / (1000 * 60 * 60 * 24)) / 30 == 0 ? 1 : (diff / (1000 * 60 * 60 * 24)) / 30);

    }

    public static Integer differenceInMonths(String date1, String date2) {
        // The Date(String) constructor parses by Date.parse rules, reading a slash date month
        // first (7/4/2024 is July 4), and throws IllegalArgumentException on text it cannot read.
        Date d1 = new Date(date1);
        Date d2 = new Date(date2);
        Calendar c1 = new GregorianCalendar();
        c1.setTime(d1);
        Calendar c2 = new GregorianCalendar();
        c2.setTime(d2);

        return differenceInMonths(c1, c2);
    }

    /**
     * Counts calendar-month boundaries only and ignores the day: Jan 31 to Feb 1 is 1, Feb 1 to
     * Feb 29 is 0, and an earlier date2 gives a negative count.
     */
    private static Integer differenceInMonths(Calendar c1, Calendar c2) {
        if (c1 == null || c2 == null) {
            return 0;
        }

        int months1 = c1.get(Calendar.YEAR) * 12 + c1.get(Calendar.MONTH);
        int months2 = c2.get(Calendar.YEAR) * 12 + c2.get(Calendar.MONTH);

        return months2 - months1;
    }

    /**
     * Parses MM/dd/yyyy and steps the start forward one day at a time until it is no longer before
     * the end, so the cost grows with the span; (02/27/2024, 03/01/2024) gives 3. An end on or
     * before the start, or any failure caught below, gives 0.
     */
    public static long daysBetween(String startDate, String endDate) {

        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date1;
        Date date2;
        long days = 0;
        try {
            date1 = myFormat.parse(startDate);
            date2 = myFormat.parse(endDate);
            Calendar sDate = Calendar.getInstance();
            sDate.setTime(date1);
            Calendar eDate = Calendar.getInstance();
            eDate.setTime(date2);

            while (sDate.before(eDate)) {
                sDate.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("", "" + days);
        return days;
    }

    /**
     * Parses dd/MM/yyyy and checks DAY_OF_WEEK, so 06/07/2024, a Saturday, gives true. An
     * unparsable date leaves date1 null, and setTime throws a NullPointerException.
     */
    public static boolean isDaySaturdayOrSunday(String date) {
        Calendar cal = Calendar.getInstance();      // starts with today's date and time
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {  //Saturday or Sunday
            return true;
        }
        return false;
    }

    /**
     * True only when endDate is a strictly later day than startDate, e.g. (01/07/2024,
     * 02/07/2024). Both parse to local midnight, so time of day never enters. A failed parse gives
     * false: for startDate through the null check, for endDate through the early return.
     */
    public static boolean isAfter(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2;
        try {
            date2 = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return date1 != null && date2 != null && date2.after(date1);
    }

    /**
     * As isAfter, but the same day also counts.
     */
    public static boolean isAfterEqual(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2;
        try {
            date2 = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return date1 != null && date2 != null && (date2.after(date1) || date2.equals(date1));
    }

    /**
     * Mirror of isAfter: true when endDate is a strictly earlier day than startDate.
     */
    public static boolean isBefore(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2;
        try {
            date2 = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return date1 != null && date2 != null && date2.before(date1);
    }

    /**
     * As isBefore, but the same day also counts.
     */
    public static boolean isBeforeEqual(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2;
        try {
            date2 = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return date1 != null && date2 != null && (date2.before(date1) || date2.equals(date1));
    }

    /**
     * Returns local midnight of a dd/MM/yyyy date in epoch milliseconds; 0 signals a parse
     * failure, and it also matches 01/01/1970 in a UTC zone.
     */
    public static long convertDateToTimeStamp(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(date);
            return date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Tries the patterns in order and converts the first that strictly parses into dd/MM/yyyy; if
     * none match, the input comes back unchanged. Order decides ambiguous input: 04-07-2024 is
     * read day-first and stays 04/07/2024, 04/07/2024 with slashes is read month-first and becomes
     * 07/04/2024, and 25/12/2024 fits no pattern and is returned as is.
     */
    public static String parseDate(String dateString) {
        String[] formatStrings = {"dd-MM-yyyy", "MM/dd/yyyy", "MM-dd-yyyy", "yyyy-MM-dd"};

        for (String formatString : formatStrings) {
            if (isValidDate(dateString, formatString)) {

                SimpleDateFormat formatter = new SimpleDateFormat(formatString);
                Date date = null;
                try {
                    date = formatter.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                dateString = sdf.format(c.getTime());


                break;
            }
        }
        return dateString;
    }

    /**
     * Non-lenient parsing rejects out-of-range values such as month 13 or day 32 instead of
     * rolling them over, and surrounding spaces are trimmed first. Trailing text after a full
     * match still passes.
     */
    private static boolean isValidDate(String dateStr, String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        sdf.setLenient(false);
        try {
            //if not valid, it will throw ParseException
            sdf.parse(dateStr.trim());
        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    /**
     * True when both dates parse and name different days; any parse failure gives false.
     */
    public static boolean isNotEqual(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2;
        try {
            date2 = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return date1 != null && date2 != null && !date2.equals(date1);
    }

    /**
     * True when both dates parse to the same day.
     */
    public static boolean isEqual(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2;
        try {
            date2 = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return date1 != null && date2 != null && date2.equals(date1);
    }

    /**
     * Maps null and the text null, in any letter case, to 0, so NULL gives 0; any other value
     * comes back unchanged.
     */
    public static String isNull(String str) {
        String convertedString = "0";
        if (str != null) {
            if (!str.equalsIgnoreCase("null"))
                convertedString = str;
        }
        return convertedString;
    }


    /**
     * Month-first counterpart of convertLongDateToString: 0 gives 01/01/1970 in a UTC zone.
     */
    public static String convertLongDateToStringMMddYYYY(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        return dateFormat.format(date);
    }
}
