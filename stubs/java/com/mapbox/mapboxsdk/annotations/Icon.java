/*
 * Stand-in for com.mapbox.mapboxsdk.annotations.Icon (Mapbox map SDK, not loadable here): a marker
 * image with its id (here the name of the resource it was made from).
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {
    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
