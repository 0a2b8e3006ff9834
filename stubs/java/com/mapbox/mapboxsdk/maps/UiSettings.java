/*
 * Stand-in for com.mapbox.mapboxsdk.maps.UiSettings (Mapbox map SDK, not loadable here): the map's
 * controls and gestures switches. The stand-in map has no controls or gestures to switch.
 */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setLogoEnabled(boolean enabled) {
    }

    public void setAttributionEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setRotateVelocityAnimationEnabled(boolean enabled) {
    }

    public void setDoubleTapGesturesEnabled(boolean enabled) {
    }
}
