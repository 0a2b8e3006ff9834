/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.MarkerViewOptions (Mapbox map SDK, not loadable
 * here): builds one MarkerView; getMarker() returns that same marker, which addMarker puts on the
 * map, so it can later be removed. Nothing draws it, so anchor, rotation and icon are not kept.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions {
    private final MarkerView marker = new MarkerView();

    public MarkerViewOptions position(LatLng position) {
        marker.setPosition(position);
        return this;
    }

    public MarkerViewOptions anchor(float u, float v) {
        return this;
    }

    public MarkerViewOptions rotation(float rotation) {
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        return this;
    }

    public MarkerView getMarker() {
        return marker;
    }
}
