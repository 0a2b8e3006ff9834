/*
 * Stand-in for com.zyq.easypermission.EasyPermissionHelper (EasyPermission, not served here): keeps
 * the top activity (tracked from init through ActivityLifecycleCallbacks, or set by
 * updateTopActivity) and hands each permission answer to the request that asked with its code.
 */
package com.zyq.easypermission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class EasyPermissionHelper {
    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();

    private Activity topActivity = null;
    /** 等待系统回复的申请（按requestCode） */
    private final Map<Integer, EasyPermission> pending = new HashMap<>();

    private EasyPermissionHelper() {
    }

    public static EasyPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public void updateTopActivity(Activity activity) {
        topActivity = activity;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    void addPending(int requestCode, EasyPermission easyPermission) {
        pending.put(requestCode, easyPermission);
    }

    void removePending(int requestCode) {
        pending.remove(requestCode);
    }

    /** 由Activity.onRequestPermissionsResult转交 */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermission easyPermission = pending.remove(requestCode);
        if (easyPermission != null) {
            easyPermission.onRequestPermissionsResult(permissions, grantResults);
        }
    }
}
