/*
 * Adapter for the project list. Each row shows a project's name and passes taps on its enter and
 * help buttons to optional listeners by position. Rows reuse a view holder kept in the view's tag,
 * and the listeners are read when a tap happens, so they can be set after the list is shown.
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
import com.cynovel.agis.bean.ProjectBean;

import java.util.List;

/**
 * 项目列表适配器。每行显示项目名称，点“进入”或“帮助”时把该行的位置交给对应的监听。
 */
public class ProjectAdapter extends BaseAdapter {

    private List<ProjectBean> mList;
    private Context context;

    public ProjectAdapter(List<ProjectBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. ListView only asks for items and views below getCount, so
        // with a null list nothing else is called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_project, viewGroup, false);
            viewHolder.txt_project_name = view.findViewById(R.id.txt_project_name);
            viewHolder.btn_enter = view.findViewById(R.id.btn_enter);
            viewHolder.btn_help = view.findViewById(R.id.btn_help);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ProjectBean bean = mList.get(position);
        // A null entry only skips setting the name; its buttons still report its position.
        if (bean != null) {
            viewHolder.txt_project_name.setText(bean.getProjectName());
        }

        //进入
        viewHolder.btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handlers are replaced on every bind so that a recycled row reports the position
                // it now shows. A tap with no listener set does nothing.
                if (mOnItemEnterListener != null) {
                    mOnItemEnterListener.onEnterClick(position);
                }
            }
        });
        //帮助
        viewHolder.btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemHelpListener != null) {
                    mOnItemHelpListener.onHelpClick(position);
                }
            }
        });
        return view;
    }

    /**
     * Both listeners stay null until their setters are called.
     */
    private onItemEnterListener mOnItemEnterListener;
    private onItemHelpListener mOnItemHelpListener;

    public void setOnItemEnterListener(onItemEnterListener listener) {
        this.mOnItemEnterListener = listener;
    }

    public void setOnItemHelpListener(onItemHelpListener listener) {
        this.mOnItemHelpListener = listener;
    }

    public interface onItemEnterListener {
        void onEnterClick(int position);
    }

    public interface onItemHelpListener {
        void onHelpClick(int position);
    }

    /**
     * Caches the row's name view and its two buttons so that binding a recycled row skips
     * findViewById.
     */
    private final class ViewHolder {
        TextView txt_project_name;
        Button btn_enter;
        Button btn_help;
    }
}
