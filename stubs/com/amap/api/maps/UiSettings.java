// Stand-in for the AMap (高德地图) SDK's com.amap.api.maps.UiSettings: no buttons are drawn, so the
// switches do nothing.
package com.amap.api.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
