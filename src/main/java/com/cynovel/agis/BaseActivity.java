/*
 * Base activity for the app's screens. In onCreate, mContext is set to the activity itself, and
 * mToast uses it to show a short toast. Permission results go to the framework first and then to
 * the EasyPermission helper singleton.
 */
package com.cynovel.agis;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zyq.easypermission.EasyPermissionHelper;

/**
 * 公共的Activity：mContext指向当前页面，mToast显示短提示，权限申请的结果交给EasyPermission处理。
 */
public class BaseActivity extends AppCompatActivity {
    protected BaseActivity mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set right after super.onCreate, so subclass code that runs later in onCreate can
        // already call mToast.
        mContext = this;
    }

    /**
     * 显示短提示
     */
    public void mToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限申请结果交给EasyPermission回调
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
