/*
 * Stand-in for com.mapbox.mapboxsdk.style.sources.RasterSource (Mapbox map SDK, not loadable here): a
 * raster tile source over a TileSet. It fetches nothing.
 */
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource {
    public RasterSource(String id, TileSet tileSet, int tileSize) {
    }
}
