/*
 * Gathers the forum's string resource ids: the three tab titles and the load-failed message used
 * in toasts.
 */
package forumres;

import com.maxwon.mobile.module.common.R;

public class Strings {
    public static int tabTitleFirst = R.string.forum_tab_first;
    public static int tabTitleSecond = R.string.forum_tab_second;
    public static int tabTitleThird = R.string.forum_tab_third;
    public static int loadFailed = R.string.forum_load_failed;
}
