/*
 * Builds the order-status panel: an all-orders row plus pay, group, deliver, receive, comment and
 * after-sale rows, five of them with a count badge. The constructor inflates the layout, wires
 * every row to onClick, hides rows according to mode and to integer and boolean resources, and
 * fills the badges once through refreshCounts. Callers can call refreshCounts again to update the
 * badges from the logged-in user's JSON. onClick turns the tapped row into an index, adjusts it
 * for resource flags and mode, and starts the matching order activity looked up by class name, or
 * starts AfterSaleActivity directly.
 */
package app.order.entry;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maxwon.mobile.module.account.activities.AfterSaleActivity;

import org.json.JSONObject;

import accountres.BoolIds;
import accountres.IntegerIds;
import accountres.LayoutIds;
import accountres.ViewIds;

import util.UserSession;

public class OrderStatusView implements View.OnClickListener {
    private Context context;
    /**
     * Also decides which order-count object refreshCounts reads and which order activity class
     * onClick loads.
     */
    private int mode; // 0 = BC, 1 = BBC

    private View rootView;

    private RelativeLayout allOrdersRow;
    private RelativeLayout payRow;
    private RelativeLayout groupRow;
    private RelativeLayout deliverRow;
    private RelativeLayout commentRow;
    private RelativeLayout receiveRow;
    private RelativeLayout afterSaleRow;

    private TextView payBadge;
    private TextView groupBadge;
    private TextView deliverBadge;
    private TextView receiveBadge;
    private TextView commentBadge;

    public OrderStatusView(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        // Inflated without a parent; callers place the panel themselves through getRootView.
        this.rootView = LayoutInflater.from(context).inflate(LayoutIds.orderStatus, null);
        this.allOrdersRow = this.rootView.findViewById(ViewIds.allOrdersRow);
        this.payRow = this.rootView.findViewById(ViewIds.payRow);
        this.groupRow = this.rootView.findViewById(ViewIds.groupRow);
        this.deliverRow = this.rootView.findViewById(ViewIds.deliverRow);
        this.receiveRow = this.rootView.findViewById(ViewIds.receiveRow);
        this.commentRow = this.rootView.findViewById(ViewIds.commentRow);
        this.afterSaleRow = this.rootView.findViewById(ViewIds.afterSaleRow);
        this.payBadge = this.rootView.findViewById(ViewIds.payBadge);
        this.groupBadge = this.rootView.findViewById(ViewIds.groupBadge);
        this.deliverBadge = this.rootView.findViewById(ViewIds.deliverBadge);
        this.receiveBadge = this.rootView.findViewById(ViewIds.receiveBadge);
        this.commentBadge = this.rootView.findViewById(ViewIds.commentBadge);

        this.allOrdersRow.setOnClickListener(this);
        this.payRow.setOnClickListener(this);
        this.groupRow.setOnClickListener(this);
        this.deliverRow.setOnClickListener(this);
        this.commentRow.setOnClickListener(this);
        this.receiveRow.setOnClickListener(this);
        this.afterSaleRow.setOnClickListener(this);

        // The comment row stays visible only when the mode's enable resource equals exactly 1.
        if (mode == 0) {
            if (context.getResources().getInteger(IntegerIds.productCommentEnabled) != 1) {
                this.commentRow.setVisibility(View.GONE);
            }
            // The group row is hidden in both modes.
            this.groupRow.setVisibility(View.GONE);
        } else {
            if (context.getResources().getInteger(IntegerIds.businessCommentEnabled) != 1) {
                this.commentRow.setVisibility(View.GONE);
            }
            this.groupRow.setVisibility(View.GONE);
            if (context.getResources().getBoolean(BoolIds.hideAfterSale)) {
                this.afterSaleRow.setVisibility(View.GONE);
            }
        }

        // Badges start hidden; refreshCounts shows only those with positive counts and changes
        // none of them while the user is logged out.
        this.payBadge.setVisibility(View.GONE);
        this.groupBadge.setVisibility(View.GONE);
        this.deliverBadge.setVisibility(View.GONE);
        this.receiveBadge.setVisibility(View.GONE);
        this.commentBadge.setVisibility(View.GONE);

        this.refreshCounts();
    }

