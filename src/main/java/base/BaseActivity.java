/*
 * Adds no behaviour to the common base activity; onCreate only calls through to it.
 */
package base;

import android.os.Bundle;

public class BaseActivity extends common.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
