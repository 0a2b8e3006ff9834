/*
 * Shows the inspection sheet for the project and fb bean selected on the application object, and
 * uploads the user's signature for it. onCreate reads that selection and calls getReportRecord,
 * which asks the server for the record; showSheet then loads the PNG that sits beside the record's
 * PDF. Signing starts SignActivity for a result, and onActivityResult passes the returned image
 * bytes to signReportRecord, which posts them as multipart form data and finishes with RESULT_OK
 * on success. OkHttp callbacks run off the main thread, so every toast and view change is posted
 * to the main looper.
 */
package com.cynovel.agis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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
import com.cynovel.agis.utils.ButtonUtils;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 查验单签字：显示查验单（服务器生成的查验单页面图片），签字后把签字图片发给服务器。
 * 签字成功返回带intent的结果，签字列表据此刷新；返回不带intent。
 */
public class PdfActivity extends AppCompatActivity {

    //签字页面请求码
    private static final int REQUEST_SIGN = 300;

    private ImageButton btn_back = null;
    private Button btn_sign = null;
    private ImageView iv_pdf = null;
    private MyApplicaiton myApplicaiton = null;
    /**
     * Both selections are read once in onCreate and supply projectId and tableFbId to each
     * request. They are expected to be set on the application before this screen opens.
     */
    private FbBean selectFb = null;
    private ProjectBean selectProject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        btn_back = findViewById(R.id.btn_back);
        btn_sign = findViewById(R.id.btn_sign);
        iv_pdf = findViewById(R.id.iv_pdf);
        myApplicaiton = (MyApplicaiton) getApplication();
        if (myApplicaiton != null) {
            selectFb = myApplicaiton.getFbBean();
            selectProject = myApplicaiton.getProject();
        }
        // This runs on every onCreate, so the record is fetched again each time the screen is
        // recreated.
        getReportRecord();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ButtonUtils reports a fast double click, the tap is dropped so that only
                // one signing screen starts.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(PdfActivity.this, SignActivity.class);
                // The signing result comes back in onActivityResult under REQUEST_SIGN.
                startActivityForResult(intent, REQUEST_SIGN);
            }
        });
    }

    //查询查验单记录
    private void getReportRecord() {
        JSONObject obj = new JSONObject();
        obj.put("projectId", selectProject.getProjectId());
        obj.put("tableFbId", selectFb.getTableFbId());
        String url = "https://service.example/ragis_server_hechabao_v3/reportRecord/getReportRecord";
        // OkHttpsUtils.post builds the call with the JSON body, and enqueue runs it on OkHttp's
        // own thread.
        Call call = OkHttpsUtils.post(url, obj.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PdfActivity.this, "获取查验单失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success HTTP status, an unparsable body, a missing success key or missing
                // data all end silently. A toast appears only on a transport failure or when
                // success is false.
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
                        // The record is parsed on the network thread, so the main thread only
                        // reads its path and starts the image load.
                        final ReportRecordBean record = JSONObject.parseObject(data.toJSONString(), ReportRecordBean.class);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // When the record has a null path, showSheet returns without
                                // loading anything.
                                showSheet(record.getPath());
                            }
                        });
                    } else {
                        final String message = jsonObject.getString("message");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PdfActivity.this, message, Toast.LENGTH_SHORT).show();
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
        // String.replace changes every ".pdf" in the path. For example, /r/1/sheet.pdf becomes
        // /r/1/sheet.png, which is then appended to the image server base.
        String url = "https://files.example/ImageServer/ragis_hechabao_v3" + path.replace(".pdf", ".png");
        // 签字后图片会重新生成，不用缓存
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Skipping both the memory and the disk cache makes each load go to the server, so a sheet
        // regenerated after signing is not shown from an older copy.
        Glide.with(PdfActivity.this).load(url).apply(requestOptions).into(iv_pdf);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 签字页面返回301，签字图片在"bytes"中
        if (requestCode == REQUEST_SIGN && resultCode == 301 && data != null) {
            byte[] bytes = data.getByteArrayExtra("bytes");
            if (bytes != null && bytes.length > 0) {
                signReportRecord(bytes);
            }
        }
    }

    //上传签字
    private void signReportRecord(byte[] bytes) {
        String url = "https://service.example/ragis_server_hechabao_v3/reportRecord/signReportRecord";
        // This upload builds its own OkHttpClient, while the record query uses OkHttpsUtils. The
        // form carries projectId, tableFbId and the PNG as a part named file with the filename
        // sign.png.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("projectId", String.valueOf(selectProject.getProjectId()))
                .addFormDataPart("tableFbId", String.valueOf(selectFb.getTableFbId()))
                .addFormDataPart("file", "sign.png", RequestBody.create(MediaType.parse("image/png"), bytes))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PdfActivity.this, "签字失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the query, the body is read before the status is checked, so an error
                // response that still carries JSON can supply its message.
                String content = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs all four conditions: an HTTP success, a parsed object, a success
                // key and that key being true. For example, HTTP 200 with success false shows the
                // server's message and stays on this screen.
                final boolean success = response.isSuccessful() && jsonObject != null
                        && jsonObject.containsKey("success") && jsonObject.getBoolean("success");
                // When no JSON could be parsed, message is null and the toast falls back to the
                // fixed failure text.
                final String message = jsonObject == null ? null : jsonObject.getString("message");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            Toast.makeText(PdfActivity.this, "签字成功", Toast.LENGTH_SHORT).show();
                            // 返回intent，签字列表刷新
                            Intent intent = new Intent();
                            // The list screen learns of the signature only through RESULT_OK, and
                            // the intent carries no extras. The back button finishes without
                            // setting a result.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(PdfActivity.this, message != null ? message : "签字失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
