/*
 * Stand-in for com.mapbox.mapboxsdk.Mapbox (the Mapbox map SDK, whose renderer needs native code that
 * cannot load here): the process-wide instance. Nothing fetches tiles, so the access token is not kept.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static final Mapbox INSTANCE = new Mapbox();

    private Mapbox() {
    }

    public static Mapbox getInstance(Context context, String accessToken) {
        return INSTANCE;
    }
}
