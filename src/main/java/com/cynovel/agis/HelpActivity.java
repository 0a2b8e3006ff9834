/*
 * Help screen that shows the usage layout and closes when the back button is tapped.
 */
package com.cynovel.agis;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 帮助界面：简要的使用说明，返回按钮关闭本界面。
 */
public class HelpActivity extends AppCompatActivity {

    private ImageButton btn_back = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        btn_back = findViewById(R.id.btn_back);
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened help, and no result is set.
                finish();
            }
        });
    }
}
