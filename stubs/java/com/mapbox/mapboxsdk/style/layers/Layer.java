/*
 * Stand-in for com.mapbox.mapboxsdk.style.layers.Layer (Mapbox map SDK, not loadable here): a style
 * layer with its id.
 */
package com.mapbox.mapboxsdk.style.layers;

public abstract class Layer {
    private final String id;

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
