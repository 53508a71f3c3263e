package com.maxwon.mobile.module.business.activities;

import app.order.OrderTabActivity;

/**
 * The business module's order list, opened at the tab of the "index" extra.
 */
public class OrderActivity extends OrderTabActivity {
}
