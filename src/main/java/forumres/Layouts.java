/*
 * Exposes the forum's text row, post row and image grid cell layout ids.
 */
package forumres;

import com.maxwon.mobile.module.common.R;

public class Layouts {
    public static int textItem = R.layout.forum_text_item;
    public static int postItem = R.layout.forum_post_item;
    public static int imageGridItem = R.layout.forum_image_grid_item;
}
