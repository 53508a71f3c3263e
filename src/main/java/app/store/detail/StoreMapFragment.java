/*
 * Shows up to 20 stores from StoreManager on an AMap map with a paging card list beneath, and
 * keeps the selected card and the highlighted marker in step. Building the view loads the stores,
 * sets up the pager and configures the map. Enabling my-location makes the map call activate,
 * which starts a single high-accuracy location request. The first location result and the
 * map-loaded callback each check the located and mapLoaded flags, so whichever arrives second
 * centres the camera on the current card and redraws the markers; a failed location draws them at
 * once. After that, swiping a card either highlights its on-screen marker or recentres and
 * redraws, and tapping a marker turns the pager to that store.
 */
package app.store.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.maxwon.mobile.module.store.models.Store;

import storeres.DetailViewIds;
import storeres.DrawableRes;
import storeres.LayoutIds;
import app.store.StorePagerAdapter;
import managers.StoreManager;
import util.ClipboardUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店地图页面
 */
public class StoreMapFragment extends Fragment implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

    private Context context;
    private MapView mapView;
    private AMap map;
    private ViewPager pager;

    /**
     * Callback the map passed to activate; handing it a successful fix draws the built-in location
     * dot. It is null before activate and after deactivate, and onLocationChanged then takes its
     * fallback branch.
     */
    private OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Coordinates of the last successful fix. Both stay 0 until one arrives, and addMarkersToMap
     * uses that to decide whether to draw the own-location marker.
     */
    private double myLatitude;
    private double myLongitude;

    private ArrayList<Marker> markers;
    /**
     * located becomes true after the first location result of any kind, and mapLoaded after the
     * map's load callback. onPageSelected ignores swipes until both are true, and onDestroy clears
     * both.
     */
    private boolean located;
    private boolean mapLoaded;
    private List<Store> stores;

    /**
     * Pager position whose marker is highlighted. addMarkersToMap reads it when drawing, and
     * onPageSelected updates it after each swipe.
     */
    private int selectedIndex;
    /**
     * Base z-index for store markers. It only grows, so each newly highlighted marker gets a value
     * above all earlier ones.
     */
    private int topZIndex = 1;

    private StorePagerAdapter adapter;

    //定位失败提示
    private boolean errorShown = false;
    /**
     * Cached view: onCreateView inflates it and sets up the map only the first time, then returns
     * this same view afterwards.
     */
    private View rootView;

    /**
     * 初始化
     */
    public static StoreMapFragment newInstance() {
        return new StoreMapFragment();
    }

    /**
     * Maps a tapped marker back to a store by exact double equality of both coordinates. Returns
     * -1 when no store matches exactly, as for the own-location marker.
     */
    private int findStoreIndex(double latitude, double longitude) {
        for (Store s : stores)
            //判断经纬度是否相等
            if (s.getLatitude() == latitude && s.getLongitude() == longitude)
                return stores.indexOf(s);
        return -1;
    }

    /**
     * 读取门店列表
     */
    private void loadStores() {
        //读取门店列表
        stores = StoreManager.getInstance().getStores();
        //如果超过20则只显示前20个
        if (stores != null && stores.size() > 20)
            stores = stores.subList(0, 20);

        //初始化ViewPager
        setupPager();

        //获取地图
        map = mapView.getMap();
        located = false;

        //初始化地图和标签
        try {
            // setupMap enables my-location last, which starts the location request through
            // activate. Any exception thrown while configuring is caught and ignored here.
            setupMap();
        } catch (Exception e) {
        }
    }

    /**
     * 设置定位图标
     */
    private void styleMyLocation() {
        // Replaces the default location icon with the app drawable and hides the map's own locate
        // button.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(DrawableRes.ic_location_mylocation));
        map.setMyLocationStyle(myLocationStyle);
        map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * 初始化和设置ViewPager
     */
    private void setupPager() {
        adapter = new StorePagerAdapter(context, stores);
        // Side padding of 100 with clipping turned off lets the neighbouring cards show at the
        // edges, separated by a 50 pixel page margin.
        pager.setPadding(100, 0, 100, 0);
        pager.setClipToPadding(false);
        pager.setPageMargin(50);
        pager.setAdapter(adapter);
        // The current item is set before the listener is added, so this initial selection does not
        // reach onPageSelected.
        pager.setCurrentItem(selectedIndex);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                ClipboardUtils.log("======onPageSelected=======");
                // Until the map has loaded and a location result has arrived, swipes only record
                // the index. Whichever of those two callbacks comes later centres on
                // pager.getCurrentItem().
                if (mapLoaded && located && stores != null && stores.size() > 0)
                    if (!isMarkerInMap(stores.get(index)))
                        moveToStore(index);
                    else
                        updateMarkers(index);
                // Assigned after the branch, yet the addMarkersToMap posted by moveToStore runs on
                // a later message. It therefore already sees the new index and highlights that
                // store.
                selectedIndex = index;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 判断Marker是否在屏幕范围内
     *
     * @param s 检查的门店
     * @return 是否在屏幕范围内
     */
    private boolean isMarkerInMap(Store s) {
        ClipboardUtils.log("======isMarkerInMap=======");

        // getMapScreenMarkers returns only markers in the visible map area. A false result means
        // the store's marker is off screen or not drawn yet, and the caller then recentres instead
        // of restyling.
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getPosition().latitude == s.getLatitude() && m.getPosition().longitude == s.getLongitude())
                return true;
        }
        return false;
    }

    /**
     * 移动视角到指定的Marker坐标
     *
     * @param index 需要移动的门店
     */
    private void moveToStore(int index) {
        double latitude = stores.get(index).getLatitude();
        double longitude = stores.get(index).getLongitude();
        // changeLatLng keeps the current zoom and only moves the centre. Clearing removes every
        // marker, including the own-location one, and addMarkersToMap draws them all again.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        map.clear();
        // The rebuild is posted to this thread's looper, so it runs after the current callback
        // returns, for example after onPageSelected has stored the new selectedIndex.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                addMarkersToMap();
            }
        });
    }

    /**
     * 初始化和设置地图
     */
    private void setupMap() throws Exception {
        // setMyLocationEnabled must come after setLocationSource, because enabling it makes the
        // map call activate on the source registered just before.
        styleMyLocation();

        map.setInfoWindowAdapter(this);
        map.setLocationSource(this);
        map.setOnMapLoadedListener(this);

        map.getUiSettings().setZoomControlsEnabled(false);
        map.setMyLocationEnabled(true);
    }


    /**
     * 更新Marker
     *
     * @param index 需要显示气泡的index
     */
    private void updateMarkers(int index) {
        ClipboardUtils.log("======updateMarker=======");

        double latitude = stores.get(index).getLatitude();
        double longitude = stores.get(index).getLongitude();

        // Only markers on screen are restyled. Off-screen ones keep their old icon until
        // moveToStore redraws everything.
        for (Marker m : map.getMapScreenMarkers()) {
            //跳过自己位置的标记
            if (map.getMyLocation() != null && map.getMyLocation().getLatitude() == m.getPosition().latitude
                    && map.getMyLocation().getLongitude() == m.getPosition().longitude) {
                continue;
            }
            // A match needs the exact coordinates and the store name as title. Each new highlight
            // takes topZIndex + 1 and then raises topZIndex. For example, with topZIndex at 2 it
            // gets 3 and topZIndex becomes 3, so the next pick gets 4 and lies above it. The
            // previous highlight only gets its plain icon back and keeps its raised z-index.
            if (m.getPosition().latitude == latitude && m.getPosition().longitude == longitude && m.getTitle().equals(stores.get(index).getName())) {
                //找到同一个marker,设置图标,置顶,并展示气泡
                m.showInfoWindow();
                m.setIcon(BitmapDescriptorFactory.fromResource(DrawableRes.ic_location_selectedmarker));
                m.setZIndex(topZIndex + 1);
                topZIndex ++;
            } else {
                //地图上其他marker
                m.setIcon(BitmapDescriptorFactory.fromResource(DrawableRes.ic_location_storemarker));
            }
        }
    }

    /**
     * 显示所有门店和设置Marker点击事件
     */
    private void addMarkersToMap() {
        ClipboardUtils.log("======addMarkersToMap=======");

        // Draws every store. The selected one gets the highlighted icon, an open info window and
        // z-index topZIndex + 1; the rest get topZIndex.
        markers = new ArrayList<>();
        //初始化一个经纬度范围
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        for (int i = 0; i < stores.size(); i++) {
            LatLng loc = new LatLng(stores.get(i).getLatitude(), stores.get(i).getLongitude());
            bounds.include(loc);
            Marker marker = map.addMarker(new MarkerOptions().position(loc).title(stores.get(i).getName()));
            if (i == selectedIndex) {
                //选择对应的图标
                marker.setIcon(BitmapDescriptorFactory.fromResource(DrawableRes.ic_location_selectedmarker));
                marker.showInfoWindow();
                marker.setZIndex(topZIndex + 1);
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(DrawableRes.ic_location_storemarker));
                marker.setZIndex(topZIndex);
            }
            markers.add(marker);
        }

        // The own-location marker needs a location fix; without one both coordinates are still 0.
        if (myLatitude != 0 || myLongitude != 0)
            map.addMarker(new MarkerOptions().position(new LatLng(myLatitude, myLongitude))
                    .icon(BitmapDescriptorFactory.fromResource(DrawableRes.ic_location_mylocation))
                    .zIndex(topZIndex));

        //点击Marker时切换到对应的门店
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int index = findStoreIndex(marker.getPosition().latitude, marker.getPosition().longitude);
                if (index >= 0)
                    pager.setCurrentItem(index);
                // Returning true marks the tap as handled here. The highlight then follows from
                // pager.setCurrentItem, whose page change runs onPageSelected.
                return true;
            }
        });
        // Raised after each redraw so updateMarkers starts above everything drawn here. For
        // example, drawn with base 1, the selected marker has 2, the base becomes 2, and the next
        // updateMarkers highlight gets 3.
        topZIndex++;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        // A client is created only when none exists; deactivate destroys it and nulls the field,
        // so a later activate builds a new one. Single-shot mode means one result arrives, through
        // onLocationChanged.
        if (locationClient == null)
            try {
                locationClient = new AMapLocationClient(context);
                locationOption = new AMapLocationClientOption();
                locationClient.setLocationListener(this);
                //设置为高精度定位模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置为单次定位
                locationOption.setOnceLocation(true);
                locationClient.setLocationOption(locationOption);
                //开始定位
                locationClient.startLocation();
            } catch (Exception e) {
                // No location will arrive, so the stores are shown as after a failed location.
                onLocationChanged(null);
            }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Handles three cases: a fix with error code 0, a result carrying an error code, and a
        // missing result or listener. Each case makes the hidden map visible, and only the first
        // result per view draws markers, guarded by located.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                ClipboardUtils.log("======onLocationChanged=======success======");
                //显示系统小蓝点
                locationListener.onLocationChanged(amapLocation);
                myLatitude = amapLocation.getLatitude();
                myLongitude = amapLocation.getLongitude();

                mapView.setVisibility(View.VISIBLE);
                if (!located) {
                    ClipboardUtils.log("======onLocationChanged=======hasLocated======");
                    ClipboardUtils.log("=======定位成功========");


                    // If the map has not loaded yet, onMapLoaded later sees located as true and
                    // does the move instead.
                    if (mapLoaded && stores != null && stores.size() > 0) {
                        ClipboardUtils.log("======onLocationChanged=======hasLoaded======");
                        moveToStore(pager.getCurrentItem());
                    }
                    located = true;
                }
            } else {
                ClipboardUtils.log("======onLocationChanged=======failed======");
                // The full text with the code is only logged. The toast shows just the error info,
                // at most once per fragment instance.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                ClipboardUtils.log("AmapErr=======" + errText);

                if(!errorShown){
                    ToastUtils.show(getActivity(), amapLocation.getErrorInfo());
                    errorShown =true;
                }

                mapView.setVisibility(View.VISIBLE);
                if (!located) {
                    // Without a fix, the markers are drawn where the camera already is, with no
                    // recentring.
                    addMarkersToMap();
                    located = true;
                }
            }
        } else {
            mapView.setVisibility(View.VISIBLE);
            if (!located) {
                addMarkersToMap();
                located = true;
            }
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Only the contents are custom. getInfoWindow returns null, so the map keeps its default
        // bubble frame and fills it with this view showing the marker title.
        View infoContent = getActivity().getLayoutInflater().inflate(LayoutIds.amap_custom_info_contents, null);
        ((TextView) infoContent.findViewById(DetailViewIds.info_text_title)).setText(marker.getTitle());
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is refreshed on every call, but the view and the map are set up only while
        // rootView is null. The map stays invisible until a location result arrives.
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_store_map, container, false);
            pager = rootView.findViewById(DetailViewIds.vp_store);
            mapView = rootView.findViewById(DetailViewIds.map);
            mapView.setVisibility(View.INVISIBLE);
            // MapView needs onCreate with the saved state before loadStores calls getMap. The
            // overrides below forward onResume, onPause, onSaveInstanceState and onDestroy.
            mapView.onCreate(savedInstanceState);
            loadStores();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        deactivate();
        mapLoaded = false;
        located = false;
    }

    @Override
    public void onMapLoaded() {
        ClipboardUtils.log("=======地图加载完成========");
        mapLoaded = true;
        // Mirrors the check in onLocationChanged: whichever of the two callbacks comes second
        // moves the camera and draws the markers.
        if (located && stores != null && stores.size() > 0)
            moveToStore(pager.getCurrentItem());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
