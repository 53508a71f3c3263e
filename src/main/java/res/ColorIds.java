/*
 * All three fields hold the same colour, circle_link, so one edit to that resource reaches all
 * three names.
 */
package res;

import com.maxwon.mobile.module.common.R;

/**
 * Colours of the circle screens.
 */
public class ColorIds {
    public static int link_color = R.color.circle_link;
    public static int zan_user_name = R.color.circle_link;
    public static int nicknameLink = R.color.circle_link;
}
