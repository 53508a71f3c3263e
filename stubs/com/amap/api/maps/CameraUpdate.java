// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.CameraUpdate: a camera move to a point.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
