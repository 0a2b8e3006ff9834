/*
 * Stand-in for com.mapbox.mapboxsdk.maps.OnMapReadyCallback (Mapbox map SDK, not loadable here):
 * called by MapView.getMapAsync once the map is ready.
 */
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
