/*
 * Stand-in for com.mapbox.mapboxsdk.maps.UiSettings (Mapbox map SDK, not loadable here): the map's
 * controls and gestures switches, kept as set.
 */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private boolean logoEnabled = true;
    private boolean attributionEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean rotateVelocityAnimationEnabled = true;
    private boolean doubleTapGesturesEnabled = true;

    UiSettings() {
    }

    public void setLogoEnabled(boolean enabled) {
        this.logoEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        this.attributionEnabled = enabled;
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateVelocityAnimationEnabled(boolean enabled) {
        this.rotateVelocityAnimationEnabled = enabled;
    }

    public boolean isRotateVelocityAnimationEnabled() {
        return rotateVelocityAnimationEnabled;
    }

    public void setDoubleTapGesturesEnabled(boolean enabled) {
        this.doubleTapGesturesEnabled = enabled;
    }

    public boolean isDoubleTapGesturesEnabled() {
        return doubleTapGesturesEnabled;
    }
}
