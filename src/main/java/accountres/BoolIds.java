/*
 * Holds two boolean resource ids from the common R class for order settings.
 */
package accountres;

import com.maxwon.mobile.module.common.R;

public class BoolIds {
    public static int hideAfterSale = R.bool.order_hide_after_sale;
    public static int hasExtraOrderTab = R.bool.order_has_extra_tab;
}
