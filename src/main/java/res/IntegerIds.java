package res;

import com.maxwon.mobile.module.common.R;

/**
 * Integer settings of the user profile.
 */
public class IntegerIds {
    public static int appType = R.integer.circle_im_order;
}
