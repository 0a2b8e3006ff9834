/*
 * Builds parcel rows with a view holder kept in each row's tag, and resets the text and the three
 * handlers on every bind. getTypeName reads the project held on the application object each time a
 * row binds, so the type labels follow whichever project is selected when the list redraws.
 */
package com.cynovel.agis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cynovel.agis.R;
import com.cynovel.agis.bean.ProType2Bean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.ReportParcelBean;
import com.cynovel.agis.utils.MyApplicaiton;

import java.util.List;

/**
 * List adapter for parcel rows, one per ReportParcelBean. Each row shows the area, the type name
 * (looked up in the selected project's types) and the photo count, with view, edit and delete
 * buttons reported to the three listeners by position.
 */
public class PhotoRecordAdapter extends BaseAdapter {

    private List<ReportParcelBean> list;

    private Context context;

    /**
     * The list is kept by reference, so later changes to it show up after notifyDataSetChanged.
     */
    public PhotoRecordAdapter(List<ReportParcelBean> list, Context context) {

        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // A new row inflates the layout and caches its child views. A recycled row takes the
        // cached views from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_record, viewGroup, false);
            viewHolder.txt_area = convertView.findViewById(R.id.txt_area);
            viewHolder.txt_type = convertView.findViewById(R.id.txt_type);
            viewHolder.txt_photo_num = convertView.findViewById(R.id.txt_photo_num);
            viewHolder.btn_view = convertView.findViewById(R.id.btn_view);
            viewHolder.btn_edit = convertView.findViewById(R.id.btn_edit);
            viewHolder.btn_delete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The area is shown as its string form followed by two spaces and the unit, so a value of
        // 3.5 displays as "3.5  亩".
        ReportParcelBean bean = list.get(position);
        //面积
        viewHolder.txt_area.setText(bean.getReportParcelArea() + "  亩");
        //类型
        viewHolder.txt_type.setText(getTypeName(bean.getProType2Id()));
        //照片
        if (bean.getPhotos() == null) {
            // A null photo list and an empty one both display as 0张.
            viewHolder.txt_photo_num.setText("0张");
        } else {
            viewHolder.txt_photo_num.setText(bean.getPhotos().size() + "张");
        }

        //查看
        viewHolder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view, edit and delete listeners are called without a null check, so all
                // three need to be set before any row is tapped.
                mOnItemViewListener.onViewClick(position);
            }
        });
        //编辑
        viewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemEditListener.onEditClick(position);
            }
        });
        //删除
        viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemDeleteListener.onDeleteClick(position);
            }
        });

        return convertView;
    }

    /**
     * Name of the type with this id in the selected project, or "" when none matches.
     */
    private String getTypeName(Integer proType2Id) {
        // The context must belong to an app whose application class is MyApplicaiton, or this cast
        // fails. The project is read on every call rather than cached.
        ProjectBean project = ((MyApplicaiton) context.getApplicationContext()).getProject();
        // A null id, no selected project or a project without types all give an empty label
        // instead of an error.
        if (proType2Id == null || project == null || project.getProjectType2() == null) {
            return "";
        }
        for (ProType2Bean proType2Bean : project.getProjectType2()) {
            // equals compares the ids by value. When several types share an id, the first match in
            // the project's list wins.
            if (proType2Id.equals(proType2Bean.getProType2Id())) {
                return proType2Bean.getProType2Name();
            }
        }
        // An id that is not among the project's types also gives an empty label.
        return "";
    }

    // 查看照片的监听
    private onItemViewListener mOnItemViewListener;

    /**
     * The handlers read this field when a tap happens, so setting the listener after the list is
     * shown still takes effect.
     */
    public void setOnItemViewListener(onItemViewListener listener) {
        this.mOnItemViewListener = listener;
    }

    public interface onItemViewListener {
        void onViewClick(int position);
    }

    // 编辑的监听
    private onItemEditListener mOnItemEditListener;

    public void setOnItemEditListener(onItemEditListener listener) {
        this.mOnItemEditListener = listener;
    }

    public interface onItemEditListener {
        void onEditClick(int position);
    }

    // 删除的监听
    private onItemDeleteListener mOnItemDeleteListener;

    public void setOnItemDeleteListener(onItemDeleteListener listener) {
        this.mOnItemDeleteListener = listener;
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int position);
    }

    /**
     * Holds the child views of one row and is stored as that row's tag.
     */
    private final class ViewHolder {
        /**
         * These are filled once when a row is inflated and reused for every later position that
         * row displays.
         */
        TextView txt_area;
        TextView txt_type;
        TextView txt_photo_num;
        Button btn_view, btn_edit, btn_delete;
    }

}
