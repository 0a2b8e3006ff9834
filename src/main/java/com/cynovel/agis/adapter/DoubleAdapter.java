/*
 * Fills a list or grid view with one item_double cell per ReportParcelStatisticsBean, showing its
 * getProType2Name and its area followed by the unit 亩. The list is kept as passed, not copied, so
 * getCount and getView read whatever it holds at the time they are called.
 */
package com.cynovel.agis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynovel.agis.bean.ReportParcelStatisticsBean;
import com.cynovel.agis.databinding.ItemDoubleBinding;

import java.util.List;

/**
 * Grid adapter for the area statistics: one item_double cell per type, with the type name and its
 * summed area.
 */
public class DoubleAdapter extends BaseAdapter {

    private List<ReportParcelStatisticsBean> list;

    private Context context;

    public DoubleAdapter(List<ReportParcelStatisticsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id no longer matches its bean once the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemDoubleBinding binding;
        // A recycled cell carries its binding in its tag, which is set below, so views are looked
        // up only when a cell is first inflated.
        if (convertView == null) {
            binding = ItemDoubleBinding.inflate(LayoutInflater.from(context), viewGroup, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemDoubleBinding) convertView.getTag();
        }
        ReportParcelStatisticsBean bean = list.get(position);
        //类型，面积
        binding.txtType.setText(bean.getProType2Name());
        // The area's string form is followed by two spaces and the unit, e.g. an area of 12.5
        // shows as "12.5  亩".
        binding.txtValue.setText(bean.getArea() + "  亩");
        return convertView;
    }
}
