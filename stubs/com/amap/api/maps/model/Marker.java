// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.model.Marker: a point on its AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * setIcon and setZIndex ignore their values here, but the AMap SDK applies them.
 */
public class Marker {

    private final AMap map;
    private final LatLng position;
    private final String title;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setZIndex(float zIndex) {
    }
}
