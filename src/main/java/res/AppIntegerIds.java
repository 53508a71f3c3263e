package res;

import com.maxwon.mobile.module.common.R;

/**
 * Module order settings: a value below 1001 opens the native screen (IM, product, gamble, mall).
 */
public class AppIntegerIds {
    public static int im_order = R.integer.circle_im_order;
    public static int product_order = R.integer.circle_product_order;
    public static int gamble_order = R.integer.circle_gamble_order;
    public static int mall_order = R.integer.circle_mall_order;
}
