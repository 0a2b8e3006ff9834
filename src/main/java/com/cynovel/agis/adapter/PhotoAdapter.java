/*
 * RecyclerView adapter that binds each PhotoBean to a card with its thumbnail and time, and passes
 * locate and view taps to two listeners by position. The list is kept by reference, and one holder
 * per card caches the child views.
 */
package com.cynovel.agis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynovel.agis.R;
import com.cynovel.agis.bean.PhotoBean;

import java.util.List;

/**
 * Horizontal strip of photo cards: the thumbnail from the image server, the time, and locate and
 * view buttons reported to the two listeners by position.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private Context context;

    private List<PhotoBean> list;

    public PhotoAdapter(Context context, List<PhotoBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        PhotoBean photoBean = list.get(position);
        if (photoBean.getPath() != null) {
            // 缩略图，与预览页同一地址
            String url = "https://www.agis-host.example/ImageServer/ragis_hechabao_v3" + photoBean.getPath().replace(".jpg", "_thumb.jpg");
            Glide.with(context).load(url).into(holder.iv_photo);
        }
        holder.txt_time.setText(photoBean.getTime());
        //定位
        holder.btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemLocationListener.onLocationClick(position);
            }
        });
        //查看
        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemViewListener.onViewClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 定位的监听
    private onItemLocationListener mOnItemLocationListener;

    /**
     * The click handlers read this field when a tap happens, so setting the listener after binding
     * still takes effect.
     */
    public void setOnItemLocationListener(onItemLocationListener listener) {
        this.mOnItemLocationListener = listener;
    }

    public interface onItemLocationListener {
        void onLocationClick(int position);
    }

    // 查看的监听
    private onItemViewListener mOnItemViewListener;

    public void setOnItemViewListener(onItemViewListener listener) {
        this.mOnItemViewListener = listener;
    }

    public interface onItemViewListener {
        void onViewClick(int position);
    }

    /**
     * Looks up the four child views once per holder, so onBindViewHolder only sets data and
     * handlers.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        TextView txt_time;
        Button btn_location, btn_view;

        ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            txt_time = itemView.findViewById(R.id.txt_time);
            btn_location = itemView.findViewById(R.id.btn_location);
            btn_view = itemView.findViewById(R.id.btn_view);
        }
    }
}
