/*
 * Profile screen that takes the logged-in staff user and the farmer from the application object
 * and shows one name and one role. When both are set, the staff user is shown. Intent extras
 * decide whether the bottom tab bar and the back button appear. The photograph and sign tabs open
 * their screens and finish this one, while compass calibration opens on top of it. Logout clears
 * every session field on the application and restarts at login in a new task.
 */
package com.cynovel.agis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.UserBean;
import com.cynovel.agis.utils.MyApplicaiton;

/**
 * 我的：显示当前登录的种植户或工作人员，指南针校准入口，退出登录。
 * extras showBottom（默认true）控制底部标签栏，showBack（默认false）控制返回按钮。
 */
public class MyActivity extends AppCompatActivity {

    private MyApplicaiton myApplicaiton = null;
    private UserBean userBean = null;
    private FarmerBean farmerBean = null;
    private ImageButton btn_back = null;
    private TextView txt_name = null;
    private TextView txt_role = null;
    private LinearLayout ll_compass_correction = null;
    private Button btn_logout = null;
    private RadioGroup rg_bottom = null;
    private RadioButton rbtn_photograph = null;
    private RadioButton rbtn_sign = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        initView();

        // With no extras the tab bar shows and the back button is hidden. A caller that wants a
        // sub-page with a back button passes showBottom false and showBack true.
        boolean showBottom = getIntent().getBooleanExtra("showBottom", true);
        boolean showBack = getIntent().getBooleanExtra("showBack", false);
        rg_bottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        btn_back.setVisibility(showBack ? View.VISIBLE : View.GONE);

        myApplicaiton = (MyApplicaiton) getApplication();
        // The cast and the null check run before either bean is read, so a missing application
        // leaves both beans null.
        if (myApplicaiton != null) {
            userBean = myApplicaiton.getUserBean();//用户
            farmerBean = myApplicaiton.getFarmer();//种植户
        }
        // 用户优先，与项目列表一致
        if (userBean != null) {
            txt_name.setText(userBean.getName());
            txt_role.setText("工作人员");
        } else if (farmerBean != null) {
            txt_name.setText(farmerBean.getName());
            txt_role.setText("种植户");
        }

        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //拍照
        rbtn_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyActivity.this, ReportActivity.class);
                startActivity(intent);
                // Finishing means the tab switch replaces this screen instead of stacking it, so
                // pressing back on the new tab does not return here.
                finish();
            }
        });
        //签字
        rbtn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyActivity.this, SignListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //指南针校准
        ll_compass_correction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyActivity.this, CompassCorrectionActivity.class);
                // Unlike the tabs, this does not finish, so pressing back from calibration returns
                // to the profile.
                startActivity(intent);
            }
        });
        //退出登录：清空会话，回到登录界面
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user, farmer, selected project and selected fb bean are cleared to null. The
                // stored name and password are set to empty strings rather than null.
                myApplicaiton.setUser(null);
                myApplicaiton.setFarmer(null);
                myApplicaiton.setProject(null);
                myApplicaiton.setFbBean(null);
                myApplicaiton.setName("");
                myApplicaiton.setPassword("");
                Intent intent = new Intent();
                intent.setClass(MyActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
                // from login cannot reach any screen of the old session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * This must run before onCreate reads the extras and sets the listeners, because both use the
     * views it looks up.
     */
    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        txt_name = findViewById(R.id.txt_name);
        txt_role = findViewById(R.id.txt_role);
        ll_compass_correction = findViewById(R.id.ll_compass_correction);
        btn_logout = findViewById(R.id.btn_logout);
        rg_bottom = findViewById(R.id.rg_bottom);
        rbtn_photograph = findViewById(R.id.rbtn_photograph);
        rbtn_sign = findViewById(R.id.rbtn_sign);
    }
}
