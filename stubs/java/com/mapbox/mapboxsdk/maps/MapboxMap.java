/*
 * Stand-in for com.mapbox.mapboxsdk.maps.MapboxMap (Mapbox map SDK, not loadable here): the map a
 * MapView hands out. It draws nothing and fetches nothing; it keeps what it is given (images,
 * sources, layers, markers, camera position, max zoom) and shows it through plain getters.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapboxMap {
    private final UiSettings uiSettings = new UiSettings();
    private final Map<String, Bitmap> images = new HashMap<>();
    private final List<Source> sources = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();
    private double maxZoom = 25.5;

    MapboxMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public void addSource(Source source) {
        sources.add(source);
    }

    public List<Source> getSources() {
        return Collections.unmodifiableList(sources);
    }

    /** 图层加在最上面 */
    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public List<Layer> getLayers() {
        return Collections.unmodifiableList(layers);
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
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
