/*
 * Each field copies one string id from the common R class. Apart from the noted phone pair, every
 * field points at its own resource.
 */
package storeres;

import com.maxwon.mobile.module.common.R;

/**
 * Store strings; noPhone and store_no_phone are one text.
 */
public class StoreStrings {
    public static int noPhone = R.string.store_no_phone;
    public static int store_no_phone = R.string.store_no_phone;
    public static int phoneWithCount = R.string.store_phone_with_count;
    /**
     * store_load_failed and categoriesLoadFailed are distinct texts, so the two failures can be
     * worded differently.
     */
    public static int store_load_failed = R.string.store_load_failed;
    public static int categoriesLoadFailed = R.string.store_categories_load_failed;
    public static int choose_phone = R.string.store_choose_phone;
    public static int dial_failed = R.string.store_dial_failed;
    /**
     * The three all-texts and the three hint texts below each pair up with the region, city and
     * district levels.
     */
    public static int allCities = R.string.store_all_cities;
    public static int allDistricts = R.string.store_all_districts;
    public static int allRegions = R.string.store_all_regions;
    public static int regionLoadError = R.string.store_region_load_error;
    public static int regionHint = R.string.store_region_hint;
    public static int cityHint = R.string.store_city_hint;
    public static int districtHint = R.string.store_district_hint;
    public static int noStores = R.string.store_no_stores;
}
