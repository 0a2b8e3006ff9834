/*
 * Stand-in for com.zyq.easypermission.EasyPermission (EasyPermission, not served here): one
 * permission request, built fluently. requestPermission checks each permission; when all are
 * granted it calls onPermissionsAccess, otherwise the top activity asks for the missing ones (after
 * the alert text, when Android says an explanation should be shown) and the answer goes to
 * onPermissionsAccess or onPermissionsDismiss, and for permissions that can no longer be asked for,
 * to onDismissAsk (then to openAppDetails when auto-open is set and onDismissAsk returns false).
 */
package com.zyq.easypermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.util.ArrayList;
import java.util.List;

public class EasyPermission {
    private int requestCode = 0;
    private PermissionAlertInfo alertInfo = null;
    private boolean autoOpenAppDetails = false;
    private String[] perms = new String[0];
    private EasyPermissionResult result = new EasyPermissionResult();
    /** 发起申请的页面 */
    private Activity activity = null;

    private EasyPermission() {
    }

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public EasyPermission mRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission mAlertInfo(PermissionAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
        return this;
    }

    public EasyPermission setAutoOpenAppDetails(boolean autoOpenAppDetails) {
        this.autoOpenAppDetails = autoOpenAppDetails;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        this.perms = perms;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        this.result = result;
        return this;
    }

    public EasyPermission requestPermission() {
        activity = EasyPermissionHelper.getInstance().getTopActivity();
        if (activity == null) {
            EasyPermissionLog.d("requestPermission: no top activity, EasyPermissionHelper not initialised");
            return this;
        }
        final List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            }
        }
        if (missing.isEmpty()) {
            result.onPermissionsAccess(requestCode);
            return this;
        }
        EasyPermissionHelper.getInstance().addPending(requestCode, this);
        if (showRationale && alertInfo != null) {
            // 用户拒绝过：先说明为什么需要这些权限
            new AlertDialog.Builder(activity)
                    .setTitle(alertInfo.getTitle())
                    .setMessage(alertInfo.getMessage())
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> ask(missing))
                    .setNegativeButton("取消", (dialog, which) -> {
                        EasyPermissionHelper.getInstance().removePending(requestCode);
                        result.onPermissionsDismiss(requestCode, missing);
                    })
                    .show();
        } else {
            ask(missing);
        }
        return this;
    }

    private void ask(List<String> missing) {
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** 系统的回复（由EasyPermissionHelper转交） */
    void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            result.onPermissionsAccess(requestCode);
            return;
        }
        result.onPermissionsDismiss(requestCode, denied);
        // 拒绝后系统不再需要说明的，即“不再询问”
        List<String> blocked = new ArrayList<>();
        for (String perm : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                blocked.add(perm);
            }
        }
        if (!blocked.isEmpty() && !result.onDismissAsk(requestCode, blocked) && autoOpenAppDetails) {
            result.openAppDetails();
        }
    }
}
