/*
 * Each field copies a layout id from the common R class; the resource names carry a circle_ prefix
 * that the field names drop.
 */
package res;

import com.maxwon.mobile.module.common.R;

/**
 * Layouts of the user profile.
 */
public class LayoutIds {
    public static int userProfileHeader = R.layout.circle_profile_header;
    public static int pickImageDialog = R.layout.circle_pick_image_dialog;
    public static int userProfileFragment = R.layout.circle_profile_fragment;
}
