// Stand-in for the social SDK (com.maxleap.utils): reads the backend's date strings.
package com.maxleap.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MLUtils {

    /** Parses an ISO-8601 UTC date such as "2024-05-01T08:30:00.000Z"; null if it does not parse. */
    public static Date stringToDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
