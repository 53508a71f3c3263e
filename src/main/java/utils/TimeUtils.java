package utils;

import android.content.Context;

import com.maxwon.mobile.module.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Relative times for the feed.
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * "just now" under a minute before now, then minutes, then hours; from a day on, the date.
     */
    public static CharSequence formatTime(Context context, long now, long time) {
        long diff = now - time;
        if (diff < MINUTE) {
            return context.getString(R.string.circle_time_just_now);
        }
        if (diff < HOUR) {
            return context.getString(R.string.circle_time_minutes, diff / MINUTE);
        }
        if (diff < 24 * HOUR) {
            return context.getString(R.string.circle_time_hours, diff / HOUR);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
