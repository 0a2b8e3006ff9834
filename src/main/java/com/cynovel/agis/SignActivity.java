/*
 * Collects a handwritten signature on a LinePathView and returns it as bytes to the activity that
 * started this one. Save refuses a pad that was never touched or that yields no bytes. Otherwise
 * it finishes with result code 301 and the bytes under the key "bytes". Cancel finishes without a
 * result, and clear wipes the pad and sets its pen and background again.
 */
package com.cynovel.agis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynovel.agis.components.LinePathView;
import com.cynovel.agis.utils.ButtonUtils;

public class SignActivity extends AppCompatActivity {

    private LinePathView lpv_sign = null;
    private Button btn_clear = null;
    private Button btn_save = null;
    private Button btn_cancel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        lpv_sign = findViewById(R.id.lpv_sign);
        btn_clear = findViewById(R.id.btn_clear);
        btn_save = findViewById(R.id.btn_submit);
        btn_cancel = findViewById(R.id.btn_cancel);
        lpv_sign.setBackColor(Color.WHITE);//设置背景颜色
        lpv_sign.setPaintWidth(20);//设置画笔大小
        lpv_sign.setPenColor(Color.BLACK);//设置画笔颜色为黑色
        lpv_sign.clear();//清除整个画板内容

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no signature.
                SignActivity.this.finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }


                // getTouched rejects a pad that was never drawn on. An empty byte array below gets
                // the same message.
                if (!lpv_sign.getTouched()) {
                    Toast.makeText(SignActivity.this, "您还没有签字，请先签字", Toast.LENGTH_SHORT).show();
                    return;
                }

                byte[] bytes = lpv_sign.saveBytes(true, 10);
                System.out.println("签字的大小：" + bytes.length);
                if (bytes == null || bytes.length <= 0) {
                    Toast.makeText(SignActivity.this, "您还没有签字，请先签字", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putByteArray("bytes", bytes);
                intent.putExtras(bundle);
                // The result code is 301, not RESULT_OK, so the caller has to test for 301 and
                // read the signature from the "bytes" extra.
                setResult(301, intent);
                SignActivity.this.finish();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // After clearing, the same pen and background settings as in onCreate are applied
                // again.
                lpv_sign.clear();//清除整个画板内容
                lpv_sign.setBackColor(Color.WHITE);//设置背景颜色
                lpv_sign.setPaintWidth(20);//设置画笔大小
                lpv_sign.setPenColor(Color.BLACK);//设置画笔颜色为黑色
            }
        });


    }
}
