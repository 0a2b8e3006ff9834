package com.cynovel.agis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.ReportRecordBean;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 查看已签字的查验单（只读）：显示服务器生成的查验单页面图片，可缩放和拖动。
 */
public class PdfViewActivity extends AppCompatActivity {

    private ImageButton btn_back = null;
    private ImageView iv_pdf = null;
    private MyApplicaiton myApplicaiton = null;
    private FbBean selectFb = null;
    private ProjectBean selectProject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        btn_back = findViewById(R.id.btn_back);
        iv_pdf = findViewById(R.id.iv_pdf);
        myApplicaiton = (MyApplicaiton) getApplication();
        if (myApplicaiton != null) {
            selectFb = myApplicaiton.getFbBean();
            selectProject = myApplicaiton.getProject();
        }
        getReportRecord();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //查询查验单记录
    private void getReportRecord() {
        JSONObject obj = new JSONObject();
        obj.put("projectId", selectProject.getProjectId());
        obj.put("tableFbId", selectFb.getTableFbId());
        String url = "https://service.example/ragis_server_hechabao_v3/reportRecord/getReportRecord";
        Call call = OkHttpsUtils.post(url, obj.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PdfViewActivity.this, "获取查验单失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String content = response.body().string();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (jsonObject == null || !jsonObject.containsKey("success")) {
                        return;
                    }
                    if (jsonObject.getBoolean("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        final ReportRecordBean record = JSONObject.parseObject(data.toJSONString(), ReportRecordBean.class);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showSheet(record.getPath());
                            }
                        });
                    } else {
                        final String message = jsonObject.getString("message");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PdfViewActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    //显示查验单页面图片，图片和pdf同名，在pdf旁边
    private void showSheet(String path) {
        if (path == null) {
            return;
        }
        String url = "https://files.example/ImageServer/ragis_hechabao_v3" + path.replace(".pdf", ".png");
        // 签字后图片会重新生成，不用缓存，每次都重新获取
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(PdfViewActivity.this).load(url).apply(requestOptions).into(iv_pdf);
    }
}
