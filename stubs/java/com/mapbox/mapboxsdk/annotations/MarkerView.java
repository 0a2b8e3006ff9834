/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.MarkerView (Mapbox map SDK, not loadable here): the
 * marker that MarkerViewOptions makes.
 */
package com.mapbox.mapboxsdk.annotations;

public class MarkerView extends Marker {
}
