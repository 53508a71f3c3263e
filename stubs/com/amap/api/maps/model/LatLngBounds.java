// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.model.LatLngBounds: only the builder's
// include, whose bounds nothing builds.
package com.amap.api.maps.model;

public class LatLngBounds {

    public static class Builder {

        public Builder include(LatLng point) {
            return this;
        }
    }
}
