/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.Marker (Mapbox map SDK, not loadable here): a point on
 * the map with an icon.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private LatLng position;
    private Icon icon;

    void setPosition(LatLng position) {
        this.position = position;
    }

    void setIcon(Icon icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public Icon getIcon() {
        return icon;
    }
}
