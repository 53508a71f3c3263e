/*
 * Each field copies one id from the common R class, and every field here points at a distinct id,
 * unlike the string and drawable tables where several names share one resource.
 */
package res;

import com.maxwon.mobile.module.common.R;

/**
 * View ids in the circle adapters' row layouts.
 */
public class CircleViewIds {
    /**
     * The first two ids carry the circle_thumbnail prefix, and the next eight carry
     * circle_message_.
     */
    public static int thumbnail_view = R.id.circle_thumbnail;
    public static int delete_view = R.id.circle_thumbnail_delete;
    public static int avatar_view = R.id.circle_message_avatar;
    public static int nickname_view = R.id.circle_message_nickname;
    public static int friend_label_view = R.id.circle_message_friend_label;
    public static int message_button = R.id.circle_message_button;
    public static int time_view = R.id.circle_message_time;
    public static int content_view = R.id.circle_message_content;
    public static int like_icon_view = R.id.circle_message_like_icon;
    /**
     * circle_text_view is a message id: it holds circle_message_post, not an id with the plain
     * circle_ prefix.
     */
    public static int circle_text_view = R.id.circle_message_post;
    /**
     * From here through circle_share_container, each field has exactly the name of its resource.
     */
    public static int circle_avatar = R.id.circle_avatar;
    public static int circle_username = R.id.circle_username;
    public static int circle_content_text = R.id.circle_content_text;
    public static int circle_grid = R.id.circle_grid;
    public static int circle_share_layout = R.id.circle_share_layout;
    public static int circle_share_cover = R.id.circle_share_cover;
    public static int circle_share_title = R.id.circle_share_title;
    public static int circle_time_text = R.id.circle_time_text;
    public static int circle_del_btn = R.id.circle_del_btn;
    public static int circle_more_btn = R.id.circle_more_btn;
    public static int circle_action_panel = R.id.circle_action_panel;
    public static int circle_like_btn = R.id.circle_like_btn;
    public static int circle_comment_btn = R.id.circle_comment_btn;
    public static int circle_like_layout = R.id.circle_like_layout;
    public static int circle_like_text = R.id.circle_like_text;
    public static int circle_like_divider = R.id.circle_like_divider;
    public static int circle_comment_list = R.id.circle_comment_list;
    public static int circle_share_container = R.id.circle_share_container;
    /**
     * The last five fields use camelCase names for circle_ resources in snake_case, so nickName
     * holds circle_nickname, which is a different id from nickname_view's circle_message_nickname.
     */
    public static int userIcon = R.id.circle_user_icon;
    public static int sectionHeader = R.id.circle_section_header;
    public static int nickName = R.id.circle_nickname;
    public static int blackFlag = R.id.circle_black_flag;
    public static int commentText = R.id.circle_comment_text;
}
