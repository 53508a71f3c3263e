/*
 * Each field copies one layout id from the common R class. Field and resource names often order
 * their words differently; for example, storeListItem holds store_item_store.
 */
package storeres;

import com.maxwon.mobile.module.common.R;

/**
 * Store layouts.
 */
public class LayoutIds {
    public static int categoryItem = R.layout.store_item_category;
    public static int storeListItem = R.layout.store_item_store;
    public static int storePagerItem = R.layout.store_item_pager;
    public static int filterListItem = R.layout.store_item_filter;
    public static int fragment_store_detail = R.layout.store_fragment_detail;
    public static int item_phone_number = R.layout.store_item_phone_number;
    public static int storeListFragment = R.layout.store_fragment_list;
    /**
     * amap_custom_info_contents drops the custom_ part, since its resource is
     * store_amap_info_contents.
     */
    public static int amap_custom_info_contents = R.layout.store_amap_info_contents;
    public static int fragment_store_map = R.layout.store_fragment_map;
    public static int storeMapActivity = R.layout.store_activity_map;
    public static int storeDetailActivity = R.layout.store_activity_detail;
}
