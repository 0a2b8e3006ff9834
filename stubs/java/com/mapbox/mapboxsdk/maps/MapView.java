/*
 * Stand-in for com.mapbox.mapboxsdk.maps.MapView (Mapbox map SDK, not loadable here): a FrameLayout
 * usable in a layout. It draws no map; getMapAsync hands its one MapboxMap to the callback on the
 * main looper.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing to release: no renderer runs here. */
    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(mapboxMap));
    }
}
