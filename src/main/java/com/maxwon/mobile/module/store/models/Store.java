/*
 * Holds the store data that Gson fills by field name. Fields absent from the reply stay null, or
 * zero for numbers. The getters return the stored values without parsing them. The string formats
 * noted on the fields are left for callers to split.
 */
package com.maxwon.mobile.module.store.models;

import android.content.Context;

/**
 * A store as the backend sends it; Gson fills the fields by name.
 */
public class Store {

    /**
     * The mall a store belongs to.
     */
    public static class Mall {
        /**
         * Public fields, filled by Gson directly rather than through accessors.
         */
        public String objectId;
        public String name;
    }

    private String objectId;
    private String name;
    private String address;
    // "region_city_district", e.g. "广东省_深圳市_南山区"
    private String trueAddress;
    // comma-separated phone numbers
    private String tels;
    private String pic;
    private String frontPic;
    private String desc;
    private String email;
    private String website;
    /**
     * A primitive with no value in the reply stays 0.0, so a missing position reads as 0,0.
     */
    private double latitude;
    private double longitude;
    // ready-made opening hours text, e.g. "24 hours"
    private String openDuration;
    // open weekdays, 1 = Monday ... 7 = Sunday
    private int[] openDate;
    // e.g. "09:00-21:00"
    private String openTime;
    private String openDurationDesc;
    private String categoryId;
    private Mall mall;

    public String getId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTrueAddress() {
        return trueAddress;
    }

    public String getTels() {
        return tels;
    }

    public String getPic() {
        return pic;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOpenDuration(Context context) {
        return openDuration;
    }

    /**
     * Returns the array itself, so a caller that changes it changes this store.
     */
    public int[] getOpenDate() {
        return openDate;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getOpenDurationDesc() {
        return openDurationDesc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Null when the reply has no mall object.
     */
    public Mall getMall() {
        return mall;
    }
}
