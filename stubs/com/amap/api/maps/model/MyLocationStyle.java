// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.model.MyLocationStyle.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
