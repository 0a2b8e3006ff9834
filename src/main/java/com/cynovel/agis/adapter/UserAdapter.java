/*
 * Binds a list of FarmerBean records to a list view, one row per farmer showing the name. Rows are
 * inflated once and cached in a ViewHolder kept in the view's tag. Tapping a row passes its
 * position to a click listener set by the caller.
 */
package com.cynovel.agis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovel.agis.R;
import com.cynovel.agis.bean.FarmerBean;

import java.util.List;

public class UserAdapter extends BaseAdapter{

    private List<FarmerBean> mList;
    private Context context;

    public UserAdapter(List<FarmerBean> mList, Context context) {

        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the farmer's name string rather than the bean, so callers casting the item must
        // expect a String.
        return mList.get(i).getName();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // The row layout is inflated and its two views located only when no recycled view is
        // given.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_user, viewGroup, false);
            viewHolder.txt_username = view.findViewById(R.id.tv_username);
            viewHolder.ll_user = view.findViewById(R.id.ll_user);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null bean leaves the recycled row's previous name in place.
        if (mList != null && mList.size() > 0) {
            FarmerBean bean = mList.get(position);
            if (bean != null) {
                viewHolder.txt_username.setText(bean.getName());
            }
        }

        //点击监听
        viewHolder.ll_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time. The listener must be set before the
                // row can be tapped.
                mOnItemClickListener.onClick(position);
            }
        });

        return view;
    }

    private onItemClickListener mOnItemClickListener;

    /**
     * Replaces any earlier listener. Only one listener is held at a time.
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onClick(int position);
    }


    /**
     * Holds the name view and the clickable row container for reuse.
     */
    private final class ViewHolder {

        TextView txt_username;
        LinearLayout ll_user;

    }
}
