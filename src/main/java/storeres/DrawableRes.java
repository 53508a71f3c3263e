/*
 * Each field copies one drawable id from the common R class. The location fields use ic_location_
 * names while their resources use store_ic_ names.
 */
package storeres;

import com.maxwon.mobile.module.common.R;

/**
 * Store drawables; the two placeholders are one image.
 */
public class DrawableRes {
    public static int placeholder = R.drawable.store_placeholder;
    public static int placeholder_image = R.drawable.store_placeholder;
    public static int arrowDown = R.drawable.store_arrow_down;
    public static int arrowUp = R.drawable.store_arrow_up;
    public static int ic_location_mylocation = R.drawable.store_ic_my_location;
    public static int ic_location_selectedmarker = R.drawable.store_ic_selected_marker;
    public static int ic_location_storemarker = R.drawable.store_ic_store_marker;
}
