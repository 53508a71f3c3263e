package util;

import android.content.Context;

import com.maxwon.mobile.module.common.R;

/**
 * Builds a store's opening hours text from its open weekdays and its daily time, e.g. days
 * {1,2,3,4,5,7} and "09:00-18:00" give "Mon-Fri, Sun 09:00-18:00".
 */
public class OpenHours {

    /**
     * @param openDate open weekdays, 1 = Monday ... 7 = Sunday, in ascending order
     * @param openTime the daily time text
     */
    public static CharSequence format(Context context, int[] openDate, String openTime) {
        String[] names = context.getResources().getStringArray(R.array.store_weekdays);
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (openDate != null && i < openDate.length) {
            // A run of three or more consecutive days is written as "first-last".
            int j = i;
            while (j + 1 < openDate.length && openDate[j + 1] == openDate[j] + 1) {
                j++;
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            if (j - i >= 2) {
                text.append(names[openDate[i] - 1]).append('-').append(names[openDate[j] - 1]);
            } else {
                for (int k = i; k <= j; k++) {
                    text.append(k > i ? ", " : "").append(names[openDate[k] - 1]);
                }
            }
            i = j + 1;
        }
        if (openTime != null && openTime.length() > 0) {
            text.append(text.length() > 0 ? " " : "").append(openTime);
        }
        return text.toString();
    }
}
