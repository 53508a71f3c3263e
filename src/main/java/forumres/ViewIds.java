/*
 * Gathers the view ids found in the forum's post rows and image grid cells, for use with
 * findViewById.
 */
package forumres;

import com.maxwon.mobile.module.common.R;

public class ViewIds {
    public static int postTitle = R.id.forum_post_title;
    public static int postTime = R.id.forum_post_time;
    public static int postContent = R.id.forum_post_content;
    public static int postBoardTitle = R.id.forum_post_board_title;
    public static int gridImage = R.id.forum_grid_image;
    public static int gridDelete = R.id.forum_grid_delete;
}
