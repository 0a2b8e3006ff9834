/*
 * Stand-in for com.mapbox.mapboxsdk.style.sources.Source (Mapbox map SDK, not loadable here): a map
 * data source with its id.
 */
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
