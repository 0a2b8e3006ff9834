/*
 * Stand-in for com.mapbox.mapboxsdk.style.layers.RasterLayer (Mapbox map SDK, not loadable here): a
 * layer showing the raster source named by its source id. It draws nothing.
 */
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {
    private final String sourceId;

    public RasterLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }
}
