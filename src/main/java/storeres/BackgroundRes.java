/*
 * Holds the two store_bg_category_ drawable ids, one for each of the two states.
 */
package storeres;

import com.maxwon.mobile.module.common.R;

/**
 * Store background drawables.
 */
public class BackgroundRes {
    public static int selected = R.drawable.store_bg_category_selected;
    public static int normal = R.drawable.store_bg_category_normal;
}
