/*
 * Stand-in for com.zyq.easypermission.EasyPermissionLog (EasyPermission, not served here): the
 * library's debug log.
 */
package com.zyq.easypermission;

import android.util.Log;

public final class EasyPermissionLog {
    private static final String TAG = "EasyPermission";

    private EasyPermissionLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
