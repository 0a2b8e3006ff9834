/*
 * Shows the photos of the parcel held in the application object as markers on a satellite tile
 * map, with a horizontal thumbnail strip under the map. onCreate binds the views and then asks for
 * the phone-state permission. Only when that is granted is the map view created, and once the map
 * is ready it adds the tile layer, one rotated marker per photo, the adapter and its listeners. A
 * separate highlight marker, kept in marker_inter, marks the selected photo: it starts on the
 * first photo and moves when a thumbnail's location action fires. The thumbnail's view action puts
 * the photo into the application object and opens a preview screen, and onDestroy releases the map
 * and clears the shared photo and parcel.
 */
package com.cynovel.agis;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovel.agis.adapter.PhotoAdapter;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.bean.ReportParcelBean;
import com.cynovel.agis.utils.MyApplicaiton;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionLog;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片分布图
 */
public class PhotoDistributionMapActivity extends BaseActivity {
    private ImageButton btn_back = null;
    private MyApplicaiton myApplicaiton = null;
    private FbBean selectFb = null;
    private ReportParcelBean reportParcelBean = null;
    /**
     * Starts empty so that initView can build an adapter before any data exists. Once the map is
     * ready it is replaced by the parcel's list, and that same list backs the new adapter and both
     * tap handlers, so adapter positions index straight into it.
     */
    private List<PhotoBean> photoBeanList = new ArrayList<>();
    private MapView mapView = null;
    private MapboxMap mapboxMap = null;
    private RecyclerView recyclerView = null;
    private PhotoAdapter photoAdapter = null;
    private static final String DEFAULT_MAP_STYLE = "mapbox://styles/mapbox/streets-v10";
    private Feature feature = null;
    /**
     * The highlight marker for the selected photo. It is null until the map is ready and is set
     * back to null in onDestroy, and it is kept so that each selection can remove the previous
     * highlight before adding a new one.
     */
    private MarkerView marker_inter = null;
    private FeatureCollection featureCollection = null;
    /**
     * Built in onCreate and reused by onNewIntent, which asks for the permission again with the
     * same callbacks.
     */
    private EasyPermission easyPermission;
    /**
     * Anchor fractions applied to every marker. At 0.5, 0.5 the icon's centre sits on the photo's
     * coordinates rather than a corner.
     */
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox has to be initialised with the access token before setContentView inflates the
        // layout that contains the MapView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_photo_distribution_map);
        // Runs before the permission request, so the back button and the thumbnail strip exist
        // even if the permission is refused.
        initView();
        //region 权限
        PermissionAlertInfo permissionAlertInfo = new PermissionAlertInfo("禾查宝需要读取手机状态和身份。", "禾查宝需要读取手机状态和身份。");
        // Request code 1024 identifies this request in the result callbacks. The same built object
        // is kept so that the request can be repeated later.
        easyPermission = EasyPermission.build()
                .mRequestCode(1024)
                .mAlertInfo(permissionAlertInfo)
                .setAutoOpenAppDetails(true)
                .mPerms(Manifest.permission.READ_PHONE_STATE)
                .mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        //region 同意
                        mapView = findViewById(R.id.mapView);
                        // The map view only gets onCreate here, after access is granted. When the
                        // permission is refused mapView stays null, and onDestroy depends on that
                        // null check.
                        mapView.onCreate(savedInstanceState);
                        // Every step that touches the map waits for this asynchronous callback.
                        // Inside it, mapboxMap means this parameter and not the field of the same
                        // name.
                        mapView.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(final MapboxMap mapboxMap) {
                                mapboxMap.getUiSettings().setLogoEnabled(false);
                                mapboxMap.getUiSettings().setAttributionEnabled(false);//用于启用或禁用属性控件。
                                mapboxMap.getUiSettings().setLogoEnabled(false);//用于启用或禁用标志控件。
                                mapboxMap.getUiSettings().setRotateGesturesEnabled(false);//用于启用或禁用所有相机旋转倾斜。
                                mapboxMap.getUiSettings().setRotateVelocityAnimationEnabled(false);//用于启用或禁用旋转速度动画。
                                mapboxMap.getUiSettings().setDoubleTapGesturesEnabled(false);//用于启用或禁用所有双击手势。
                                mapboxMap.addImage("icon_id", BitmapFactory.decodeResource(getResources(), R.mipmap.accor));
                                //region 天地图
                                TileSet tileSet = new TileSet("tileset", "https://t0.tianditu.gov.cn/img_w/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=img&STYLE=default&TILEMATRIXSET=w&" +
                                        "FORMAT=tiles&TILEMATRIX={z}&TILEROW={y}&TILECOL={x}&tk=YOUR_TIANDITU_KEY");
                                tileSet.setMinZoom(0f);
                                // Zoom is capped at 17 for the whole map, while tiles are
                                // requested from level 0 upward. The URL template receives {z},
                                // {y} and {x} as the WMTS tile matrix, row and column.
                                mapboxMap.setMaxZoomPreference(17);
                                // 256 is the tile size in pixels. The source id given here must
                                // match the id the raster layer refers to below, or the layer has
                                // nothing to draw.
                                RasterSource webMapSource = new RasterSource("web-map-source", tileSet, 256);
                                mapboxMap.addSource(webMapSource);
                                // Create a raster layer and pass in the raster source.
                                RasterLayer webMapLayer = new RasterLayer("web-map-layer", "web-map-source");
                                mapboxMap.addLayer(webMapLayer);
                                //endregion

                                myApplicaiton = (MyApplicaiton) getApplication();
                                if (myApplicaiton != null) {
                                    reportParcelBean = myApplicaiton.getReportParcel();
                                    if (reportParcelBean != null) {
                                        // Replaces the list that initView's adapter was built on,
                                        // so that adapter does not see this data; a new adapter is
                                        // bound below.
                                        photoBeanList = reportParcelBean.getPhotos();//获取图片列表
                                        //循环添加图标
                                        for (int i = 0; i < photoBeanList.size(); i++) {
                                            PhotoBean photoBean = photoBeanList.get(i);
                                            MarkerViewOptions markerViewOptions = new MarkerViewOptions()
                                                    .position(new LatLng(photoBean.getLat(), photoBean.getLng()))
                                                    .anchor(anchorX, anchorY)//所有者锚定的地址框
                                                    .rotation(photoBean.getCompass())
                                                    .icon(IconFactory.getInstance(PhotoDistributionMapActivity.this).fromResource(R.mipmap.accor));
                                            markerViewOptions.getMarker();
                                            mapboxMap.addMarker(markerViewOptions);
                                        }
                                        // A new adapter is built over the parcel's list. The
                                        // location and view listeners are attached to this
                                        // instance, so replacing the adapter later would drop
                                        // them.
                                        photoAdapter = new PhotoAdapter(PhotoDistributionMapActivity.this, photoBeanList);
                                        recyclerView.setAdapter(photoAdapter);
                                        photoAdapter.notifyDataSetChanged();
                                        // The first photo gets a second marker with the highlight
                                        // icon on top of its normal marker, and the camera then
                                        // moves there.
                                        PhotoBean photoBean = photoBeanList.get(0);
                                        //添加默认第一图标
                                        MarkerViewOptions markerViewOptions = new MarkerViewOptions()
                                                .position(new LatLng(photoBean.getLat(), photoBean.getLng()))
                                                .anchor(anchorX, anchorY)//所有者锚定的地址框
                                                .rotation(photoBean.getCompass())
                                                .icon(IconFactory.getInstance(PhotoDistributionMapActivity.this).fromResource(R.mipmap.accor2));
                                        // Keeps the marker the map added so a later tap can remove
                                        // exactly this highlight.
                                        marker_inter = mapboxMap.addMarker(markerViewOptions);
                                        //移动至第一张图标
                                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                                .target(new LatLng(photoBean.getLat(), photoBean.getLng()))
                                                .zoom(15)
                                                .bearing(0)
                                                .tilt(0)
                                                .build()), 1000, new MapboxMap.CancelableCallback() {
                                            // Both callbacks are empty, so nothing depends on the
                                            // 1000 ms animation finishing or being cancelled.
                                            @Override
                                            public void onCancel() {
                                            }

                                            @Override
                                            public void onFinish() {
                                            }
                                        });
                                        // Location action on a thumbnail, where position indexes
                                        // photoBeanList. The old highlight is removed before the
                                        // new one is added, so only one highlight exists at a
                                        // time. For example, tapping position 2 after start
                                        // removes the first photo's highlight and adds one at
                                        // photo 2.
                                        photoAdapter.setOnItemLocationListener(new PhotoAdapter.onItemLocationListener() {
                                            @Override
                                            public void onLocationClick(int position) {
                                                System.out.println("选择的照片：" + position);
                                                PhotoBean photoBean = photoBeanList.get(position);
                                                // Both branches add the same highlight marker and
                                                // store it in marker_inter. They differ only in
                                                // whether an existing highlight is removed first.
                                                if (marker_inter != null) {
                                                    System.out.println("第一");
                                                    mapboxMap.removeMarker(marker_inter);
                                                    //添加选中图标
                                                    MarkerViewOptions markerViewOptions = new MarkerViewOptions()
                                                            .position(new LatLng(photoBean.getLat(), photoBean.getLng()))
                                                            .anchor(anchorX, anchorY)//所有者锚定的地址框
                                                            .rotation(photoBean.getCompass())
                                                            .icon(IconFactory.getInstance(PhotoDistributionMapActivity.this).fromResource(R.mipmap.accor2));
                                                    marker_inter = mapboxMap.addMarker(markerViewOptions);
                                                } else {
                                                    System.out.println("第二");
                                                    //添加图标
                                                    MarkerViewOptions markerViewOptions = new MarkerViewOptions()
                                                            .position(new LatLng(photoBean.getLat(), photoBean.getLng()))
                                                            .anchor(anchorX, anchorY)//所有者锚定的地址框
                                                            .rotation(photoBean.getCompass())
                                                            .icon(IconFactory.getInstance(PhotoDistributionMapActivity.this).fromResource(R.mipmap.accor2));
                                                    marker_inter = mapboxMap.addMarker(markerViewOptions);
                                                }

                                                // Same camera as at start: centred on the photo at
                                                // zoom 15, facing north with no tilt, animated over
                                                // 1000 ms.
                                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                                        .target(new LatLng(photoBean.getLat(), photoBean.getLng()))
                                                        .zoom(15)
                                                        .bearing(0)
                                                        .tilt(0)
                                                        .build();
                                                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, new MapboxMap.CancelableCallback() {
                                                    @Override
                                                    public void onCancel() {
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                    }
                                                });
                                            }
                                        });
                                        // View action on a thumbnail. The chosen photo reaches the
                                        // preview screen through the application object, not
                                        // through the Intent, which carries no extras.
                                        photoAdapter.setOnItemViewListener(new PhotoAdapter.onItemViewListener() {
                                            @Override
                                            public void onViewClick(int position) {
                                                PhotoBean photoBean = photoBeanList.get(position);
                                                myApplicaiton.setPhoto(photoBean);
                                                Intent intent = new Intent();
                                                intent.setClass(PhotoDistributionMapActivity.this, PhotoPreviewNoRephotoActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        //endregion
                    }

                    // A refusal only shows a toast. The map is never created and the strip keeps
                    // its empty adapter.
                    @Override
                    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
                        super.onPermissionsDismiss(requestCode, permissions);
                        mToast("权限被拒绝");
                    }

                    // Shows a toast and then returns the base class result.
                    @Override
                    public boolean onDismissAsk(final int requestCode, final List<String> permissions) {
                        mToast("权限被禁止");
                        return super.onDismissAsk(requestCode, permissions);
                    }

                    @Override
                    public void openAppDetails() {
                        super.openAppDetails();
                    }
                })
                .requestPermission();
        //endregion
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent arrives, the library's top activity is pointed at this one and the
        // permission is requested again. On access, the same callback runs map setup again.
        EasyPermissionLog.d(mContext.getLocalClassName() + ": onNewIntent");
        EasyPermissionHelper.getInstance().updateTopActivity(mContext);
        easyPermission.requestPermission();
    }

    /**
     * Sets up the horizontal thumbnail strip with an adapter over the still-empty list, so the
     * RecyclerView already has an adapter before the map data arrives.
     */
    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        photoAdapter = new PhotoAdapter(this, photoBeanList);
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放地图（权限被拒时地图未创建）
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Only the field references are dropped here; the map view was already told to destroy
        // itself above.
        feature = null;
        marker_inter = null;
        // 仅在地图加载后才会赋值
        if (myApplicaiton != null) {
            // Once both shared values are cleared, a screen that reads the application object
            // afterwards finds no parcel and no photo.
            myApplicaiton.setPhoto(null);
            myApplicaiton.setReportParcel(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
