/*
 * Each field copies one drawable id from the common R class, and some names share a single image.
 */
package res;

import com.maxwon.mobile.module.common.R;

/**
 * Drawable resources of the circle screens.
 */
public class DrawableIds {
    public static int ic_circle_liked = R.drawable.circle_ic_liked;
    /**
     * add_image comes from the common_ drawables, not the circle_ ones.
     */
    public static int add_image = R.drawable.common_add_image;
    /**
     * avatar_placeholder, ic_default_user and defaultAvatar hold the same drawable, so they can be
     * used interchangeably.
     */
    public static int avatar_placeholder = R.drawable.circle_avatar_placeholder;
    public static int ic_default_user = R.drawable.circle_avatar_placeholder;
    public static int defaultAvatar = R.drawable.circle_avatar_placeholder;
    public static int ic_circle_goods_share_wx = R.drawable.circle_share_goods;
    public static int maxleap_placeholder = R.drawable.circle_image_placeholder;
    public static int defaultBackground = R.drawable.circle_default_background;
}