    private void setBadge(int value, TextView badge) {
        if (value > 0) {
            // Counts above 99 collapse to "99+": 150 shows "99+", 7 shows "7", and 0 or a negative
            // count hides the badge.
            badge.setText(value > 99 ? "99+" : String.valueOf(value));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public void refreshCounts() {
        // While logged out nothing is updated, so the badges keep whatever state they already had.
        if (!UserSession.getInstance().isLoggedOut(this.context)) {
            JSONObject user = UserSession.getInstance().getUserJson(this.context);
            int ready2Pay;
            int ready2Deliver;
            int ready2Comment;
            int ready2Receive;
            int ready2Group;

            // optInt yields 0 for a missing or non-numeric key, and a missing count object leaves
            // all five counts at 0. If getJSONObject throws because the key holds something other
            // than an object, or the user JSON is null, the catch resets all five counts to 0.
            try {
                ready2Receive = 0;
                ready2Pay = 0;
                ready2Deliver = 0;
                ready2Group = 0;
                ready2Comment = 0;
                if (this.mode == 0) {
                    if (user.has("orderCountForBC")) {
                        JSONObject count = user.getJSONObject("orderCountForBC");
                        ready2Receive = count.optInt("readyToReceive");
                        ready2Group = count.optInt("readyToGroup");
                        ready2Comment = count.optInt("readyToComment");
                        ready2Pay = count.optInt("readyToPay");
                        ready2Deliver = count.optInt("readyToDeliver");
                    }
                } else if (user.has("orderCountForBBC")) {
                    JSONObject count = user.getJSONObject("orderCountForBBC");
                    ready2Receive = count.optInt("readyToReceive");
                    ready2Group = count.optInt("readyToGroup");
                    ready2Comment = count.optInt("readyToComment");
                    ready2Pay = count.optInt("readyToPay");
                    ready2Deliver = count.optInt("readyToDeliver");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ready2Receive = 0;
                ready2Pay = 0;
                ready2Deliver = 0;
                ready2Group = 0;
                ready2Comment = 0;
            }

            setBadge(ready2Receive, this.receiveBadge);
            setBadge(ready2Group, this.groupBadge);
            setBadge(ready2Comment, this.commentBadge);
            setBadge(ready2Pay, this.payBadge);
            setBadge(ready2Deliver, this.deliverBadge);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each row to the index extra: all orders -1, pay 1, group 2, deliver 3, receive 4,
        // comment 5.
        int index = -1;
        if (v.getId() == ViewIds.allOrdersRow) {
            index = -1;
        } else if (v.getId() == ViewIds.payRow) {
            index = 1;
        } else if (v.getId() == ViewIds.groupRow) {
            index = 2;
        } else if (v.getId() == ViewIds.deliverRow) {
            index = 3;
        } else if (v.getId() == ViewIds.commentRow) {
            index = 5;
        } else if (v.getId() == ViewIds.receiveRow) {
            index = 4;
        } else if (v.getId() == ViewIds.afterSaleRow) {
            Intent intent = new Intent(this.context, AfterSaleActivity.class);
            // is_bbc is added only when mode is not 0; mode 0 sends no flag.
            if (this.mode != 0) {
                intent.putExtra("is_bbc", true);
            }
            this.context.startActivity(intent);
            return;
        }

        // When the mode's tab-shift resource is 1, every index except pay's moves down by one;
        // deliver's 3 becomes 2 and comment's 5 becomes 4.
        if (this.mode == 0 && context.getResources().getInteger(IntegerIds.productTabShift) == 1 && index != 1) {
            index--;
        }

        if(this.mode == 1 && context.getResources().getInteger(IntegerIds.businessTabShift) == 1 && index != 1) {
            index--;
        }

        try {
            Class<?> clazz = null;
            if (this.mode == 0) {
                // Loaded by name rather than by class reference; if the class is absent,
                // Class.forName throws ClassNotFoundException, the empty catch absorbs it and the
                // tap does nothing.
                clazz = Class.forName("com.maxwon.mobile.module.product.activities.OrderActivity");
            } else {
                clazz = Class.forName("com.maxwon.mobile.module.business.activities.OrderActivity");
                // With hasExtraOrderTab in business mode, an index of exactly 5 becomes 6; this
                // check runs after the shift, so a comment index already shifted to 4 stays 4.
                if (this.context.getResources().getBoolean(BoolIds.hasExtraOrderTab) && index == 5) {
                    index = 6;
                }
            }
            Intent intent = new Intent(this.context, clazz);
            intent.putExtra("index", index);
            this.context.startActivity(intent);
        } catch (Exception e) {}
    }

    public View getRootView() {
        return rootView;
    }
}
