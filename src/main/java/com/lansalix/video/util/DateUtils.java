package com.lansalix.video.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date text conversions.
 */
public class DateUtils {

    /** date read with pattern (device time zone) as epoch milliseconds, "" when it doesn't parse. */
    public static String getTimestamp(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern).parse(date).getTime());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
