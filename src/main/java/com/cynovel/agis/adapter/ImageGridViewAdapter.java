/*
 * Photo grid with a trailing add cell, so n photos give n + 1 cells and position n is the add
 * button. Photos with a server path show their thumbnail, and those without one show the loading
 * image. Taps on a photo, on its delete icon or on the add cell are passed by position to optional
 * listeners. The list is kept by reference, so changes to it appear on the next redraw.
 */
package com.cynovel.agis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cynovel.agis.R;
import com.cynovel.agis.bean.PhotoBean;

import java.util.List;

/**
 * 地块照片网格：每张照片一格（缩略图和删除按钮），最后一格是拍照添加按钮。
 */
public class ImageGridViewAdapter extends BaseAdapter {

    private Context context;

    private List<PhotoBean> list;

    public ImageGridViewAdapter(Context context, List<PhotoBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Even an empty list yields one cell, the add button.
     */
    @Override
    public int getCount() {
        // 照片数加一个添加按钮
        return list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // This returns null for the add cell, so callers must not read getItem at position
        // list.size() as a PhotoBean.
        return i < list.size() ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, viewGroup, false);
            viewHolder.iv_image = convertView.findViewById(R.id.iv_image);
            viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The add cell is checked first because list.get(list.size()) would be out of range. With
        // 2 photos, positions 0 and 1 are photos and position 2 is the add button.
        if (position == list.size()) {
            //添加照片
            Glide.with(context).clear(viewHolder.iv_image);
            viewHolder.iv_image.setImageResource(R.drawable.reg_add_photo);
            viewHolder.iv_delete.setVisibility(View.GONE);
            // Listeners are set on every bind because a recycled cell still carries the handlers
            // and position of the cell it showed before.
            viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemAddListener != null) {
                        mOnItemAddListener.onItemAdd(position);
                    }
                }
            });
        } else {
            PhotoBean photoBean = list.get(position);
            if (photoBean.getPath() != null) {
                // 服务器上的缩略图，例如 /a/b.jpg 对应 /a/b_thumb.jpg
                String imgUrl = "https://files.example/ImageServer/ragis_hechabao_v3" + photoBean.getPath().replace(".jpg", "_thumb.jpg");
                Glide.with(context).load(imgUrl).placeholder(R.drawable.reg_photo_loading).into(viewHolder.iv_image);
            } else {
                // 还在上传中
                Glide.with(context).clear(viewHolder.iv_image);
                viewHolder.iv_image.setImageResource(R.drawable.reg_photo_loading);
            }
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemViewListener != null) {
                        mOnItemViewListener.onItemView(position);
                    }
                }
            });
            // The position passed on is the photo's index in the list at bind time.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDeleteListener != null) {
                        mOnItemDeleteListener.onItemDelete(position);
                    }
                }
            });
        }
        return convertView;
    }

    //添加照片监听
    private onItemAddListener mOnItemAddListener;

    /**
     * All three listeners are optional, and a tap with no listener set does nothing.
     */
    public void setOnItemAddListener(onItemAddListener listener) {
        this.mOnItemAddListener = listener;
    }

    public interface onItemAddListener {
        void onItemAdd(int position);
    }

    //查看照片监听
    private onItemViewListener mOnItemViewListener;

    public void setOnItemViewListener(onItemViewListener listener) {
        this.mOnItemViewListener = listener;
    }

    public interface onItemViewListener {
        void onItemView(int position);
    }

    //删除照片监听
    private onItemDeleteListener mOnItemDeleteListener;

    public void setOnItemDeleteListener(onItemDeleteListener listener) {
        this.mOnItemDeleteListener = listener;
    }

    public interface onItemDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Stored as the cell's tag so that a recycled cell skips the findViewById lookups.
     */
    private final class ViewHolder {
        ImageView iv_image;
        ImageView iv_delete;
    }
}
