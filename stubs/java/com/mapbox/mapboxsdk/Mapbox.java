/*
 * Stand-in for com.mapbox.mapboxsdk.Mapbox (the Mapbox map SDK, whose renderer needs native code that
 * cannot load here): the process-wide instance holding the access token.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox INSTANCE = null;

    private String accessToken;

    private Mapbox(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (INSTANCE == null) {
            INSTANCE = new Mapbox(accessToken);
        } else {
            INSTANCE.accessToken = accessToken;
        }
        return INSTANCE;
    }

    public static String getAccessToken() {
        return INSTANCE == null ? null : INSTANCE.accessToken;
    }
}
