/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.Icon (Mapbox map SDK, not loadable here): a marker
 * image. Nothing draws it, so it holds nothing.
 */
package com.mapbox.mapboxsdk.annotations;

public class Icon {
    Icon() {
    }
}
