/*
 * Stand-in for com.mapbox.mapboxsdk.style.layers.RasterLayer (Mapbox map SDK, not loadable here): a
 * layer showing a raster source. It draws nothing.
 */
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer {
    public RasterLayer(String layerId, String sourceId) {
    }
}
