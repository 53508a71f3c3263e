/*
 * Screen with no behavior beyond BaseActivity's own onCreate setup.
 */
package app.screen;

import android.os.Bundle;

import base.BaseActivity;

public class DefaultActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
