/*
 * Stand-in for com.mapbox.mapboxsdk.camera.CameraUpdateFactory (Mapbox map SDK, not loadable here):
 * makes the CameraUpdate that moves the camera to a given CameraPosition.
 */
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return mapboxMap -> cameraPosition;
    }
}
