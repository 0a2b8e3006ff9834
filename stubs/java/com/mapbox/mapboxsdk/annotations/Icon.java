/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.Icon (Mapbox map SDK, not loadable here): a marker
 * image. Nothing draws it.
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {
    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
