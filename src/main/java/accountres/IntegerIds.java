/*
 * Holds the integer resource ids for the order comment switches and tab shifts, taken from the
 * common R class when the class loads.
 */
package accountres;

import com.maxwon.mobile.module.common.R;

public class IntegerIds {
    public static int productCommentEnabled = R.integer.order_product_comment_enabled;
    public static int businessCommentEnabled = R.integer.order_business_comment_enabled;
    public static int productTabShift = R.integer.order_product_tab_shift;
    public static int businessTabShift = R.integer.order_business_tab_shift;
}
