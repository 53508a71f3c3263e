// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.model.MarkerOptions.
package com.amap.api.maps.model;

/**
 * Drops icon and zIndex; AMap's MarkerOptions keeps both.
 */
public class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        return this;
    }
}
