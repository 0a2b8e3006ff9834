/*
 * Shows the records of the project chosen in ProjectActivity page by page, together with the
 * project's photo statistics. Three tabs filter the records by whether they have been
 * photographed. onResume takes the farmer, user and project from the application object and calls
 * listReport and statistics. These post to two endpoints and apply the replies to the views on the
 * main thread. The paging state (pageNum, nextPage) and the tab filter are fields shared by the
 * tab handlers, the drag-list callbacks onLoad and pullLoad, and the reply handler. A row's
 * actions store its record on the application object and open RegisterActivity or
 * PhotographRecordActivity for a result. onActivityResult then reloads from page 1.
 */
package com.cynovel.agis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynovel.agis.adapter.ReportAdapter;
import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.UserBean;
import com.cynovel.agis.components.DragListView;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ReportActivity extends AppCompatActivity implements DragListView.LoadListener {

    private RadioButton rbtn_sign = null;
    private RadioButton rbtn_my = null;

    private DragListView listView = null;
    /**
     * Backing list shared with ReportAdapter. The tab handlers, onActivityResult and the posted
     * reply handler change it, and all of them run on the main thread, where the adapter reads it.
     */
    private List<FbBean> list = new ArrayList<>();
    private ReportAdapter reportAdapter = null;

    private MyApplicaiton myApplicaiton = null;
    private SharedPreferences sharedPreferences = null;
    private FarmerBean farmerBean = null;
    private UserBean userBean = null;
    private FbBean selectFb = null;
    private ProjectBean selectProject = null;

    /**
     * Page that listReport asks for. It is reset to 1 whenever the list has to be rebuilt from the
     * start.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int total = 0;
    /**
     * Next page as reported by the server. It starts at 2, so the first scroll to the end after
     * page 1 asks for page 2. A reported 0 stops onLoad from requesting more.
     */
    private int nextPage = 2;
    private TextView txt_tip = null;
    /**
     * Sent as countPhotos: null for the all tab, 1 for the photographed tab and 0 for the
     * unphotographed tab.
     */
    private Integer filter = null;
    private ImageButton btn_back = null;
    private TextView txt_project_name = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_report);

        initView();

        // The sign and my buttons replace this screen instead of stacking on top of it.
        rbtn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReportActivity.this, SignListActivity.class);
                startActivity(intent);
                ReportActivity.this.finish();
            }
        });

        rbtn_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReportActivity.this, MyActivity.class);
                startActivity(intent);
                ReportActivity.this.finish();
            }
        });

        // Each tab handler resets paging and empties the list, and refreshes the adapter at once
        // so the rows of the old filter vanish before the new reply arrives. It sets the filter
        // before listReport reads it. For example, tapping photographed sends pageNum 1 with
        // countPhotos 1.
        ll_all_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_all_photograph.setImageResource(R.mipmap.all_photograph_check);
                iv_photographed.setImageResource(R.mipmap.photographed);
                iv_unphotograph.setImageResource(R.mipmap.unphotograph);
                pageNum = 1;
                list.clear();
                if (reportAdapter != null) {
                    reportAdapter.notifyDataSetChanged();
                }
                filter = null;
                listReport();
                // Scrolls back to the top of the emptied list.
                listView.setSelection(0);
            }
        });
        ll_photographed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_all_photograph.setImageResource(R.mipmap.all_photograph);
                iv_photographed.setImageResource(R.mipmap.photographed_check);
                iv_unphotograph.setImageResource(R.mipmap.unphotograph);
                pageNum = 1;
                list.clear();
                if (reportAdapter != null) {
                    reportAdapter.notifyDataSetChanged();
                }
                filter = 1;
                listReport();
                listView.setSelection(0);
            }
        });
        ll_unphotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_all_photograph.setImageResource(R.mipmap.all_photograph);
                iv_photographed.setImageResource(R.mipmap.photographed);
                iv_unphotograph.setImageResource(R.mipmap.unphotograph_check);
                pageNum = 1;
                list.clear();
                if (reportAdapter != null) {
                    reportAdapter.notifyDataSetChanged();
                }
                filter = 0;
                listReport();
                listView.setSelection(0);
            }
        });
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new ProjectActivity, because ProjectActivity finished itself when this
                // screen opened.
                Intent intent = new Intent();
                intent.setClass(ReportActivity.this, ProjectActivity.class);
                startActivity(intent);
                ReportActivity.this.finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session state is read again on every resume, so the requests below use the project
        // stored on the application object at that moment.
        myApplicaiton = (MyApplicaiton) getApplication();
        if (myApplicaiton != null) {
            farmerBean = myApplicaiton.getFarmer();//种植户
            userBean = myApplicaiton.getUserBean();//用户

            selectProject = myApplicaiton.getProject();//当前选中的项目
            if (selectProject != null) {
                final String project = selectProject.getProjectName();

                txt_project_name.setText(project);
            }

        }


        // Android calls onActivityResult before onResume. After a successful return from
        // RegisterActivity, these requests therefore run again after the ones started there.
        // The list reloads from page 1, so rows of later pages are not appended twice.
        pageNum = 1;
        listReport();
        statistics();


    }

    /**
     * DragListView calls this when it wants more rows. It requests the server's nextPage unless
     * that page is 0. For example, after page 1 returns nextPage 2, page 2 is requested, and
     * because pageNum is not 1 its rows are appended.
     */
    @Override
    public void onLoad() {
        if (nextPage != 0) {
            pageNum = nextPage;
            listReport();
        }
    }

    /**
     * Pull-to-refresh restarts at page 1, so the reply replaces all rows under the current filter.
     */
    @Override
    public void pullLoad() {
        pageNum = 1;
        listReport();
    }

    private TextView txt_total_declare_area;//总申报面积
    private TextView txt_total_declare_farmer;//总申报（户数）
    private TextView txt_all_photograph;//全部
    private TextView txt_photographed;//已拍照
    private TextView txt_unphotographed;//未拍照
    private LinearLayout ll_all_photograph;
    private LinearLayout ll_photographed;
    private LinearLayout ll_unphotograph;

    private ImageView iv_all_photograph;
    private ImageView iv_photographed;
    private ImageView iv_unphotograph;

    private void initView() {
        txt_tip = findViewById(R.id.txt_tip);

        rbtn_sign = findViewById(R.id.rbtn_sign);
        rbtn_my = findViewById(R.id.rbtn_my);

        listView = findViewById(R.id.list_view);
        // Registers this activity as the list's listener for onLoad and pullLoad.
        listView.setInterface(this);

        txt_all_photograph = findViewById(R.id.txt_all_photograph);
        txt_photographed = findViewById(R.id.txt_photographed);
        txt_unphotographed = findViewById(R.id.txt_unphotograph);

        ll_all_photograph = findViewById(R.id.ll_all_photograph);
        ll_photographed = findViewById(R.id.ll_photographed);
        ll_unphotograph = findViewById(R.id.ll_unphotograph);

        txt_total_declare_area = findViewById(R.id.txt_total_declare_area);
        txt_total_declare_farmer = findViewById(R.id.txt_total_declare_farmer);

        iv_all_photograph = findViewById(R.id.iv_all_photograph);
        iv_photographed = findViewById(R.id.iv_photographed);
        iv_unphotograph = findViewById(R.id.iv_unphotograph);


        // The all tab starts highlighted, which matches the initial null filter.
        iv_all_photograph.setImageResource(R.mipmap.all_photograph_check);
        iv_photographed.setImageResource(R.mipmap.photographed);
        iv_unphotograph.setImageResource(R.mipmap.unphotograph);

        btn_back = findViewById(R.id.btn_back);

        txt_project_name = findViewById(R.id.txt_project_name);
    }

    /**
     * Requests page pageNum of the farmer's records in the selected project with the current
     * filter. selectProject is read without a null check, so it must be set before this runs;
     * without a farmer (a staff account) the records of all farmers are requested.
     */
    private void listReport() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("countPhotos", filter);
        jsonObject.put("recordStateId", null);
        if (farmerBean != null) {
            jsonObject.put("tableFarmerId", farmerBean.getTableFarmerId());
        }
        jsonObject.put("projectId", selectProject.getProjectId());
        // The filter this request asks for; its reply is dropped once another tab is selected.
        final Integer countPhotos = filter;
        //listFbAndFc
        Call call = OkHttpsUtils.post("https://api.agis.example/ragis_server_hechabao_v3/fb/listFbAndFc", jsonObject.toString());
        // A network failure shows a toast on the main thread. A non-2xx, malformed or unsuccessful
        // reply is ignored without a message.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ReportActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();//获取返回结果
                    JSONObject jsonObject = null;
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
                    // The data object carries the page's rows under list, plus total and nextPage.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject == null) {
                        return;
                    }

                    if (!dataObject.containsKey("list")) {
                        return;
                    }
                    JSONArray jsonArray = dataObject.getJSONArray("list");

                    if (jsonArray == null) {
                        return;
                    }

                    // Rows are parsed on the worker thread; only the merge into list is posted to
                    // the main thread.
                    List<FbBean> pageList = JSONObject.parseArray(jsonArray.toJSONString(), FbBean.class);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, if a page requested with countPhotos 1 returns after
                            // the user has tapped the all tab (filter null), it is discarded
                            // before it can touch total, nextPage or the rows.
                            if (!Objects.equals(countPhotos, filter)) {
                                return;
                            }
                            // total and nextPage keep their previous values when the reply leaves
                            // them out.
                            if (dataObject.containsKey("total")) {
                                total = dataObject.getInteger("total");
                            }
                            if (dataObject.containsKey("nextPage")) {
                                nextPage = dataObject.getInteger("nextPage");
                            }
                            // Page 1 replaces the rows and any other page appends them. The list
                            // changes here, on the main thread, where the adapter reads it.
                            if (pageNum == 1) {
                                list.clear();
                                for (int i = 0; i < pageList.size(); i++) {
                                    list.add(pageList.get(i));
                                }
                            } else {
                                for (int i = 0; i < pageList.size(); i++) {
                                    list.add(pageList.get(i));
                                }
                            }
                            // The tip text shows only while the list is empty.
                            if (list.size() > 0) {
                                txt_tip.setVisibility(View.GONE);
                            } else {
                                txt_tip.setVisibility(View.VISIBLE);
                            }
                            // The adapter is bound to the shared list once, so later pages need
                            // only notifyDataSetChanged.
                            if (reportAdapter == null) {
                                reportAdapter = new ReportAdapter(list, ReportActivity.this);
                                listView.setAdapter(reportAdapter);
                                reportAdapter.setOnItemPhotographListener(new ReportAdapter.onItemPhotographListener() {
                                    @Override
                                    public void onPhotographClick(int position) {
                                        // Stores the tapped record on the application object,
                                        // which is how RegisterActivity receives it. Request code
                                        // 401 is handled in onActivityResult.
                                        selectFb = list.get(position);
                                        myApplicaiton.setFbBean(selectFb);

                                        Intent intent = new Intent();

                                        intent.setClass(ReportActivity.this, RegisterActivity.class);
                                        startActivityForResult(intent, 401);
                                    }
                                });
                                reportAdapter.setOnItemViewPhotoListener(new ReportAdapter.onItemViewPhotoListener() {
                                    @Override
                                    public void onViewPhotoClick(int position) {
                                        // Same handoff to the photo record screen, under request
                                        // code 1001.
                                        selectFb = list.get(position);
                                        myApplicaiton.setFbBean(selectFb);

                                        Intent intent = new Intent();
                                        intent.setClass(ReportActivity.this, PhotographRecordActivity.class);
                                        startActivityForResult(intent, 1001);
                                    }
                                });
                            } else {
                                reportAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // A non-2xx reply is closed unread and leaves the rows as they were.
                    response.close();
                }
            }
        });
    }

    /**
     * Requests the project's photo statistics, narrowed to the farmer's name and id when a farmer
     * is logged in. Like listReport, it needs selectProject to be set. A failure or an
     * unsuccessful reply leaves the counters as they were.
     */
    private void statistics() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectId", selectProject.getProjectId());//项目id
        if (farmerBean != null) {
            jsonObject.put("name", farmerBean.getName());//种植户名称
            jsonObject.put("tableFarmerId", farmerBean.getTableFarmerId());//种植户id
        }
        jsonObject.put("townId", null);//乡镇id
        jsonObject.put("villageId", null);//村id
        //statisticsFarmerPhoto
        Call call = OkHttpsUtils.post("https://api.agis.example/ragis_server_hechabao_v3/photo/statisticsFarmerPhoto", jsonObject.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();//获取返回结果
                    JSONObject jsonObject = null;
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
                    final JSONObject data = jsonObject.getJSONObject("data");
                    if (data == null) {
                        return;
                    }

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A totalReportArea key that is present but null shows 0. An absent
                            // key leaves the text as it was.
                            if (data.containsKey("totalReportArea")) {
                                if (data.get("totalReportArea") != null) {
                                    txt_total_declare_area.setText(data.get("totalReportArea") + "");
                                } else {
                                    txt_total_declare_area.setText("0");
                                }
                            }
                            if (data.containsKey("reportCount")) {
                                // reportCount fills both the total count and the count on the all
                                // tab.
                                txt_total_declare_farmer.setText(data.get("reportCount") + "");
                                txt_all_photograph.setText(data.get("reportCount") + "");
                            }
                            if (data.containsKey("photographed")) {
                                txt_photographed.setText(data.get("photographed") + "");
                            }
                            if (data.containsKey("unPhoto")) {
                                txt_unphotographed.setText(data.get("unPhoto") + "");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the request code and a success extra in the returned intent decide what happens here;
     * resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 401://登记信息保存
                if (data != null) {
                    boolean success = data.getExtras().getBoolean("success");
                    if (success) {
                        // A saved registration reloads the rows from page 1 and the statistics.
                        // onResume then runs both requests again.
                        pageNum = 1;
                        list.clear();
                        if (reportAdapter != null) {
                            reportAdapter.notifyDataSetChanged();
                        }
                        listReport();
                        statistics();
                        listView.setSelection(0);
                    }
                }
                break;
            case 1001://拍照记录
                if (data != null) {
                    boolean success = data.getExtras().getBoolean("success");
                    if (success) {
                        // Returning from the photo record reloads only the rows. The counters are
                        // refreshed by the statistics call in the onResume that follows.
                        pageNum = 1;
                        list.clear();
                        if (reportAdapter != null) {
                            reportAdapter.notifyDataSetChanged();
                        }
                        listReport();
                        listView.setSelection(0);
                    }
                }
                break;
        }
    }
}
