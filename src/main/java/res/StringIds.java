/*
 * Each field copies one string id from the common R class. Because several names share one
 * resource, editing that resource's text changes every one of them. To change a single message on
 * its own, point its field at a new resource.
 */
package res;

import com.maxwon.mobile.module.common.R;

/**
 * String resources of the circle screens. Fields with the same meaning point at one resource.
 */
public class StringIds {
    public static int circle_favorite = R.string.circle_favorite;
    public static int circle_favorite_cancel = R.string.circle_favorite_cancel;
    public static int loadFailed = R.string.circle_load_failed;
    /**
     * All three nickname fields hold circle_default_nickname.
     */
    public static int unknown_nickname = R.string.circle_default_nickname;
    public static int default_nickname = R.string.circle_default_nickname;
    public static int defaultNickname = R.string.circle_default_nickname;
    public static int friend_label_format = R.string.circle_friend_label_format;
    public static int friend_label = R.string.circle_friend_label;
    public static int liked_text = R.string.circle_liked_text;
    /**
     * reply_to and reply are one text, circle_reply.
     */
    public static int reply_to = R.string.circle_reply;
    public static int reply = R.string.circle_reply;
    public static int no_circle_content = R.string.circle_no_circle_content;
    /**
     * please_login comes from the common_ strings rather than a circle_ one.
     */
    public static int please_login = R.string.common_login_required;
    public static int user_not_exist = R.string.circle_user_not_exist;
    public static int invalidUser = R.string.circle_user_not_exist;
    /**
     * app_scheme and appScheme are one resource, so reading it gives the same value under either
     * name.
     */
    public static int app_scheme = R.string.app_scheme;
    public static int appScheme = R.string.app_scheme;
    /**
     * operation_failed, im_unavailable, userInfoUnavailable and profileUnavailable all hold
     * circle_im_unavailable, so all four show the same text.
     */
    public static int operation_failed = R.string.circle_im_unavailable;
    public static int im_unavailable = R.string.circle_im_unavailable;
    public static int userInfoUnavailable = R.string.circle_im_unavailable;
    public static int profileUnavailable = R.string.circle_im_unavailable;
    /**
     * Four names share one text: circle_relation_failed.
     */
    public static int relation_query_failed = R.string.circle_relation_failed;
    public static int load_relation_failed = R.string.circle_relation_failed;
    public static int relationFailed = R.string.circle_relation_failed;
    public static int loadRelationFailed = R.string.circle_relation_failed;
    public static int delete_circle_message = R.string.circle_delete_message;
    public static int confirm = R.string.circle_confirm;
    public static int cancel = R.string.circle_cancel;
    public static int delete_failed = R.string.circle_delete_failed;
    /**
     * delete_comment holds circle_delete, a different resource from delete_circle_message's
     * circle_delete_message.
     */
    public static int delete_comment = R.string.circle_delete;
    public static int copy = R.string.circle_copy;
    public static int signatureFormat = R.string.circle_signature_format;
    public static int pickImageTitle = R.string.circle_pick_image_title;
    public static int uploadFailed = R.string.circle_upload_failed;
    public static int myCircleTitle = R.string.circle_my_circle_title;
    public static int commentFormat = R.string.circle_comment_format;
}
