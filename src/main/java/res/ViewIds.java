/*
 * Each field copies one id from the common R class, and each field points at a distinct id.
 */
package res;

import com.maxwon.mobile.module.common.R;

/**
 * View ids of the user profile layouts.
 */
public class ViewIds {
    /**
     * The first four ids carry the circle_profile_ prefix; the toolbar and button ids below use
     * other circle_ names.
     */
    public static int backgroundImage = R.id.circle_profile_background;
    public static int iconImage = R.id.circle_profile_icon;
    public static int nicknameText = R.id.circle_profile_nickname;
    public static int signatureText = R.id.circle_profile_signature;
    public static int toolbarTitle = R.id.circle_toolbar_title;
    public static int toolbar = R.id.circle_toolbar;
    public static int takePhotoButton = R.id.circle_take_photo;
    public static int albumButton = R.id.circle_album;
    public static int contactsButton = R.id.circle_contacts;
    public static int messagesButton = R.id.circle_messages;
}
