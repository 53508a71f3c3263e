/*
 * The field holds the resource id of store_list_mode, not its value; read the integer through
 * Resources to get the setting.
 */
package storeres;

import com.maxwon.mobile.module.common.R;

/**
 * Store integer settings.
 */
public class IntegerRes {
    public static int storeListMode = R.integer.store_list_mode;
}
