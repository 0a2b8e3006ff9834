package com.cynovel.agis.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * @Description : 根据子项高度设置ListView的高度，使其在ScrollView中完整显示。
 */
public class ListViewForScrollViewUtil {
    //解决ScrollView和ListView的冲突
    public static void setListViewHeightBasedOnChildren (ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if(adapter == null){
            return;
        }
        int totalHeight = 0;
        for(int i = 0; i < adapter.getCount(); i++){//adapter.getCount()返回数据项的数目
            View view = adapter.getView(i, null, listView);//获取子项view
            // measure(0, 0) passes UNSPECIFIED on both axes, so rows get their natural size, not
            // the list's width.
            view.measure(0, 0);//计算子项view的宽高
            totalHeight += view.getMeasuredHeight();//统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 5 rows of 40 px with 2 px dividers give 208. With zero rows the height is 0.
        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(adapter.getCount() -1, 0));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
