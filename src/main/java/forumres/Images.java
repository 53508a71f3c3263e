/*
 * Exposes the forum's add-image drawable id as a static field.
 */
package forumres;

import com.maxwon.mobile.module.common.R;

public class Images {
    public static int addImage = R.drawable.common_add_image;
}
