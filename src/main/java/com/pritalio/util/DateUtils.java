/*
 * Date helpers that work in the device's default locale and time zone. parseDate reads text with a
 * caller-given SimpleDateFormat pattern. isSameDay checks whether two instants fall on one
 * calendar day.
 */
package com.pritalio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Makes a new SimpleDateFormat on each call, so nothing is shared between threads. Throws
     * ParseException when the text does not fit the pattern.
     */
    public static Date parseDate(final String strDate, final String strFormat) throws ParseException {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat, Locale.getDefault());
        return dateFormat.parse(strDate);
    }

    public static boolean isSameDay(final Date date1, final Date date2){
        final Calendar cal1 = Calendar.getInstance();
        final Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Compares year and day of year, so two times on the same calendar day match even hours
        // apart. Both dates must be non-null.
        return ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)));
    }
}
