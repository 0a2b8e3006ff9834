/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.MarkerView (Mapbox map SDK, not loadable here): a
 * marker with an anchor and a rotation, made by MarkerViewOptions.
 */
package com.mapbox.mapboxsdk.annotations;

public class MarkerView extends Marker {
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotation = 0f;

    void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getRotation() {
        return rotation;
    }
}
