/*
 * Stand-in for com.mapbox.mapboxsdk.camera.CameraUpdate (Mapbox map SDK, not loadable here): a move
 * of the map camera, which gives the position it leads to.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
