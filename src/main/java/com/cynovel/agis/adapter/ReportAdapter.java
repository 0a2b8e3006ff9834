/*
 * Binds a list of FbBean records to report rows in a list view. Each row shows town and village,
 * reported area, photo count, and one sub-line per FcBean type giving its name and area in 亩. Row
 * views are inflated once, cached in a ViewHolder stored as the view's tag, and rebound on every
 * getView call. Clicking the village name toggles between one ellipsized line and the full text.
 * The photograph button and the view-photo area pass the row position to listeners that the caller
 * sets through the two setters.
 */
package com.cynovel.agis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovel.agis.R;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.FcBean;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

    /**
     * Held by reference, so rows reflect later changes to this list once notifyDataSetChanged
     * runs.
     */
    private List<FbBean> list;

    /**
     * Used both to inflate the row layout and to build the per-type TextViews and LinearLayouts.
     */
    private Context context;

    public ReportAdapter(List<FbBean> list, Context context) {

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
        // No bean is returned here; the click listeners hand out the row position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it is not stable when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // A row is inflated only when the list has no recycled view to offer, and its child views
        // are looked up just once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report, viewGroup, false);
            viewHolder.btn_go_photograph = convertView.findViewById(R.id.btn_go_photograph);
            viewHolder.ll_type = convertView.findViewById(R.id.ll_type);
            viewHolder.txt_village = convertView.findViewById(R.id.txt_village);
            viewHolder.txt_area = convertView.findViewById(R.id.txt_area);
            viewHolder.txt_photo_num = convertView.findViewById(R.id.txt_photo_num);
            viewHolder.txt_type_label = convertView.findViewById(R.id.txt_type_label);
            viewHolder.txt_area_label = convertView.findViewById(R.id.txt_area_label);
            viewHolder.txt_photo_num_label = convertView.findViewById(R.id.txt_photo_num_label);
            viewHolder.ll_type_container = convertView.findViewById(R.id.ll_type_container);
            viewHolder.ll_view_photo = convertView.findViewById(R.id.ll_view_photo);

            // The holder stored in the tag lets a recycled row skip every findViewById call on
            // later binds.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each bind because a recycled row still shows the previous
        // record's values.
        if (list != null && list.size() > 0) {
            FbBean  bean = list.get(position);
            //村
            viewHolder.txt_village.setText(bean.getTown() + "  " + bean.getVillage());
            //面积
            viewHolder.txt_area.setText(bean.getReportArea() + "  ");
            //填充类型
            List<FcBean> fcBeans = bean.getFcBeans();
            //照片
            if (bean.getCountPhotos() == null) {
                // Concatenating a null Integer would print "null张", so a missing count is shown as
                // "0张".
                viewHolder.txt_photo_num.setText("0张");
            }else {
                //有照片
                viewHolder.txt_photo_num.setText(bean.getCountPhotos()+"张");
            }

            // Clearing first is required: without it a recycled row would keep the previous
            // record's type lines and add this record's lines below them. For example, a row that
            // showed 2 types and is rebound to a 3-type record would show 5 lines.
            viewHolder.ll_type.removeAllViews();
            // A record with, say, two FcBeans yields two sub-rows, each holding name, area and
            // unit. An empty list hides the whole container.
            if (fcBeans.size() > 0) {

                viewHolder.ll_type_container.setVisibility(View.VISIBLE);
                for (int j = 0; j < fcBeans.size(); j++) {
                    FcBean fcBean = fcBeans.get(j);
                    //线性布局
                    LinearLayout  ll_sub = new LinearLayout(context);
                    //文本显示
                    TextView  txt_float_1 = new TextView(context);
                    // setWidth takes pixels. A fixed 300 px name column keeps the area values
                    // aligned across the type lines.
                    txt_float_1.setWidth(300);
                    TextView  txt_float_2 = new TextView(context);
                    txt_float_2.setTextSize(14f);
                    TextView  txt_float_3 = new TextView(context);
                    txt_float_3.setTextSize(12f);
                    txt_float_1.setText(fcBean.getProType2Name());
                    txt_float_2.setText(fcBean.getTypeReportArea()+"  ");
                    txt_float_3.setText("亩");

                    ll_sub.addView(txt_float_1);
                    ll_sub.addView(txt_float_2);
                    ll_sub.addView(txt_float_3);
                    // Each sub-row is a horizontal LinearLayout (the default orientation) holding
                    // the three TextViews side by side.
                    viewHolder.ll_type.addView(ll_sub);

                }
            }else {
                // GONE rather than INVISIBLE, so the empty type block takes no space in the row.
                viewHolder.ll_type_container.setVisibility(View.GONE);
            }

        }
        
        //设置点击村名称进行收缩功能
        viewHolder.txt_village.setSingleLine(true);
        viewHolder.txt_village.setEllipsize(TextUtils.TruncateAt.END);
        // Each bind creates a new listener with flag true, and the lines above reset single-line
        // mode and the ellipsis, so a recycled row always starts collapsed.
        viewHolder.txt_village.setOnClickListener(new View.OnClickListener() {

            /**
             * 默认单行显示
             */
            boolean flag = true;

            @Override
            public void onClick(View v) {

                // The first click expands the text. The ellipsis is cleared before single-line
                // mode is turned off; a second click restores both.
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

        // 设置点击监听事件
        viewHolder.btn_go_photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position is captured as final at bind time. A new listener replaces the old
                // one on each bind, so a recycled row reports its current position. The listener
                // must be set before rows can be clicked.
                mOnItemPhotographListener.onPhotographClick(position);
            }
        });

        //浏览照片按钮
        viewHolder.ll_view_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Follows the same rule as the photograph button: the click passes the position
                // bound in this call.
                mOnItemViewPhotoListener.onViewPhotoClick(position);
            }
        });

        return convertView;
    }

    // 关于补充拍照的监听
    private onItemPhotographListener mOnItemPhotographListener;

    /**
     * Must be called before the user can tap the photograph button, because the click handler
     * calls the listener directly.
     */
    public void setOnItemPhotographListener(onItemPhotographListener listener) {
        this.mOnItemPhotographListener = listener;
    }

    /**
     * The implementer receives the adapter position and looks up the record itself, since getItem
     * returns null.
     */
    public interface onItemPhotographListener {
        void onPhotographClick(int position);
    }

    // 关于浏览照片的监听
    private onItemViewPhotoListener mOnItemViewPhotoListener;

    /**
     * Must be called before the view-photo area can be tapped, for the same reason as the
     * photograph listener.
     */
    public void setOnItemViewPhotoListener(onItemViewPhotoListener listener) {
        this.mOnItemViewPhotoListener = listener;
    }

    public interface onItemViewPhotoListener {
        void onViewPhotoClick(int position);
    }



    /**
     * Caches the row's child views so that rebinding a recycled row needs no view lookups.
     */
    private final class ViewHolder {
        TextView txt_village;
        TextView txt_area;
        TextView txt_photo_num;
        TextView txt_type_label;
        TextView txt_area_label;
        TextView txt_photo_num_label;
        LinearLayout ll_type,ll_type_container,ll_view_photo;
        Button btn_go_photograph;

    }

}
