/*
 * Reads a name, an address and coordinates from the intent, shows the text, centers the map on the
 * point and puts a marker there titled with the name. The MapView has a lifecycle of its own: each
 * activity callback passes the matching call on to it after super, from create through save and
 * destroy.
 */
package com.maxwon.mobile.module.common.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import storeres.DetailViewIds;
import storeres.LayoutIds;

/**
 * Shows one place on the map: extras "intent_key_name", "intent_key_address",
 * "intent_key_latitude" and "intent_key_longitude".
 */
public class StoreMapActivity extends AppCompatActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.storeMapActivity);
        String name = getIntent().getStringExtra("intent_key_name");
        String address = getIntent().getStringExtra("intent_key_address");
        // A missing latitude or longitude extra defaults to 0.
        LatLng position = new LatLng(getIntent().getDoubleExtra("intent_key_latitude", 0),
                getIntent().getDoubleExtra("intent_key_longitude", 0));
        setTitle(name);
        ((TextView) findViewById(DetailViewIds.mapName)).setText(name);
        ((TextView) findViewById(DetailViewIds.mapAddress)).setText(address);

        mapView = findViewById(DetailViewIds.mapView);
        // onCreate is called on the MapView before getMap is used. It receives the saved state so
        // the map can restore itself.
        mapView.onCreate(savedInstanceState);
        AMap map = mapView.getMap();
        // changeLatLng moves only the center and keeps the current zoom level.
        map.moveCamera(CameraUpdateFactory.changeLatLng(position));
        map.addMarker(new MarkerOptions().position(position).title(name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle that a later onCreate hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
