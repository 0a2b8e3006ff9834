/*
 * Stand-in for com.zyq.easypermission.EasyPermissionResult (EasyPermission, not served here): the
 * callbacks of one permission request, which the activities override (calling super).
 */
package com.zyq.easypermission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

public class EasyPermissionResult {

    /** 所有权限都已授予 */
    public void onPermissionsAccess(int requestCode) {
        EasyPermissionLog.d("onPermissionsAccess: " + requestCode);
    }

    /** 用户拒绝了权限，permissions为被拒绝的权限 */
    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
        EasyPermissionLog.d("onPermissionsDismiss: " + requestCode + " " + permissions);
    }

    /**
     * 权限被拒绝且不再询问（系统不会再弹出申请框）。
     *
     * @return true表示已自行处理；false时若setAutoOpenAppDetails(true)则打开应用详情页
     */
    public boolean onDismissAsk(int requestCode, List<String> permissions) {
        EasyPermissionLog.d("onDismissAsk: " + requestCode + " " + permissions);
        return false;
    }

    /** 打开本应用的系统设置详情页，让用户手动开启权限 */
    public void openAppDetails() {
        Activity activity = EasyPermissionHelper.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
