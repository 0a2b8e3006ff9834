/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.IconFactory (Mapbox map SDK, not loadable here): makes
 * marker Icons from drawable/mipmap resources; nothing draws them, so no image is loaded.
 */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;

public final class IconFactory {
    private static final IconFactory INSTANCE = new IconFactory();

    private IconFactory() {
    }

    public static IconFactory getInstance(Context context) {
        return INSTANCE;
    }

    public Icon fromResource(int resourceId) {
        return new Icon();
    }
}
