/*
 * Stand-in for com.mapbox.mapboxsdk.style.sources.TileSet (Mapbox map SDK, not loadable here): a
 * TileJSON version and the tile URL templates, with a minimum zoom.
 */
package com.mapbox.mapboxsdk.style.sources;

public class TileSet {
    private final String tilejson;
    private final String[] tiles;
    private Float minZoom = null;

    public TileSet(String tilejson, String... tiles) {
        this.tilejson = tilejson;
        this.tiles = tiles;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public String getTilejson() {
        return tilejson;
    }

    public String[] getTiles() {
        return tiles;
    }

    public Float getMinZoom() {
        return minZoom;
    }
}
