/*
 * Holds order view ids from the common R class: seven row ids (all orders, pay, group, deliver,
 * receive, comment, after-sale) and five badge ids. All orders and after-sale have a row id but no
 * badge id.
 */
package accountres;

import com.maxwon.mobile.module.common.R;

public class ViewIds {
    public static int allOrdersRow = R.id.order_all_row;
    public static int payRow = R.id.order_pay_row;
    public static int groupRow = R.id.order_group_row;
    public static int deliverRow = R.id.order_deliver_row;
    public static int receiveRow = R.id.order_receive_row;
    public static int commentRow = R.id.order_comment_row;
    public static int afterSaleRow = R.id.order_after_sale_row;
    public static int payBadge = R.id.order_pay_badge;
    public static int groupBadge = R.id.order_group_badge;
    public static int deliverBadge = R.id.order_deliver_badge;
    public static int receiveBadge = R.id.order_receive_badge;
    public static int commentBadge = R.id.order_comment_badge;
}
