/*
 * Each field copies one view id from the common R class. The class mixes camelCase fields with
 * fields named exactly like their resource. Several pairs look alike but point at distinct ids, so
 * check the resource name before using one in place of another.
 */
package storeres;

import com.maxwon.mobile.module.common.R;

/**
 * Store view ids.
 */
public class DetailViewIds {
    public static int categoryName = R.id.store_category_name;
    /**
     * storeCover, storeName, storePhone and storeAddress hold store_item_ ids. The store_cover,
     * store_name, store_phone and store_address fields below hold different ids, without item_.
     */
    public static int storeCover = R.id.store_item_cover;
    public static int storeName = R.id.store_item_name;
    public static int storePhone = R.id.store_item_phone;
    public static int storeAddress = R.id.store_item_address;
    /**
     * These three fields hold store_pager_ ids.
     */
    public static int pagerStoreName = R.id.store_pager_name;
    public static int pagerStoreAddress = R.id.store_pager_address;
    public static int pagerGo = R.id.store_pager_go;
    public static int filterName = R.id.store_filter_name;
    public static int filterCheck = R.id.store_filter_check;
    /**
     * From store_content through store_mall_name, each field has the same name as its resource.
     */
    public static int store_content = R.id.store_content;
    public static int store_header = R.id.store_header;
    public static int store_cover = R.id.store_cover;
    public static int store_name = R.id.store_name;
    public static int store_desc = R.id.store_desc;
    public static int store_address = R.id.store_address;
    public static int store_phone = R.id.store_phone;
    public static int store_hours = R.id.store_hours;
    public static int store_email = R.id.store_email;
    public static int store_website = R.id.store_website;
    public static int store_map_layout = R.id.store_map_layout;
    public static int store_phone_layout = R.id.store_phone_layout;
    public static int store_email_layout = R.id.store_email_layout;
    public static int store_website_layout = R.id.store_website_layout;
    public static int store_hours_desc = R.id.store_hours_desc;
    public static int store_hours_divider = R.id.store_hours_divider;
    public static int store_mall_layout = R.id.store_mall_layout;
    public static int store_mall_name = R.id.store_mall_name;
    /**
     * empty_view and storeEmpty are distinct ids: store_empty_view and store_empty.
     */
    public static int empty_view = R.id.store_empty_view;
    public static int progress_bar = R.id.store_progress_bar;
    public static int storeList = R.id.store_list;
    public static int storeEmpty = R.id.store_empty;
    public static int categoryBar = R.id.store_category_bar;
    public static int categoryPager = R.id.store_category_pager;
    public static int filterBar = R.id.store_filter_bar;
    public static int filterPopup = R.id.store_filter_popup;
    public static int filterList = R.id.store_filter_list;
    /**
     * The region, city and district ids come in threes, with a label, an arrow and a tab for each
     * level.
     */
    public static int regionLabel = R.id.store_region_label;
    public static int cityLabel = R.id.store_city_label;
    public static int districtLabel = R.id.store_district_label;
    public static int regionArrow = R.id.store_region_arrow;
    public static int cityArrow = R.id.store_city_arrow;
    public static int districtArrow = R.id.store_district_arrow;
    public static int regionTab = R.id.store_region_tab;
    public static int cityTab = R.id.store_city_tab;
    public static int districtTab = R.id.store_district_tab;
    public static int categoryGridPanel = R.id.store_category_grid_panel;
    public static int categoryOverlay = R.id.store_category_overlay;
    public static int categoryToggle = R.id.store_category_toggle;
    public static int categoryTabs = R.id.store_category_tabs;
    public static int categoryGrid = R.id.store_category_grid;
    public static int categoryGridClose = R.id.store_category_grid_close;
    /**
     * info_text_title and vp_store drop the store_ prefix that their resources carry; mapName,
     * mapAddress and mapView are three further ids, separate from map.
     */
    public static int info_text_title = R.id.store_info_text_title;
    public static int vp_store = R.id.store_vp_store;
    public static int map = R.id.store_map;
    public static int mapName = R.id.store_map_name;
    public static int mapAddress = R.id.store_map_address;
    public static int mapView = R.id.store_map_view;
    public static int detailContainer = R.id.store_detail_container;
}
