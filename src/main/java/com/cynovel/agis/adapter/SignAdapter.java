/*
 * Binds a list of FbBean records to signing rows showing town, village and reported area. Each row
 * also shows one of two buttons chosen by the record's state. Views are inflated once per row and
 * cached in a ViewHolder kept in the view's tag. Button clicks forward the row position to a sign
 * listener or a view-report listener set by the caller. Clicking the village name toggles between
 * single-line and full text.
 */
package com.cynovel.agis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cynovel.agis.R;
import com.cynovel.agis.bean.FbBean;

import java.util.List;

public class SignAdapter extends BaseAdapter {

    private List<FbBean> list;

    private Context context;

    public SignAdapter(List<FbBean> list, Context context) {

        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is the size of the list given to the constructor.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // No bean is returned; listeners receive the row position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // Layout inflation and view lookup happen only when no recycled row is available.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign, viewGroup, false);
            viewHolder.btn_go_sign = convertView.findViewById(R.id.btn_go_sign);
            viewHolder.txt_village = convertView.findViewById(R.id.txt_village);
            viewHolder.txt_area = convertView.findViewById(R.id.txt_area);
            viewHolder.btn_view_report = convertView.findViewById(R.id.btn_view_report);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            FbBean bean = list.get(position);
            // Integer.equals compares against autoboxed ints. State 3 shows only the view-report
            // button and state 2 shows only the sign button. Any other value, or a null state,
            // leaves both visibilities as the layout or the previous bind left them.
            if (bean != null && bean.getRecordStateId() != null) {
                if (bean.getRecordStateId().equals(3)) {
                    viewHolder.btn_view_report.setVisibility(View.VISIBLE);
                    viewHolder.btn_go_sign.setVisibility(View.GONE);
                }else if (bean.getRecordStateId().equals(2)) {
                    viewHolder.btn_go_sign.setVisibility(View.VISIBLE);
                    viewHolder.btn_view_report.setVisibility(View.GONE);
                }
            }

            // Text is set only for a non-null bean. Otherwise a recycled row keeps its earlier
            // village and area text.
            if (bean != null) {
                //村
                viewHolder.txt_village.setText(bean.getTown() + " " + bean.getVillage());
                //面积
                viewHolder.txt_area.setText(bean.getReportArea() + "  ");
            }
        }


        // 设置点击监听事件
        viewHolder.btn_go_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the position captured at this bind. The sign listener must be set before
                // the button can be tapped.
                mOnItemSignListener.onSignClick(position);
            }
        });

        //查看签字报告
        viewHolder.btn_view_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Forwards the bound position to the view-report listener, which must already be
                // set.
                mOnItemViewListener.onViewClick(position);
            }
        });

        //设置点击村名称进行收缩功能
        viewHolder.txt_village.setSingleLine(true);
        // The flag starts true on each new listener. The first click therefore clears the ellipsis
        // and allows multiple lines, and the next click restores single line with an end ellipsis.
        viewHolder.txt_village.setOnClickListener(new View.OnClickListener() {

            /**
             * 默认单行显示
             */
            boolean flag = true;

            @Override
            public void onClick(View v) {

                if (flag) {  //多行显示

                    flag = false;
                    viewHolder.txt_village.setEllipsize(null);
                    viewHolder.txt_village.setSingleLine(flag);
                }else {

                    flag = true;
                    viewHolder.txt_village.setEllipsize(TextUtils.TruncateAt.END); // 省略尾部，以省略号`...`结尾
                    viewHolder.txt_village.setSingleLine(flag);
                }
            }
        });

        return convertView;
    }

    private onItemSignListener mOnItemSignListener;
    /**
     * Call before rows can be clicked, since the sign button's handler uses this field directly.
     */
    public void setOnItemSignListener(onItemSignListener listener) {
        this.mOnItemSignListener = listener;
    }

    public interface onItemSignListener {
        void onSignClick(int position);
    }

    //浏览签字报告监听
    private onItemViewListener mOnItemViewListener;
    /**
     * Call before rows can be clicked, since the view-report button's handler uses this field
     * directly.
     */
    public void setOnItemViewListener(onItemViewListener listener) {
        this.mOnItemViewListener = listener;
    }

    public interface onItemViewListener {
        void onViewClick(int position);
    }

    /**
     * Caches the row's views so that a recycled row rebinds without lookups.
     */
    private final class ViewHolder {
        TextView txt_village;
        TextView txt_area;
        Button btn_go_sign,btn_view_report;

    }

}
