// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.model.BitmapDescriptor: nothing is drawn,
// so an icon holds nothing.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
