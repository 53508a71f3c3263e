package com.maxwon.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.TextView;

import accountres.StringIds;
import common.BaseActivity;

/**
 * After-sale screen; the "is_bbc" extra selects the business (BBC) mode over the product (BC) one.
 */
public class AfterSaleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getBooleanExtra("is_bbc", false) ? StringIds.afterSaleBbc : StringIds.afterSaleBc);
        setContentView(textView);
    }
}
