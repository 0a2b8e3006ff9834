/*
 * Read-only variant of the signing screen that keeps the parent's fetch and display, sets its own
 * title and hides the sign button.
 */
package com.cynovel.agis;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 查看已签字的查验单（只读）：和签字页面一样显示服务器生成的查验单页面图片，可缩放和拖动，没有签字按钮。
 */
public class PdfViewActivity extends PdfActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.sign_sheet_view_title);
        // This runs after super.onCreate has attached the sign listener, and a GONE button cannot
        // be tapped.
        findViewById(R.id.btn_sign).setVisibility(View.GONE);
    }
}
