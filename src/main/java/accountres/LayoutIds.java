/*
 * Holds the common R class's id for the order_status layout.
 */
package accountres;

import com.maxwon.mobile.module.common.R;

public class LayoutIds {
    public static int orderStatus = R.layout.order_status;
}
