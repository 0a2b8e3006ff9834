/*
 * Lists the photograph records of the project and Fb bean held by the application object in a
 * paged DragListView, with area statistics in a grid. Two POST requests fill the screen, and their
 * OkHttp callbacks parse JSON off the main thread, stop quietly on any missing key, and post
 * changes to the main looper. Pull-down reloads page 1, and reaching the end loads nextPage. Items
 * open a map preview, an edit screen for result, or a delete confirmation; a delete or a
 * successful edit reloads both views. Leaving by back returns result 100 carrying success.
 */
package com.cynovel.agis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynovel.agis.adapter.DoubleAdapter;
import com.cynovel.agis.adapter.PhotoRecordAdapter;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.ReportParcelBean;
import com.cynovel.agis.bean.ReportParcelStatisticsBean;
import com.cynovel.agis.components.DragListView;
import com.cynovel.agis.utils.ButtonUtils;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PhotographRecordActivity extends AppCompatActivity implements DragListView.LoadListener {
    private ImageButton btn_back = null;
    private DragListView listView = null;
    /**
     * Record list owned here and handed to PhotoRecordAdapter, so it is cleared and refilled in
     * place, never replaced.
     */
    private List<ReportParcelBean> list = new ArrayList<>();
    private List<ReportParcelStatisticsBean> reportParcelStatisticsBeanList = new ArrayList<>();
    private PhotoRecordAdapter photoRecordAdapter = null;
    /**
     * Page sent by the next loadDeclareParcel; when it is 1, the response replaces the list
     * instead of appending.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int total = 0;
    /**
     * Page onLoad requests next, overwritten by each list response's nextPage; 0 stops further
     * loading. It starts at 2, so a load-more before any response asks for page 2.
     */
    private int nextPage = 2;
    private MyApplicaiton myApplicaiton = null;
    private ProjectBean selectProject = null;
    private FbBean selectFb = null;
    private TextView txt_tip = null;
    private GridView gv_list = null;
    private DoubleAdapter doubleAdapter = null;
    private TextView txt_town_village = null;

    /**
     * Sent back as the "success" extra by both back paths.
     */
    private Boolean success = false;

    private ReportParcelBean selectReportParcel = null;

    private int SUCCESS = 1;
    private int ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_record);
        initView();
        myApplicaiton = (MyApplicaiton) getApplication();
        if(myApplicaiton != null){
            selectProject = myApplicaiton.getProject();
            selectFb = myApplicaiton.getFbBean();
        }

        // Both requests run only when an Fb bean was selected. Both also read selectProject; if it
        // is null, the exception is caught and printed inside each method and nothing loads.
        if(selectFb != null){
            System.out.println("选择的申报记录" + selectFb);
            txt_town_village.setText(selectFb.getTown() + "  " + selectFb.getVillage());
            statisticsReportParcelArea();
            loadDeclareParcel();
        }
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Ignored when ButtonUtils reports a fast repeat click; otherwise returns result
                // 100 with the success extra, the same as the hardware back key.
                if (!ButtonUtils.isFastDoubleClick()){
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    if(success){
                        bundle.putBoolean("success",true);
                    }else{
                        bundle.putBoolean("success",false);
                    }

                    data.putExtras(bundle);
                    setResult(100,data);
                    finish();
                }
            }
        });

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matches the first back key event of either action and consumes it by returning true, so
        // the default back handling never runs; every other key goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            System.out.println("返回按钮");
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            if(success){
                bundle.putBoolean("success",true);
            }else{
                bundle.putBoolean("success",false);
            }

            data.putExtras(bundle);
            setResult(100,data);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onLoad() {
        // Load-more callback from DragListView: requests the page the server last reported as
        // next, and appends it.
        if(nextPage != 0){
            this.pageNum = nextPage;
            loadDeclareParcel();
        }
    }

    @Override
    public void pullLoad() {
        // Pull-to-refresh sets page 1, so the response clears the list before filling it.
        this.pageNum = 1;
        loadDeclareParcel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the photo and report parcel shared through the application; the item listeners
        // set the report parcel before opening other screens.
        myApplicaiton.setPhoto(null);
        myApplicaiton.setReportParcel(null);
    }

    private void initView(){
        btn_back = findViewById(R.id.btn_back);
        listView = findViewById(R.id.list_view);
        listView.setInterface(this);
        txt_tip = findViewById(R.id.txt_tip);
        gv_list = findViewById(R.id.gv_list);
        txt_town_village = findViewById(R.id.txt_town_village);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code the edit listener uses to start RegisterActivity.
        if(requestCode == 111){
            if(data != null){
                Bundle bundle = data.getExtras();
                // Only a reported success triggers a reload. Both lists are emptied first and their
                // adapters told, so the views stay empty until the new responses arrive.
                if(bundle.getBoolean("success")){
                    pageNum = 1;
                    list.clear();
                    reportParcelStatisticsBeanList.clear();
                    if(photoRecordAdapter != null){
                        photoRecordAdapter.notifyDataSetChanged();
                    }
                    if(doubleAdapter != null){
                        doubleAdapter.notifyDataSetChanged();
                    }
                    statisticsReportParcelArea();
                    loadDeclareParcel();
                }
            }
        }
    }

    /**
     * Deletes one record by projectId and tableReportParcelId. On a successful HTTP response, an
     * unparsable body, a null object, or a missing or false "success" each show the same failure
     * toast. A non-2xx response only closes the body, and a network failure toasts.
     */
    private void deleteReportParcel(ReportParcelBean reportParcelBean){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId",selectProject.getProjectId());
            jsonObject.put("tableReportParcelId",reportParcelBean.getTableReportParcelId());
            String params = JSONObject.toJSONString(jsonObject);
            System.out.println("参数" + params);
            String url = "https://www.agis-host.example/ragis_server_hechabao_v3/reportParcel/deleteReportParcelEx";
            Call call = OkHttpsUtils.post(url,params);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(()-> Toast.makeText(PhotographRecordActivity.this,"删除拍照记录失败",Toast.LENGTH_SHORT).show());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        String resultStr = response.body().string();
                        System.out.println("删除结果" + resultStr);
                        JSONObject resultObject = null;
                        try{
                            resultObject = JSON.parseObject(resultStr);
                        }catch (Exception e){
                            e.printStackTrace();
                            runOnUiThread(()-> Toast.makeText(PhotographRecordActivity.this,"删除拍照记录失败",Toast.LENGTH_SHORT).show());
                            return;
                        }

                        if(resultObject == null){
                            runOnUiThread(()-> Toast.makeText(PhotographRecordActivity.this,"删除拍照记录失败",Toast.LENGTH_SHORT).show());
                            return;
                        }
                        if(!resultObject.containsKey("success")){
                            runOnUiThread(()-> Toast.makeText(PhotographRecordActivity.this,"删除拍照记录失败",Toast.LENGTH_SHORT).show());
                            return;
                        }

                        if(!resultObject.getBoolean("success")){
                            runOnUiThread(()-> Toast.makeText(PhotographRecordActivity.this,"删除拍照记录失败",Toast.LENGTH_SHORT).show());
                            return;
                        }
                        // Setting page 1 before reloading makes the list response replace the
                        // list, so the deleted record disappears; the statistics are refreshed
                        // alongside.
                        runOnUiThread(()->{
                            Toast.makeText(PhotographRecordActivity.this,"删除拍照记录成功",Toast.LENGTH_SHORT).show();
                            pageNum = 1;
                            statisticsReportParcelArea();
                            loadDeclareParcel();
                        });

                    }else{
                        response.close();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches area statistics for the selected project and Fb bean. If "success" is true and a
     * "data" array is present, the array replaces reportParcelStatisticsBeanList; if it is false,
     * the list is emptied. A failed request, bad JSON, or a missing "success" or "data" key leaves
     * the grid as it was.
     */
    private void statisticsReportParcelArea(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId",selectProject.getProjectId());
            jsonObject.put("tableFbId",selectFb.getTableFbId());
            String url = "https://www.agis-host.example/ragis_server_hechabao_v3/reportParcel/statisticsReportParcelAreaEx";
            Call call = OkHttpsUtils.post(url,jsonObject.toString());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        String resultStr = response.body().string();
                        JSONObject resultJson = null;
                        try{
                            resultJson = JSON.parseObject(resultStr);
                        }catch (Exception e){
                            e.printStackTrace();
                            return;
                        }
                        if(resultJson == null){
                            return;
                        }
                        if(!resultJson.containsKey("success")){
                            return;
                        }

                        if(resultJson.getBoolean("success")){
                            if(!resultJson.containsKey("data")){
                                return;
                            }
                            JSONArray jsonArray = resultJson.getJSONArray("data");
                            if(jsonArray == null){
                                return;
                            }
                            // The array is serialised back to a string and parsed into typed
                            // beans.
                            List<ReportParcelStatisticsBean> statisticsBeanList = JSONObject.parseArray(jsonArray.toJSONString(),ReportParcelStatisticsBean.class);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared and refilled in place on the main thread, because
                                    // DoubleAdapter holds this list.
                                    reportParcelStatisticsBeanList.clear();
                                    if(statisticsBeanList.size() > 0){
                                        for (int i = 0; i < statisticsBeanList.size(); i++) {
                                            reportParcelStatisticsBeanList.add(statisticsBeanList.get(i));
                                        }
                                    }
                                    // The adapter is made on the first successful response and
                                    // bound to the grid; later responses only notify it.
                                    if(doubleAdapter == null){
                                        doubleAdapter = new DoubleAdapter(reportParcelStatisticsBeanList,PhotographRecordActivity.this);
                                        gv_list.setAdapter(doubleAdapter);
                                    }else{
                                        doubleAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }else{
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    reportParcelStatisticsBeanList.clear();
                                    if(doubleAdapter != null){
                                        doubleAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }else{
                        response.close();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests page pageNum of pageSize records for the selected project and Fb bean, with the
     * farmer, village and town fields set to null. "success" is only checked for presence here,
     * not for its value.
     */
    private void loadDeclareParcel(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("projectId",selectProject.getProjectId());
            jsonObject.put("tableFarmerId",null);
            jsonObject.put("tableFbId",selectFb.getTableFbId());
            jsonObject.put("villageId",null);
            jsonObject.put("townId",null);
            String url = "https://www.agis-host.example/ragis_server_hechabao_v3/reportParcel/listReportParcel";
            Call call = OkHttpsUtils.post(url,jsonObject.toString());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        String resultStr = response.body().string();
                        JSONObject resultJson = null;
                        try{
                            resultJson = JSON.parseObject(resultStr);
                        }catch (Exception e){
                            e.printStackTrace();
                            return;
                        }
                        if(resultJson == null){
                            return;
                        }
                        if(!resultJson.containsKey("success")){
                            return;
                        }
                        if(!resultJson.containsKey("data")){
                            return;
                        }
                        JSONObject dataJson = resultJson.getJSONObject("data");
                        if(dataJson == null){
                            return;
                        }
                        // total and nextPage are read before "list" is checked, so they update
                        // even when a response has no list.
                        if(dataJson.containsKey("total")){
                            total = dataJson.getInteger("total");
                        }
                        if(dataJson.containsKey("nextPage")){
                            nextPage = dataJson.getInteger("nextPage");
                        }
                        if(!dataJson.containsKey("list")){
                            return;
                        }
                        JSONArray jsonArray = dataJson.getJSONArray("list");
                        if(jsonArray == null){
                            return;
                        }
                        List<ReportParcelBean> reportParcelBeanList = JSONObject.parseArray(jsonArray.toJSONString(),ReportParcelBean.class);

                        // The OkHttp callback is not on the main thread, so list, view and adapter
                        // updates are posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 replaces the contents, e.g. after a delete or a
                                // pull-down; any other page appends, e.g. page 2 adds the next 10
                                // behind the first 10.
                                if(pageNum == 1){
                                    System.out.println("pageNum" + pageNum + "测试");
                                    list.clear();
                                    for (int i= 0; i< reportParcelBeanList.size(); i++) {
                                        list.add(reportParcelBeanList.get(i));
                                    }
                                }else{
                                    System.out.println("pageNum2" + pageNum + "测试");
                                    for (int i= 0; i< reportParcelBeanList.size(); i++) {
                                        list.add(reportParcelBeanList.get(i));
                                    }
                                }
                                // The empty tip shows only when the whole list is empty, not just
                                // the page that arrived.
                                if(list.size() > 0){
                                    txt_tip.setVisibility(View.GONE);
                                }else{
                                    txt_tip.setVisibility(View.VISIBLE);
                                }
                                // The adapter and its three listeners are set once, on the first
                                // response. Each listener looks up list by position at click time,
                                // so it sees later pages and reloads.
                                if(photoRecordAdapter == null){
                                    photoRecordAdapter = new PhotoRecordAdapter(list,PhotographRecordActivity.this);
                                    listView.setAdapter(photoRecordAdapter);

                                    photoRecordAdapter.setOnItemViewListener(new PhotoRecordAdapter.onItemViewListener() {
                                        @Override
                                        public void onViewClick(int position) {
                                            ReportParcelBean reportParcelBean = list.get(position);
                                            // The record is stored on the application before the
                                            // photo check, so it is set even when no preview
                                            // opens.
                                            myApplicaiton.setReportParcel(reportParcelBean);
                                            if(reportParcelBean != null){
                                                // The map preview opens only for a record with at
                                                // least one photo; otherwise a toast says there is
                                                // nothing to preview.
                                                if(reportParcelBean.getPhotos().size() > 0){
                                                    Intent intent = new Intent();
                                                    intent.setClass(PhotographRecordActivity.this,PhotoDistributionMapActivity.class);
                                                    startActivity(intent);
                                                }else{
                                                    Toast.makeText(PhotographRecordActivity.this,"没有照片，无法预览",Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        }
                                    });

                                    photoRecordAdapter.setOnItemEditListener(new PhotoRecordAdapter.onItemEditListener() {
                                        @Override
                                        public void onEditClick(int position) {
                                            ReportParcelBean reportParcelBean = list.get(position);
                                            myApplicaiton.setReportParcel(reportParcelBean);
                                            Intent intent = new Intent();
                                            intent.setClass(PhotographRecordActivity.this, RegisterActivity.class);
                                            // Request code 111 leads to onActivityResult, which
                                            // reloads both views when the edit screen returns
                                            // success true.
                                            startActivityForResult(intent,111);
                                        }
                                    });

                                    photoRecordAdapter.setOnItemDeleteListener(new PhotoRecordAdapter.onItemDeleteListener() {
                                        @Override
                                        public void onDeleteClick(int position) {
                                            AlertDialog.Builder customizeDialog = new AlertDialog.Builder(PhotographRecordActivity.this);
                                            customizeDialog.setTitle("提示");
                                            customizeDialog.setMessage("是否删除当前记录，删除后无法恢复。");
                                            customizeDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The record is looked up when "删除" is pressed,
                                                    // using the position captured at the delete click.
                                                    ReportParcelBean reportParcelBean = list.get(position);
                                                    deleteReportParcel(reportParcelBean);
                                                }
                                            });
                                            // "取消" only closes the dialog.
                                            customizeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }

                                            });
                                            customizeDialog.show();
                                        }
                                    });
                                }else{
                                    photoRecordAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }else{
                        response.close();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
