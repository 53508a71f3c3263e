// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.model.CameraPosition: where the camera points.
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
