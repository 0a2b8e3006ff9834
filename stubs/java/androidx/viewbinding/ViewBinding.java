/*
 * Stand-in for androidx.viewbinding (Android's view-binding runtime, which no registry here serves):
 * only the member the app's binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** Returns the outermost view in the associated layout file. */
    @NonNull
    View getRoot();
}
