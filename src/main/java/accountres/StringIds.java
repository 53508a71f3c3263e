/*
 * Holds string resource ids for the order tab format and the BC and BBC after-sale texts.
 */
package accountres;

import com.maxwon.mobile.module.common.R;

public class StringIds {
    public static int orderTabFormat = R.string.order_tab_format;
    public static int afterSaleBc = R.string.order_after_sale_bc;
    public static int afterSaleBbc = R.string.order_after_sale_bbc;
}
