/*
 * Fills a grid with one ImageView per ItemImage. getView reuses or inflates the item_image_adapter
 * view, sets its frame from the item's flags, then has Glide load firstImagePath into it. The list
 * is held by reference, so edits to it appear only after mSetList or another notifyDataSetChanged
 * call. Subclasses override isMarked to decide whether a frame is drawn at all.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansalix.video.R;
import com.lansalix.video.bean.ImageFloder;

import java.util.List;

/**
 * Grid of the pictures chosen for an image assessment. In delete-selection mode (isShow) each
 * thumbnail gets a frame: red when selected (isSelect), grey otherwise.
 */
public class ImageFeeGvAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read directly by getCount and getView, so it must not be null before the grid is drawn.
     */
    private List<ImageFloder.ItemImage> list;

    public ImageFeeGvAdapter(Context context, List<ImageFloder.ItemImage> list) {
        this.context = context;
        this.list = list;
    }

    public void mSetList(List<ImageFloder.ItemImage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** Whether the item's selection state is shown. */
    protected boolean isMarked(ImageFloder.ItemImage item) {
        return item.isShow;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is, so the layout's root must be an ImageView for
        // the cast to hold.
        ImageView img = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_image_adapter, parent, false));
        ImageFloder.ItemImage item = list.get(position);
        // Resource 0 clears any frame left on a recycled view; otherwise the frame is red for a
        // selected item and grey for an unselected one.
        img.setBackgroundResource(!isMarked(item) ? 0
                : item.isSelect ? android.R.color.holo_red_light : android.R.color.darker_gray);
        Glide.with(context).load(item.firstImagePath).into(img);
        return img;
    }
}
