/*
 * AlertDialog subclass whose protected constructors pass their arguments straight to AlertDialog.
 * It does not add any content or behaviour of its own.
 */
package com.cynovel.agis.dalog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class CompassCorrectionDialog extends AlertDialog implements View.OnClickListener {

    protected CompassCorrectionDialog(Context context) {
        super(context);
    }

    protected CompassCorrectionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected CompassCorrectionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Clicks routed to this listener have no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
