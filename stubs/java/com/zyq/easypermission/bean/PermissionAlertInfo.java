/*
 * Stand-in for com.zyq.easypermission.bean.PermissionAlertInfo (EasyPermission, not served here): the
 * title and message of the explanation shown before asking again for a permission.
 */
package com.zyq.easypermission.bean;

public class PermissionAlertInfo {
    private final String title;
    private final String message;

    public PermissionAlertInfo(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
