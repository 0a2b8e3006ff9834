/*
 * Stand-in for com.mapbox.mapboxsdk.style.sources.RasterSource (Mapbox map SDK, not loadable here): a
 * raster tile source over a TileSet. It fetches nothing.
 */
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource extends Source {
    private final TileSet tileSet;
    private final int tileSize;

    public RasterSource(String id, TileSet tileSet, int tileSize) {
        super(id);
        this.tileSet = tileSet;
        this.tileSize = tileSize;
    }

    public TileSet getTileSet() {
        return tileSet;
    }

    public int getTileSize() {
        return tileSize;
    }
}
