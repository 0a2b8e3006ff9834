/*
 * AlertDialog subclass whose three protected constructors call AlertDialog directly. It adds no
 * layout or state.
 */
package com.cynovel.agis.dalog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class ProjectAlertDialog extends AlertDialog implements View.OnClickListener {

    protected ProjectAlertDialog(Context context) {
        super(context);
    }

    protected ProjectAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ProjectAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The click handler is empty, so any view using it as a listener does nothing when clicked.
     */
    @Override
    public void onClick(View v) {

    }
}
