/*
 * Stand-in for com.mapbox.mapboxsdk.style.sources.TileSet (Mapbox map SDK, not loadable here): a
 * TileJSON version and the tile URL templates, with a minimum zoom. No tile is fetched.
 */
package com.mapbox.mapboxsdk.style.sources;

public class TileSet {
    public TileSet(String tilejson, String... tiles) {
    }

    public void setMinZoom(float minZoom) {
    }
}
