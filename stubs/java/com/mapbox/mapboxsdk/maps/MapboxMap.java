/*
 * Stand-in for com.mapbox.mapboxsdk.maps.MapboxMap (Mapbox map SDK, not loadable here): the map a
 * MapView hands out. It draws nothing and fetches nothing, so images, sources, layers and the zoom
 * cap are not kept; it keeps the markers and the camera position and shows them through getters.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapboxMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();

    MapboxMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addImage(String name, Bitmap image) {
    }

    public void addSource(RasterSource source) {
    }

    public void addLayer(RasterLayer layer) {
    }

    public void setMaxZoomPreference(double maxZoom) {
    }

    public MarkerView addMarker(MarkerViewOptions markerOptions) {
        MarkerView marker = markerOptions.getMarker();
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** 没有动画：相机立即到达新位置，然后回调onFinish */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraPosition = update.getCameraPosition(this);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** 相机动画结束或被取消时的回调 */
    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
