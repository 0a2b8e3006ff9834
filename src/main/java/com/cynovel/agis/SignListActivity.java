/*
 * Shows a project's inspection sheets split into an unsigned tab (status 2) and a signed tab
 * (status 3), with totals fetched from the server. onCreate reads the farmer and project from the
 * application object, then starts two independent POST requests: listReport for one page of sheets
 * and statistics for the counts. Both run on OkHttp's callback thread and post their view updates
 * to the main looper. Tab clicks, the DragListView pull and load-more callbacks, and the return
 * from the sign screen all reset or advance pageNum and call listReport again. The shared list
 * field backs the adapter, so each request mutates it in place.
 */
package com.cynovel.agis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynovel.agis.adapter.SignAdapter;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 签字列表
 */
public class SignListActivity extends AppCompatActivity implements DragListView.LoadListener {

    private RadioButton rbtn_photograph = null;
    private RadioButton rbtn_my = null;
    private DragListView listView = null;
    private List<FbBean> list = new ArrayList<>();
    /**
     * Sheet last tapped in the list; it is passed to the PDF screens through the application
     * object rather than through the Intent.
     */
    private FbBean selectFb = null;
    private SignAdapter signAdapter = null;
    private MyApplicaiton myApplicaiton = null;
    private FarmerBean farmerBean = null;
    private UserBean userBean = null;
    private ProjectBean selectProject = null;
    private TextView txt_tip = null;
    /**
     * Not filled or read anywhere in this class; project choice arrives through the application
     * object instead.
     */
    private List<ProjectBean> projectList = new ArrayList<>();
    //分页
    private int pageNum = 1;
    /**
     * Page size sent with every listReport request; with 10, page 3 asks the server for rows 21 to
     * 30.
     */
    private int pageSize = 10;
    private int total = 0;
    /**
     * Page the next load-more should request, overwritten by each server reply; a value of 0 makes
     * onLoad do nothing, so scrolling to the end stops requesting once the server reports 0.
     */
    private int nextPage = 2;
    //查验单状态：2未签字，3已签字
    private Integer status = 2;
    //未签字的数量
    private int unsignCount = 0;
    //已签字数量
    private int signedCount = 0;

    private LinearLayout ll_signed = null;
    private LinearLayout ll_unsign = null;
    private ImageButton btn_back = null;
    //未签字统计
    private TextView txt_unsign = null;
    //已签字统计
    private TextView txt_signed = null;

