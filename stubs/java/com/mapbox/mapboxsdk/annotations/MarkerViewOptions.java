/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.MarkerViewOptions (Mapbox map SDK, not loadable
 * here): builds one MarkerView; getMarker() returns that same marker, which addMarker puts on the
 * map, so it can later be removed.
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
        marker.setAnchor(u, v);
        return this;
    }

    public MarkerViewOptions rotation(float rotation) {
        marker.setRotation(rotation);
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        marker.setIcon(icon);
        return this;
    }

    public MarkerView getMarker() {
        return marker;
    }
}
