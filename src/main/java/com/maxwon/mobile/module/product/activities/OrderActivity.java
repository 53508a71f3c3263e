package com.maxwon.mobile.module.product.activities;

import app.order.OrderTabActivity;

/**
 * The product module's order list, opened at the tab of the "index" extra.
 */
public class OrderActivity extends OrderTabActivity {
}
