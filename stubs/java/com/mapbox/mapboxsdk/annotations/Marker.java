/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.Marker (Mapbox map SDK, not loadable here): a point on
 * the map.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private LatLng position;

    void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
