/*
 * Binds a horizontal RecyclerView of pictures that are already on the server. Each holder wraps an
 * item_image_adapter view made square. Glide loads the item's fileUrl into it, and a tap passes
 * that same fileUrl to the listener. The list is fixed at construction, and a null list counts as
 * zero items.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lansalix.video.R;
import com.lansalix.video.bean.CaseDateilsBean;
import com.lansalix.video.mycallback.MyOnItemClickListener;

import java.util.List;

/**
 * Horizontal row of a case's pictures already on the server; a tap reports the picture's fileUrl.
 */
public class TemporaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<CaseDateilsBean.ImageListBean> list;
    private final MyOnItemClickListener call;

    public TemporaryAdapter(Context context, List<CaseDateilsBean.ImageListBean> list, MyOnItemClickListener call) {
        this.context = context;
        this.list = list;
        this.call = call;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View img = LayoutInflater.from(context).inflate(R.layout.item_image_adapter, parent, false);
        // Square thumbnails: the layout's width fills a grid column, here it takes the height.
        img.getLayoutParams().width = img.getLayoutParams().height;
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and no extra
        // fields are needed.
        return new RecyclerView.ViewHolder(img) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String url = list.get(position).fileUrl;
        Glide.with(context).load(url).into((ImageView) holder.itemView);
        // The listener is set again on every bind, so a recycled view reports the url of the item
        // it now shows.
        holder.itemView.setOnClickListener(v -> call.onItemClick(url));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
