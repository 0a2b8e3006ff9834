/*
 * Lists the projects available to the logged-in account and lets the user open one. onCreate reads
 * the staff user or farmer from the application object and calls listProject. listProject posts
 * the account id, login name and MD5-hashed password to the listProjectApp endpoint, parses the
 * reply's data array into ProjectBean objects and, on the main thread, binds them to the list view
 * through ProjectAdapter. Entering a project stores it on the application object and hands over to
 * ReportActivity, finishing this screen. The help action and the user button open HelpActivity and
 * MyActivity on top of this screen.
 */
package com.cynovel.agis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynovel.agis.adapter.ProjectAdapter;
import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.UserBean;
import com.cynovel.agis.utils.MD5Utils;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ProjectActivity extends AppCompatActivity {

    private TextView txt_tip = null;
    private ListView listView = null;
    private MyApplicaiton myApplicaiton = null;
    private UserBean userBean = null;
    private FarmerBean farmerBean = null;
    private List<ProjectBean> projectBeanList = new ArrayList<>();
    /**
     * Last entered project; it is also stored on the application object, where ReportActivity
     * reads it.
     */
    private ProjectBean selectProject = null;

    private ProjectAdapter projectAdapter = null;
    private ImageButton iv_user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        initView();

        // The application object holds the session: a staff user or a farmer, plus the login name
        // and password that listProject sends. Projects load only when this object is present.
        myApplicaiton = (MyApplicaiton) getApplication();
        if (myApplicaiton != null) {
            userBean = myApplicaiton.getUserBean();//用户
            farmerBean = myApplicaiton.getFarmer();//种植户
            listProject();
        }

        //我的
        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2Activity = new Intent();
                intent2Activity.setClass(ProjectActivity.this, MyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBottom", false);
                bundle.putBoolean("showBack", true);
                intent2Activity.putExtras(bundle);
                startActivity(intent2Activity);
            }
        });
    }

    private void initView() {
        listView = findViewById(R.id.list_view);
        txt_tip = findViewById(R.id.txt_tip);
        iv_user = findViewById(R.id.iv_user);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the request from whichever account is logged in, and a user takes precedence over a
     * farmer. The other id is set to null. With neither account present the body carries no
     * fields. The password is sent as its MD5 hex digest, not as typed.
     */
    private void listProject() {
        JSONObject jsonObject = new JSONObject();
        if (userBean != null) {
            jsonObject.put("tableUserId", userBean.getTableUserId());
            jsonObject.put("tableFarmerId", null);
            jsonObject.put("name", myApplicaiton.getName());
            jsonObject.put("password", MD5Utils.md5hex(myApplicaiton.getPassword()));
        } else if (farmerBean != null) {
            jsonObject.put("tableUserId", null);
            jsonObject.put("tableFarmerId", farmerBean.getTableFarmerId());
            jsonObject.put("name", myApplicaiton.getName());
            jsonObject.put("password", MD5Utils.md5hex(myApplicaiton.getPassword()));
        }
        // 打印参数时不输出密码
        JSONObject logObject = jsonObject.clone();
        logObject.remove("password");
        System.out.println("参数：" + logObject.toJSONString());
        //listProjectApp
        Call call = OkHttpsUtils.post("https://api.agis.example/ragis_server_hechabao_v3/project/listProjectApp", jsonObject.toString());
        // enqueue runs the callbacks on an OkHttp worker thread, so any view work below is posted
        // to the main looper.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();//获取返回结果
                    System.out.println(result);
                    JSONObject jsonObject = null;
                    // An unparsable body, a missing or false success flag, or missing data ends
                    // the handler silently and leaves the list as it was. A failed request is only
                    // logged.
                    try {
                        jsonObject = JSON.parseObject(result);
                        if (jsonObject == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (!jsonObject.containsKey("success")) {
                        return;
                    }
                    boolean success = jsonObject.getBoolean("success");
                    if (!success) {
                        return;
                    }
                    if (!jsonObject.containsKey("data")) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The data array becomes ProjectBean objects. This local list, not the field
                    // of the same name, is the one the adapter and the enter listener index.
                    final List<ProjectBean> projectBeanList = JSON.parseArray(jsonArray.toJSONString(), ProjectBean.class);
                    System.out.println("项目数量：" + projectBeanList.size());
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter and its listeners are created only on the first reply;
                            // later replies only notify it.
                            if (projectAdapter == null) {
                                projectAdapter = new ProjectAdapter(projectBeanList, ProjectActivity.this);
                                listView.setAdapter(projectAdapter);
                                projectAdapter.setOnItemEnterListener(new ProjectAdapter.onItemEnterListener() {
                                    @Override
                                    public void onEnterClick(int position) {
                                        selectProject = projectBeanList.get(position);
                                        // ReportActivity reads this project in onResume and uses
                                        // its id in every request, so it has to be set before that
                                        // screen starts.
                                        myApplicaiton.setProject(selectProject);
                                        //进入上报界面
                                        Intent intent2Activity = new Intent();
                                        intent2Activity.setClass(ProjectActivity.this, ReportActivity.class);
                                        startActivity(intent2Activity);
                                        // Finishing removes this screen from the back stack.
                                        // ReportActivity's back button therefore starts a new
                                        // ProjectActivity.
                                        ProjectActivity.this.finish();
                                    }
                                });
                                projectAdapter.setOnItemHelpListener(new ProjectAdapter.onItemHelpListener() {
                                    @Override
                                    public void onHelpClick(int position) {
                                        //进入帮助界面
                                        Intent intent2Activity = new Intent();
                                        // The clicked position is not used, so every row opens the
                                        // same help screen.
                                        intent2Activity.setClass(ProjectActivity.this, HelpActivity.class);
                                        startActivity(intent2Activity);
                                    }
                                });
                            } else {
                                projectAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    // A non-2xx reply is closed unread and leaves the list unchanged.
                    response.close();
                }
            }
        });
    }
}