    //申报面积统计
    private TextView txt_total_declare_area = null;
    //农户统计
    private TextView txt_total_declare_farmer = null;
    //图像
    private ImageView iv_signed = null;
    private ImageView iv_unsign = null;
    private TextView txt_project_name = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        initView();
        // statistics and listReport read selectProject directly, so it must be set on the
        // application before this screen opens; without a farmer (a staff account) they ask for
        // all farmers.
        myApplicaiton = (MyApplicaiton) getApplication();
        if (myApplicaiton != null) {
            farmerBean = myApplicaiton.getFarmer();
            selectProject = myApplicaiton.getProject();
        }
        if (selectProject != null) {
            String projectName = selectProject.getProjectName();
            txt_project_name.setText(projectName);
        }
        rbtn_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SignListActivity.this, ReportActivity.class);
                startActivity(intent);
                // Each bottom-tab button finishes this screen, so switching tabs replaces it
                // instead of stacking another copy.
                finish();
            }
        });
        rbtn_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SignListActivity.this, MyActivity.class);
                startActivity(intent);
                finish();
            }
        });
        listReport(status);
        statistics();
        ll_signed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the signed tab swaps the two icons, resets paging and clears the rows
                // at once, so the old tab's sheets vanish before the reply arrives.
                iv_signed.setImageResource(R.mipmap.sign_check);
                iv_unsign.setImageResource(R.mipmap.unsign);
                pageNum = 1;
                list.clear();
                if (signAdapter != null) {
                    signAdapter.notifyDataSetChanged();
                }
                // status is changed before listReport runs, so the stale-reply check in listReport
                // discards any reply still arriving for the unsigned tab.
                status = 3;
                listReport(status);
                listView.setSelection(0);
            }
        });
        ll_unsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the signed-tab handler, switching back to status 2 with the unsigned
                // icon highlighted.
                iv_signed.setImageResource(R.mipmap.signed);
                iv_unsign.setImageResource(R.mipmap.unsign_check);
                pageNum = 1;
                list.clear();
                if (signAdapter != null) {
                    signAdapter.notifyDataSetChanged();
                }
                status = 2;
                listReport(status);
                listView.setSelection(0);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SignListActivity.this, ProjectActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onLoad() {
        // Load-more callback from DragListView: it copies the server-supplied next page into
        // pageNum, so the reply is appended rather than replacing the list.
        if (nextPage != 0) {
            pageNum = nextPage;
            listReport(status);
        }
    }

    @Override
    public void pullLoad() {
        // Pull-to-refresh goes back to page 1, which makes the reply replace the whole list
        // instead of appending.
        pageNum = 1;
        listReport(status);
    }

    private void initView() {
        txt_tip = findViewById(R.id.txt_tip);
        rbtn_my = findViewById(R.id.rbtn_my);
        rbtn_photograph = findViewById(R.id.rbtn_photograph);
        listView = findViewById(R.id.list_view);
        // Registers this activity as the list's LoadListener, which is how onLoad and pullLoad get
        // called.
        listView.setInterface(this);
        ll_signed = findViewById(R.id.ll_signed);
        ll_unsign = findViewById(R.id.ll_unsign);
        txt_signed = findViewById(R.id.txt_signed);
        txt_unsign = findViewById(R.id.txt_unsign);
        txt_total_declare_area = findViewById(R.id.txt_total_declare_area);
        txt_total_declare_farmer = findViewById(R.id.txt_total_declare_farmer);
        iv_signed = findViewById(R.id.iv_signed);
        iv_unsign = findViewById(R.id.iv_unsign);
        // Starting icons match the default status 2, with the unsigned tab shown as selected.
        iv_signed.setImageResource(R.mipmap.signed);
        iv_unsign.setImageResource(R.mipmap.unsign_check);
        btn_back = findViewById(R.id.btn_back);
        txt_project_name = findViewById(R.id.txt_project_name);
    }

    /**
     * Fetches the totals for the selected project, narrowed to one farmer when a farmer is set,
     * and writes them into the header text views and the signed and unsigned counters.
     */
    private void statistics() {
        final JSONObject obj = new JSONObject();
        obj.put("projectId", selectProject.getProjectId());
        if (farmerBean != null) {
            // With no farmer, these keys are left out of the request.
            obj.put("tableFarmerId", farmerBean.getTableFarmerId());
            obj.put("name", farmerBean.getName());
        }
        obj.put("townId", "");
        obj.put("villageId", "");
        String url = "https://service.example/ragis_server_hechabao_v3/reportRecord/statisticsVillageDataEX";
        final Call call = OkHttpsUtils.post(url, obj.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed statistics request only logs; the header keeps whatever text it had,
                // with no toast, unlike listReport.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read on OkHttp's background thread; only the finished JSON
                    // object is handed to the main thread.
                    String content = response.body().string();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(content);
                        if (jsonObject == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Any reply that is unparsable, lacks success or data, or has success false
                    // returns quietly and leaves the header unchanged.
                    if(!jsonObject.containsKey("success")){
                        return;
                    }
                    if (jsonObject.getBoolean("success")) {
                        if(!jsonObject.containsKey("data")){
                            return;
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        // Views may only be touched on the main thread, so the updates are posted
                        // to the main looper's Handler.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (data.containsKey("totalReportArea")) {
                                    if(data.get("totalReportArea")!=null) {
                                        // A present but null area is shown as "0"; if the key is
                                        // absent entirely, the old text stays.
                                        txt_total_declare_area.setText("" + data.get("totalReportArea"));
                                    }else{
                                        txt_total_declare_area.setText("0");
                                    }
                                }
                                if (data.containsKey("reportCount")) {
                                    txt_total_declare_farmer.setText("" + data.get("reportCount"));
                                }
                                if (data.containsKey("signed")) {
                                    txt_signed.setText("" + data.get("signed"));
                                    // The counts are stored as well as shown, because the tip
                                    // choice below compares them.
                                    signedCount = data.getInteger("signed");
                                }
                                if (data.containsKey("unSign")) {
                                    txt_unsign.setText("" + data.get("unSign"));
                                    unsignCount = data.getInteger("unSign");
                                }
                                // Example: signed 0 and unSign 4 pick the first tip; signed 5 and
                                // unSign 0 pick the second; 0 and 0 give that same second text.
                                // When both are nonzero, no branch matches and the tip keeps its
                                // earlier text.
                                if (signedCount == 0 && unsignCount != 0) {
                                    txt_tip.setText("已查验，请签字");
                                }else if(unsignCount == 0 && signedCount != 0) {
                                    txt_tip.setText("未查验，暂无可签字查验单");
                                }else if(unsignCount == 0 && signedCount == 0){
                                    txt_tip.setText("未查验，暂无可签字查验单");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Requests one page of sheets in the given state and merges it into list on the main thread.
     * The parameter shadows the field, so the reply can be checked against the tab that is current
     * when it lands.
     */
    private void listReport(Integer status) {
        JSONObject obj = new JSONObject();
        obj.put("pageSize", pageSize);
        obj.put("pageNum", pageNum);
        obj.put("recordStateId", status);
        if (farmerBean != null) {
            obj.put("tableFarmerId", farmerBean.getTableFarmerId());
        }
        obj.put("projectId", selectProject.getProjectId());
        String url = "https://service.example/ragis_server_hechabao_v3/fb/listFbAndFc";
        Call call = OkHttpsUtils.post(url, obj.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike statistics, a failed list request tells the user with a short
                        // toast, posted to the main thread because Toast needs a looper.
                        Toast.makeText(SignListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here, off the main thread, and only the string is captured
                    // for the main-thread runnable.
                    final String body = response.body().string();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A reply for the status of a tab no longer selected changes nothing.
                            if (!status.equals(SignListActivity.this.status)) {
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = JSON.parseObject(body);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                return;
                            }
                            if (jsonObject == null) {
                                return;
                            }
                            if(!jsonObject.containsKey("success")){
                                return;
                            }
                            if (jsonObject.getBoolean("success")) {
                                if(!jsonObject.containsKey("data")){
                                    return;
                                }
                                JSONObject data = jsonObject.getJSONObject("data");
                                // nextPage from this reply drives the next onLoad; total is stored
                                // alongside it.
                                total = data.getInteger("total");
                                nextPage = data.getInteger("nextPage");
                                JSONArray array = data.getJSONArray("list");
                                List<FbBean> tmpList = JSONObject.parseArray(array.toJSONString(), FbBean.class);
                                // Page 1 (first load, tab switch, pull or return from signing)
                                // replaces the rows. Any later page is appended, so pages 1 and 2
                                // of 10 give 20 rows.
                                if (pageNum == 1) {
                                    list.clear();
                                    for (int i = 0; i < tmpList.size(); i++) {
                                        list.add(tmpList.get(i));
                                    }
                                } else {
                                    for (int i = 0; i < tmpList.size(); i++) {
                                        list.add(tmpList.get(i));
                                    }
                                }
                                // The empty tip is hidden only while rows exist; an empty first
                                // page shows it again and refreshes the adapter so stale rows
                                // disappear.
                                if (list.size() > 0) {
                                    txt_tip.setVisibility(View.GONE);
                                    // The adapter is built once around the same list object, so
                                    // later pages only need notifyDataSetChanged to show the
                                    // in-place changes.
                                    if (signAdapter == null) {
                                        signAdapter = new SignAdapter(list, SignListActivity.this);
                                        listView.setAdapter(signAdapter);
                                        signAdapter.setOnItemSignListener(new SignAdapter.onItemSignListener() {
                                            @Override
                                            public void onSignClick(int position) {
                                                // position indexes the shared list, which the
                                                // adapter displays, so it selects the row that was
                                                // tapped.
                                                selectFb = list.get(position);
                                                myApplicaiton.setFbBean(selectFb);
                                                Intent intent = new Intent();
                                                intent.setClass(SignListActivity.this, PdfActivity.class);
                                                // Request code 201 is what onActivityResult checks
                                                // before reloading after a signing.
                                                startActivityForResult(intent, 201);
                                            }
                                        });
                                        signAdapter.setOnItemViewListener(new SignAdapter.onItemViewListener() {
                                            @Override
                                            public void onViewClick(int position) {
                                                selectFb = list.get(position);
                                                myApplicaiton.setFbBean(selectFb);
                                                Intent intent = new Intent();
                                                // Viewing a sheet is started without a result, so
                                                // returning from the viewer triggers no reload.
                                                intent.setClass(SignListActivity.this,PdfViewActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        signAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    txt_tip.setVisibility(View.VISIBLE);
                                    if (signAdapter != null) {
                                        signAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Only the unsuccessful branch closes the response explicitly; the successful
                    // branch consumed the body with string(). No message is shown for an HTTP
                    // error status.
                    response.close();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            if (data != null) {
                // The list and counts are refreshed only when the sign screen returns an Intent. A
                // result with no data leaves the list as it was.
                // Resetting the page before clearing ensures the reload starts from the first page
                // after a signing changes both tabs.
                pageNum = 1;
                // Clearing and notifying right away keeps the old rows from showing while the
                // reload for the current tab is in flight.
                list.clear();
                if (signAdapter != null) {
                    signAdapter.notifyDataSetChanged();
                }
                listReport(status);
                // The counts are fetched again because a signing moves a sheet from the unsigned
                // total to the signed one.
                statistics();
                // Scrolls back to the top, since the reloaded list starts over at page 1.
                listView.setSelection(0);
            }
        }
    }
}
