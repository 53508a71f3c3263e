// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.model.BitmapDescriptor: a drawable resource.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
